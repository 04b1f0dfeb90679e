/*
 * Keeps the hosting activity from onAttach and inflates the root view once, reusing it when the
 * view is created again. The presenter is made lazily through getP and detached in onDestroy, not
 * when the view goes.
 */
package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the MVP screens: inflates the layout, binds the presenter and calls initData
 * once the view exists (from onActivityCreated, so subclasses that override onViewCreated
 * without calling super still get it).
 */
public abstract class XFragment<P extends IPresent> extends Fragment implements IView<P> {

    protected Activity context;
    protected View rootView;
    private P p;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context stays null if the fragment is attached to a context that is not an Activity.
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across onCreateView calls, so bindUI runs only for the first
        // inflation. A layout id of 0 or less returns null, giving the fragment no view.
        if (rootView == null && getLayoutId() > 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            bindUI(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned the view, so bindEvent and initData can use
        // rootView.
        bindEvent();
        initData(savedInstanceState);
    }

    /**
     * Same lazy creation as in XActivity: the presenter is attached on first use, and a null from
     * newP is retried on the next call.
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
    public void onDestroy() {
        super.onDestroy();
        if (p != null) {
            p.detachV();
        }
        // Cleared so that a getP after destruction would build and attach a new presenter.
        p = null;
    }
}
