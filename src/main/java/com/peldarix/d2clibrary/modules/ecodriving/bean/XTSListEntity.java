package com.peldarix.d2clibrary.modules.ecodriving.bean;

import java.util.List;

/**
 * Answer of upcode/selectby-codetype: the tips of one code type, each a title (codeName) and a
 * text (codeValue).
 */
public class XTSListEntity {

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
        private String codeName;
        private String codeValue;

        public String getCodeName() {
            return codeName;
        }

        public String getCodeValue() {
            return codeValue;
        }
    }
}
