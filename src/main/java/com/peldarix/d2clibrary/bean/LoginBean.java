package com.peldarix.d2clibrary.bean;

/**
 * Answer of the SDK login.
 */
public class LoginBean {
    public String code;
}
