package com.peldarix.d2clibrary.modules.mycar.bean;

/**
 * Answer of ds/index/getVhlStatus: the car's activation (vhlStatus) and the owner's real-name
 * check (rnrStatus), each "1" when done.
 */
public class VhlStatusBean {
    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String vhlStatus;
        private String rnrStatus;

        public String getVhlStatus() {
            return vhlStatus;
        }

        public String getRnrStatus() {
            return rnrStatus;
        }
    }
}
