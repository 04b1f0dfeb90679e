package com.peldarix.d2clibrary.modules.chargingrecord;

import java.util.List;

/**
 * Answer of charge/get-records: {code, message, result}, result being one page of charging
 * records.
 */
public class CDDDEntity {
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
        private String startTime;
        private String duration;
        /** Charge level at the start, e.g. "20%". */
        private String startSOC;
        private String endSOC;

        public String getStartTime() {
            return startTime;
        }

        public String getDuration() {
            return duration;
        }

        public String getStartSOC() {
            return startSOC;
        }

        public String getEndSOC() {
            return endSOC;
        }
    }
}
