/*
 * onCreate keeps a fixed order. It stores the activity and sets the layout when a subclass gives a
 * positive id, then calls bindUI, bindEvent and initData. The presenter is made lazily by getP on
 * first use and detached in onDestroy.
 */
package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of the MVP screens: sets the layout, binds the presenter and calls initData.
 */
public abstract class XActivity<P extends IPresent> extends AppCompatActivity implements IView<P> {

    protected Activity context;
    protected int contentView;
    private P p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        contentView = getLayoutId();
        // A layout id of 0 or less skips setContentView and bindUI, leaving the content to the
        // subclass. bindEvent and initData still run.
        if (contentView > 0) {
            setContentView(contentView);
            // bindUI gets null here, so a subclass finds its views through the activity itself.
            bindUI(null);
        }
        bindEvent();
        initData(savedInstanceState);
    }

    /**
     * Creates the presenter on the first call and attaches this view to it. If newP returns null,
     * every later call tries again and returns null.
     */
    protected P getP() {
        if (p == null) {
            p = newP();
            if (p != null) {
                p.attachV(this);
            }
        }
        return p;
    }

    @Override
    public void bindUI(View rootView) {
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getOptionsMenuId() > 0) {
            getMenuInflater().inflate(getOptionsMenuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (p != null) {
            p.detachV();
        }
        // Cleared so that a getP after destruction would build and attach a new presenter.
        p = null;
    }
}
