/*
 * Read-only holder of the answer's code, message and result list. The list keeps one ResultBean
 * per entry of the answer, in the answer's order.
 */
package com.peldarix.d2clibrary.modules.search.bean;

import java.util.List;

/**
 * Answer of nev/select-phone: the service phone numbers.
 */
public class TSFXPhone {
    private String code;
    private String message;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
    }
}
