/*
 * Response model contract that reports null, auth, business or common error states with a message
 * and code.
 */
package com.peldarix.d2clibrary.mvp.cn.droidlover.xdroidmvp.net;

public interface IModel {

    boolean isNull();

    boolean isAuthError();

    String getErrorMsg();

    boolean isBizError();

    int getErrorCode();

    boolean isCommonError();

}
