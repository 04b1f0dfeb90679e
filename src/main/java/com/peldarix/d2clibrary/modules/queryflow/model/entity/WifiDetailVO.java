/*
 * Holds a result envelope of code, message and total strings around a ResultBean with fields named
 * apn2: init, buy and donate totals, remaining values and end dates, plus initInvalidDate and a
 * list of DetailBean entries. DetailBean has only three strings: donateType, apn2FlowControl and
 * buyDonateTime. All classes implement Serializable and only store and return values, with no
 * parsing or checks. Each field is null until its setter runs.
 */
package com.peldarix.d2clibrary.modules.queryflow.model.entity;

import java.io.Serializable;
import java.util.List;

public class WifiDetailVO implements Serializable{

    private String code;
    private ResultBean result;
    private String message;
    /**
     * Stored as text, so any numeric use requires parsing and handling of null.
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
     * Holds the payload. Its values sit in separate fields, and none is computed from another.
     */
    public static class ResultBean implements Serializable {

        private String initInvalidDate;
        private String apn2BuyEndDate;
        private String apn2BuyRemainFlow;
        private String apn2DonateEndDate;
        private String apn2DonateTotalFlow;
        private String apn2InitTotalFlow;
        private String apn2InitRemainFlow;
        /**
         * Null until set, so callers must guard before iterating over it.
         */
        private List<DetailBean> detail;
        /**
         * Set and read on its own; nothing ties it to apn2DonateTotalFlow.
         */
        private String apn2DonateRemainFlow;

        public String getApn2DonateRemainFlow() {
            return apn2DonateRemainFlow;
        }

        public void setApn2DonateRemainFlow(String apn2DonateRemainFlow) {
            this.apn2DonateRemainFlow = apn2DonateRemainFlow;
        }

        public String getInitInvalidDate() {
            return initInvalidDate;
        }

        public void setInitInvalidDate(String initInvalidDate) {
            this.initInvalidDate = initInvalidDate;
        }

        public String getApn2BuyEndDate() {
            return apn2BuyEndDate;
        }

        public void setApn2BuyEndDate(String apn2BuyEndDate) {
            this.apn2BuyEndDate = apn2BuyEndDate;
        }

        public String getApn2BuyRemainFlow() {
            return apn2BuyRemainFlow;
        }

        public void setApn2BuyRemainFlow(String apn2BuyRemainFlow) {
            this.apn2BuyRemainFlow = apn2BuyRemainFlow;
        }

        public String getApn2DonateEndDate() {
            return apn2DonateEndDate;
        }

        public void setApn2DonateEndDate(String apn2DonateEndDate) {
            this.apn2DonateEndDate = apn2DonateEndDate;
        }

        public String getApn2DonateTotalFlow() {
            return apn2DonateTotalFlow;
        }

        public void setApn2DonateTotalFlow(String apn2DonateTotalFlow) {
            this.apn2DonateTotalFlow = apn2DonateTotalFlow;
        }

        public String getApn2InitTotalFlow() {
            return apn2InitTotalFlow;
        }

        public void setApn2InitTotalFlow(String apn2InitTotalFlow) {
            this.apn2InitTotalFlow = apn2InitTotalFlow;
        }

        public String getApn2InitRemainFlow() {
            return apn2InitRemainFlow;
        }

        public void setApn2InitRemainFlow(String apn2InitRemainFlow) {
            this.apn2InitRemainFlow = apn2InitRemainFlow;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * A smaller entry than the DetailBean in MapDetailVO, with no buyWay, flowType or
         * duration.
         */
        public static class DetailBean implements Serializable {

            private String donateType;
            private String apn2FlowControl;
            private String buyDonateTime;

            public String getDonateType() {
                return donateType;
            }

            public void setDonateType(String donateType) {
                this.donateType = donateType;
            }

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
        }
    }
}
