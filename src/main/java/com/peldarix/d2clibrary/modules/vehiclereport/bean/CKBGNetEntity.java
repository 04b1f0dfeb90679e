/*
 * Read-only holder for the health report answer. result carries an overall score and level text, a
 * fault list per vehicle system, and two maintenance items each paired with a flag. The nested
 * types follow the JSON shape and have no setters, so the values stay as parsed.
 */
package com.peldarix.d2clibrary.modules.vehiclereport.bean;

import java.util.List;

/**
 * Answer of vehicle/health-report: {code, message, result}, result being the car's health report.
 */
public class CKBGNetEntity {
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
        /** "红色等级", "黄色等级", or another text when the score decides the level. */
        private String advise;
        /**
         * totalScore is a primitive and reads 0 when the answer omits it, whereas totalScoreStr
         * then stays null.
         */
        private int totalScore;
        private String totalScoreStr;
        /**
         * Each of the six system lists may be null or empty, so a reader checks both before
         * iterating.
         */
        private List<FaultBean> engineGearboxSystem;
        private List<FaultBean> brakingStreeringSystem;
        private List<FaultBean> airbagSystem;
        private List<FaultBean> lightingSystem;
        private List<FaultBean> electronicSystem;
        private List<FaultBean> tpmsSysem;
        private MaintenanceBean maintenanceDay;
        /**
         * The primitive flags read false when the answer omits them. Each pairs with the
         * MaintenanceBean declared just above it.
         */
        private boolean maintenanceDayFlag;
        private MaintenanceBean maintenanceMileage;
        private boolean maintenanceMileageFlag;

        public String getAdvise() {
            return advise;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public String getTotalScoreStr() {
            return totalScoreStr;
        }

        public List<FaultBean> getEngineGearboxSystem() {
            return engineGearboxSystem;
        }

        public List<FaultBean> getBrakingStreeringSystem() {
            return brakingStreeringSystem;
        }

        public List<FaultBean> getAirbagSystem() {
            return airbagSystem;
        }

        public List<FaultBean> getLightingSystem() {
            return lightingSystem;
        }

        public List<FaultBean> getElectronicSystem() {
            return electronicSystem;
        }

        public List<FaultBean> getTpmsSysem() {
            return tpmsSysem;
        }

        public MaintenanceBean getMaintenanceDay() {
            return maintenanceDay;
        }

        public boolean isMaintenanceDayFlag() {
            return maintenanceDayFlag;
        }

        public MaintenanceBean getMaintenanceMileage() {
            return maintenanceMileage;
        }

        public boolean isMaintenanceMileageFlag() {
            return maintenanceMileageFlag;
        }
    }

    /** One fault of a system and how often it was reported. */
    public static class FaultBean {
        private String name;
        /**
         * Boxed, so it is null when the answer omits it, and unboxing it to an int then throws a
         * NullPointerException.
         */
        private Integer count;

        public String getName() {
            return name;
        }

        public Integer getCount() {
            return count;
        }
    }

    /**
     * Only a title is kept for a maintenance item.
     */
    public static class MaintenanceBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
