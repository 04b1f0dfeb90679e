package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.net;

/**
 * A failed request, as NetProvider.handleError receives it.
 */
public class NetError extends Exception {

    public NetError(Throwable cause) {
        super(cause);
    }
}
