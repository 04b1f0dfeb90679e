/*
 * Holds a result envelope of code, message and total strings wrapping a ResultBean. ResultBean has
 * three groups of values named init, donate and buy, whose remaining flow, total flow and end
 * dates are strings, plus initInvalidDate and a list of DetailBean entries. DetailBean holds five
 * strings and one int, duration. All three classes implement Serializable and only store values
 * through getters and setters. Nothing parses or checks them, and no value is derived from
 * another.
 */
package com.peldarix.d2clibrary.modules.queryflow.model.entity;

import java.io.Serializable;
import java.util.List;

public class MapDetailVO implements Serializable {

    private String code;
    private ResultBean result;
    private String message;
    /**
     * A string, not a number, so callers must parse it themselves.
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
     * Each group is kept in separate fields, and none is computed from the others. For example,
     * nothing here makes mapInitRemainFlow agree with mapInitTotalFlow.
     */
    public static class ResultBean implements Serializable {

        private String initInvalidDate;
        private String mapDonateTotalFlow;
        private String mapDonateEndDate;
        private String mapInitRemainFlow;
        private String mapBuyRemainFlow;
        private String mapBuyEndDate;
        private String mapDonateRemainFlow;
        private String mapInitTotalFlow;
        /**
         * Stays null until set, so a caller should check for null before iterating.
         */
        private List<DetailBean> detail;

        public String getMapBuyEndDate() {
            return mapBuyEndDate;
        }

        public void setMapBuyEndDate(String mapBuyEndDate) {
            this.mapBuyEndDate = mapBuyEndDate;
        }

        public String getMapBuyRemainFlow() {
            return mapBuyRemainFlow;
        }

        public void setMapBuyRemainFlow(String mapBuyRemainFlow) {
            this.mapBuyRemainFlow = mapBuyRemainFlow;
        }

        public String getMapDonateEndDate() {
            return mapDonateEndDate;
        }

        public void setMapDonateEndDate(String mapDonateEndDate) {
            this.mapDonateEndDate = mapDonateEndDate;
        }

        public String getMapDonateTotalFlow() {
            return mapDonateTotalFlow;
        }

        public void setMapDonateTotalFlow(String mapDonateTotalFlow) {
            this.mapDonateTotalFlow = mapDonateTotalFlow;
        }

        public String getMapInitTotalFlow() {
            return mapInitTotalFlow;
        }

        public void setMapInitTotalFlow(String mapInitTotalFlow) {
            this.mapInitTotalFlow = mapInitTotalFlow;
        }

        public String getMapInitRemainFlow() {
            return mapInitRemainFlow;
        }

        public void setMapInitRemainFlow(String mapInitRemainFlow) {
            this.mapInitRemainFlow = mapInitRemainFlow;
        }

        public String getMapDonateRemainFlow() {
            return mapDonateRemainFlow;
        }

        public void setMapDonateRemainFlow(String mapDonateRemainFlow) {
            this.mapDonateRemainFlow = mapDonateRemainFlow;
        }

        public String getInitInvalidDate() {
            return initInvalidDate;
        }

        public void setInitInvalidDate(String initInvalidDate) {
            this.initInvalidDate = initInvalidDate;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * Holds one detail entry. It shares donateType, apn2FlowControl and buyDonateTime with the
         * DetailBean in WifiDetailVO and adds buyWay, flowType and duration.
         */
        public static class DetailBean implements Serializable {

            private String apn2FlowControl;
            private String buyDonateTime;
            private String buyWay;
            private String donateType;
            private String flowType;
            /**
             * The only primitive field in these classes, so an unset value reads as 0 rather than
             * null.
             */
            private int duration;

            public String getApn2FlowControl() {
                return apn2FlowControl;
            }

            public void setApn2FlowControl(String apn2FlowControl) {
                this.apn2FlowControl = apn2FlowControl;
            }

            public String getBuyDonateTime() {
                return buyDonateTime;
            }

            public void setBuyDonateTime(String buyDonateTime) {
                this.buyDonateTime = buyDonateTime;
            }

            public String getBuyWay() {
                return buyWay;
            }

            public void setBuyWay(String buyWay) {
                this.buyWay = buyWay;
            }

            public String getDonateType() {
                return donateType;
            }

            public void setDonateType(String donateType) {
                this.donateType = donateType;
            }

            public String getFlowType() {
                return flowType;
            }

            public void setFlowType(String flowType) {
                this.flowType = flowType;
            }

            /**
             * Returns 0 when nothing was set, which cannot be told apart from a stored 0.
             */
            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }
        }
    }
}
