/*
 * Holds one parsed answer: a code and a list of entertainment package records. Being Serializable,
 * the answer can be handed between screens as a whole. Each record has the server's string fields,
 * read by field name, plus one flag that exists only for the screen.
 */
package com.peldarix.d2clibrary.modules.queryflow.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of flow/recreation-query: the entertainment packages, bought or given.
 */
public class YuLeDetailVO implements Serializable {

    private String code;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One package record: type "1" bought, "2" given. ischoose is the row's open state on the
     * screen, not part of the answer.
     */
    public static class ResultBean implements Serializable {

        /**
         * A string compared as text: "1" bought, "2" given, never parsed as a number.
         */
        private String type;
        private String buyDonateTime;
        private String orderNum;
        private String buyWay;
        private String donateType;
        private String startDate;
        private String endDate;
        /**
         * Spelled without "Music", unlike the music answer's apn1MusicApplyDayControl; the two
         * keys are not interchangeable.
         */
        private String apn1ApplyDayControl;
        /**
         * Transient, so it is left out of Java serialisation and comes back false, showing the row
         * closed again.
         */
        private transient boolean ischoose;

        public String getType() {
            return type;
        }

        public String getBuyDonateTime() {
            return buyDonateTime;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getBuyWay() {
            return buyWay;
        }

        public String getDonateType() {
            return donateType;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getApn1ApplyDayControl() {
            return apn1ApplyDayControl;
        }

        public boolean isIschoose() {
            return ischoose;
        }

        public void setIschoose(boolean ischoose) {
            this.ischoose = ischoose;
        }
    }
}
