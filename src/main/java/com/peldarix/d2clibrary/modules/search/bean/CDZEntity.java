/*
 * Read-only holder for the parsed answer. With no setters, its fields keep what the parsing wrote,
 * and result stays null if the answer carries no list.
 */
package com.peldarix.d2clibrary.modules.search.bean;

import java.util.List;

/**
 * Answer of upcode/selectby-codetype: the values of one code type.
 */
public class CDZEntity {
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

    /**
     * One value of the code type. codeValue is the only field kept for it.
     */
    public static class ResultBean {
        private String codeValue;

        public String getCodeValue() {
            return codeValue;
        }
    }
}
