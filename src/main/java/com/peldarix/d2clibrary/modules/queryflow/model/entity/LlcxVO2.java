/*
 * Holds a result envelope of code, message and total strings around a ResultBean, with getters and
 * setters only and no checks or conversions. ResultBean holds six string values and two maps from
 * String to Object whose contents have no declared types. Both classes implement Serializable.
 * Java serialization of a whole instance works only when the map objects and every value in them
 * are serializable at runtime. Every field is null until set.
 */
package com.peldarix.d2clibrary.modules.queryflow.model.entity;

import java.io.Serializable;
import java.util.Map;

public class LlcxVO2 implements Serializable {

    private String code;
    private ResultBean result;
    private String message;
    /**
     * This is kept as a string, so a caller needing a count must parse it and handle null or
     * non-numeric text.
     */
    private String total;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Holds the payload of the envelope. Each getter returns exactly what its setter stored.
     */
    public static class ResultBean implements Serializable {

        private String mapTotalRemainFlow;
        private String mapEndData;
        /**
         * The values have the declared type Object, so a reader must cast each one after checking
         * its runtime type.
         */
        private Map<String, Object> mapDetailData;
        private String musicFlag;
        private String apn1MusicEndDate;
        /**
         * Same untyped shape as mapDetailData, with the same need to check types when reading.
         */
        private Map<String, Object> wifiDetailData;
        private String apn1EndDate;
        private String apn2TotalRemainFlow;

        public String getMapTotalRemainFlow() {
            return mapTotalRemainFlow;
        }

        public void setMapTotalRemainFlow(String mapTotalRemainFlow) {
            this.mapTotalRemainFlow = mapTotalRemainFlow;
        }

        public String getMapEndData() {
            return mapEndData;
        }

        public void setMapEndData(String mapEndData) {
            this.mapEndData = mapEndData;
        }

        public Map<String, Object> getMapDetailData() {
            return mapDetailData;
        }

        public void setMapDetailData(Map<String, Object> mapDetailData) {
            this.mapDetailData = mapDetailData;
        }

        public String getMusicFlag() {
            return musicFlag;
        }

        public void setMusicFlag(String musicFlag) {
            this.musicFlag = musicFlag;
        }

        public String getApn1MusicEndDate() {
            return apn1MusicEndDate;
        }

        public void setApn1MusicEndDate(String apn1MusicEndDate) {
            this.apn1MusicEndDate = apn1MusicEndDate;
        }

        public Map<String, Object> getWifiDetailData() {
            return wifiDetailData;
        }

        public void setWifiDetailData(Map<String, Object> wifiDetailData) {
            this.wifiDetailData = wifiDetailData;
        }

        public String getApn1EndDate() {
            return apn1EndDate;
        }

        public void setApn1EndDate(String apn1EndDate) {
            this.apn1EndDate = apn1EndDate;
        }

        public String getApn2TotalRemainFlow() {
            return apn2TotalRemainFlow;
        }

        public void setApn2TotalRemainFlow(String apn2TotalRemainFlow) {
            this.apn2TotalRemainFlow = apn2TotalRemainFlow;
        }
    }
}
