package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base presenter: holds its view while attached and the requests it started, which are disposed
 * when the view detaches, so no answer reaches a closed screen.
 */
public class XPresent<V extends IView> implements IPresent<V> {
    private V v;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attachV(V view) {
        v = view;
    }

    @Override
    public void detachV() {
        disposables.clear();
        v = null;
    }

    protected V getV() {
        if (v == null) {
            throw new IllegalStateException("v can not be null");
        }
        return v;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
