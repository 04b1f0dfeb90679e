package com.peldarix.d2clibrary.modules.cartrack;

/**
 * Answer of d2c/d2c/getSvnResponseDataByVin/{vin} and d2c/d2c/hiddenSvnResponseData/{vin}:
 * {code:"200", msg, data}. data is the car's abnormal-movement alarm, null when there is none.
 */
public class CarTrackBean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** When the car moved, in ms. */
        private long createTime;
        /** The positions before the move: a JSON text of a list of TracingDataLocation. */
        private String previousPosition;

        public long getCreateTime() {
            return createTime;
        }

        public String getPreviousPosition() {
            return previousPosition;
        }
    }
}
