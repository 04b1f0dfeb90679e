package com.peldarix.d2clibrary.http.EncryptUtils;

/**
 * Answer of the encrypted calls: result holds the encrypted payload, read with
 * HttpEncryptUtil.getResponse.
 */
public class SecretResult {
    private String code;
    private String message;
    private String result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
