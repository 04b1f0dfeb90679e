/*
 * Reports a login result as a response body or error text.
 */
package com.peldarix.d2clibrary.bean;

public interface SDKLoginCallBack {
    void success(String responseBody);

    void onError(String err);
}
