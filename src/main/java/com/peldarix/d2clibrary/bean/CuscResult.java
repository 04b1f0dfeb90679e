package com.peldarix.d2clibrary.bean;

/**
 * Answer envelope {code, message, status, result}; code "00000" is success.
 */
public class CuscResult<T> {
    private String code;
    private String message;
    private String status;
    private T result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public T getResult() {
        return result;
    }
}
