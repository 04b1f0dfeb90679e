/*
 * Gson maps the driving-report answer onto this tree. code sits at the top, result holds the
 * period's figures, result.oilWear holds the ranking, and oilWear.levelList has one entry per
 * level. The getters return the fields as read. Any object missing from the JSON comes back null,
 * so result, oilWear and levelList need a null check before use. Only levelPercent is numeric;
 * every other figure stays text for display.
 */
package com.peldarix.d2clibrary.modules.ecodriving.bean;

import java.util.List;

/**
 * Answer of Environment/driving-search: the driving report of one period. Every figure is text,
 * shown as it comes; an empty one shows as "--".
 */
public class DriveBean {

    private String code;
    /**
     * result is null when the answer carries no result object, for example on an error code.
     */
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /** Mileage of the period, km. */
        private String mileage;
        private String averageFuelConsumed;
        private String averageSocConsumed;
        private String totalFuelConsumed;
        private String totalSocConsumed;
        private String harshDecelerationTimes;
        private String harshAccelerationTimes;
        private String harshTurnTimes;
        private String driverAttentionTimes;
        private String idleDuration;
        private String ecoSpeedDuration;
        private String lowSpeedDuration;
        /**
         * oilWear is null when the answer has no ranking object.
         */
        private OilWearBean oilWear;

        public String getMileage() {
            return mileage;
        }

        public String getAverageFuelConsumed() {
            return averageFuelConsumed;
        }

        public String getAverageSocConsumed() {
            return averageSocConsumed;
        }

        public String getTotalFuelConsumed() {
            return totalFuelConsumed;
        }

        public String getTotalSocConsumed() {
            return totalSocConsumed;
        }

        public String getHarshDecelerationTimes() {
            return harshDecelerationTimes;
        }

        public String getHarshAccelerationTimes() {
            return harshAccelerationTimes;
        }

        public String getHarshTurnTimes() {
            return harshTurnTimes;
        }

        public String getDriverAttentionTimes() {
            return driverAttentionTimes;
        }

        public String getIdleDuration() {
            return idleDuration;
        }

        public String getEcoSpeedDuration() {
            return ecoSpeedDuration;
        }

        public String getLowSpeedDuration() {
            return lowSpeedDuration;
        }

        public OilWearBean getOilWear() {
            return oilWear;
        }
    }

    /**
     * The consumption ranking: the car's own level, the share of cars it beats (oilPercent, a
     * number as text) and the share of cars at each level.
     */
    public static class OilWearBean {
        private String vehicleLevel;
        private String oilPercent;
        /**
         * levelList is null when the ranking has no level list. Otherwise it holds one LevelBean
         * per level, in the answer's order.
         */
        private List<LevelBean> levelList;

        public String getVehicleLevel() {
            return vehicleLevel;
        }

        public String getOilPercent() {
            return oilPercent;
        }

        public List<LevelBean> getLevelList() {
            return levelList;
        }
    }

    public static class LevelBean {
        private String level;
        /**
         * levelPercent is a float, unlike the text figures, so a missing value reads as 0.0 rather
         * than null. An absent level is indistinguishable from a 0% share.
         */
        private float levelPercent;

        public String getLevel() {
            return level;
        }

        public float getLevelPercent() {
            return levelPercent;
        }
    }
}
