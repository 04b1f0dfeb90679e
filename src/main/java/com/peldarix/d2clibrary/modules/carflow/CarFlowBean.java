/*
 * Holds the usage response that CarFlowPresenter receives: a status code and a message around one
 * DataBean, with plain getters and setters only. CarFlowActivity receives every figure as a string
 * and parses it itself.
 */
package com.peldarix.d2clibrary.modules.carflow;

import java.util.Map;

public class CarFlowBean {

    /**
     * The presenter forwards data only when this equals "200".
     */
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Usage figures are strings. showCarFlowBean passes totalFlow, remainFlow, fm, ota, music and
     * wifi through formatMoney, so each of them must parse as a number.
     */
    public static class DataBean {

        private String totalFlow;
        private String remainFlow;
        private String useFlow;
        private String fm;
        private String ota;
        private String music;
        private String wifi;
        /**
         * Keys are "yyyy-MM" months plus one "endDate" entry that the activity skips, and values
         * are numeric strings. The chart order follows this map's iteration order.
         */
        private Map<String,String> historyUse;
        /**
         * Only the value "stop" triggers the used-up dialog in the activity, and only when the
         * contract is not expired.
         */
        private String thresholdVal;

        public String getUseFlow() {
            return useFlow;
        }

        public void setUseFlow(String useFlow) {
            this.useFlow = useFlow;
        }

        public String getWifi() {
            return wifi;
        }

        public void setWifi(String wifi) {
            this.wifi = wifi;
        }

        public String getTotalFlow() {
            return totalFlow;
        }

        public void setTotalFlow(String totalFlow) {
            this.totalFlow = totalFlow;
        }

        public String getMusic() {
            return music;
        }

        public void setMusic(String music) {
            this.music = music;
        }

        public String getThresholdVal() {
            return thresholdVal;
        }

        public void setThresholdVal(String thresholdVal) {
            this.thresholdVal = thresholdVal;
        }

        public String getRemainFlow() {
            return remainFlow;
        }

        public void setRemainFlow(String remainFlow) {
            this.remainFlow = remainFlow;
        }

        public String getFm() {
            return fm;
        }

        public void setFm(String fm) {
            this.fm = fm;
        }

        public String getOta() {
            return ota;
        }

        public void setOta(String ota) {
            this.ota = ota;
        }

        public Map<String, String> getHistoryUse() {
            return historyUse;
        }

        public void setHistoryUse(Map<String, String> historyUse) {
            this.historyUse = historyUse;
        }

    }
}
