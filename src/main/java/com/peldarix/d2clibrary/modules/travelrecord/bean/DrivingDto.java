/*
 * Read-only holder for one page of driving records, nested as the JSON answer is: result, then
 * groups, then trips, each trip with its figures and its start and end points. Every value arrives
 * as text, flags included, so callers compare strings rather than test booleans. The only writable
 * state is each trip's checked mark. That mark is transient, so Java serialization and parsers
 * that honour the modifier leave it out.
 */
package com.peldarix.d2clibrary.modules.travelrecord.bean;

import java.util.List;

/**
 * Answer of DrivingRecord/driving-line: one page of trips, in groups, with the track switch state
 * and whether a next page exists.
 */
public class DrivingDto {

    /**
     * Stays null if the answer omits it, like every String field in this file.
     */
    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /** "0" when track recording is off, "1" when on. */
        private String trajectoryCurrentState;
        /** "true" when a next page exists. */
        private String hasNext;
        /**
         * Groups of trips in the order the answer lists them. Each group's list holds the trips,
         * so a flat view of the page needs both levels walked.
         */
        private List<DrivingRecordsHistoryDtoBean> drivingRecordsHistoryDto;

        public String getTrajectoryCurrentState() {
            return trajectoryCurrentState;
        }

        /**
         * Returns the text itself rather than a boolean despite the is- prefix. A caller tests it
         * with "true".equals(...), which also treats null or any other text as no next page.
         */
        public String isHasNext() {
            return hasNext;
        }

        public List<DrivingRecordsHistoryDtoBean> getDrivingRecordsHistoryDto() {
            return drivingRecordsHistoryDto;
        }

        public static class DrivingRecordsHistoryDtoBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /** One trip. */
            public static class ListBean {
                /** "0" when the trip was recorded with track recording off. */
                private String trajectoryShow;
                private PropertiesBean properties;
                private GeometryBean geometry;
                /** Ticked in delete mode; kept on this device only. */
                private transient boolean checked;

                public String getTrajectoryShow() {
                    return trajectoryShow;
                }

                public PropertiesBean getProperties() {
                    return properties;
                }

                public GeometryBean getGeometry() {
                    return geometry;
                }

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }

                /** The trip's figures; times as yyyyMMdd'T'HHmmss'Z'. */
                public static class PropertiesBean {
                    private String tripId;
                    private String vin;
                    /**
                     * To read these times, SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'") parses them.
                     * The quoted 'Z' is only a literal, so the zone must be set on the format to
                     * read them as UTC.
                     */
                    private String startTime;
                    private String endTime;
                    /**
                     * Figures such as speed, mileage and consumption arrive as text. A caller
                     * parses them before arithmetic, e.g. "12.5" with Double.parseDouble to 12.5,
                     * and must allow for null.
                     */
                    private String averageSpeed;
                    private String mileage;
                    /**
                     * Kept as the answer gives it; nothing in this class derives it from startTime
                     * and endTime.
                     */
                    private String differTime;
                    private String fuelConsumed;
                    private String socConsumed;
                    private String harshDecelerationTimes;
                    private String harshAccelerationTimes;

                    public String getTripId() {
                        return tripId;
                    }

                    public String getVin() {
                        return vin;
                    }

                    public String getStartTime() {
                        return startTime;
                    }

                    public String getEndTime() {
                        return endTime;
                    }

                    public String getAverageSpeed() {
                        return averageSpeed;
                    }

                    public String getMileage() {
                        return mileage;
                    }

                    public String getDifferTime() {
                        return differTime;
                    }

                    public String getFuelConsumed() {
                        return fuelConsumed;
                    }

                    public String getSocConsumed() {
                        return socConsumed;
                    }

                    public String getHarshDecelerationTimes() {
                        return harshDecelerationTimes;
                    }

                    public String getHarshAccelerationTimes() {
                        return harshAccelerationTimes;
                    }
                }

                /** Start (0) and end (1) of the trip. */
                public static class GeometryBean {
                    /**
                     * A reader checks the size before taking index 1, since a shorter list or null
                     * would fail there.
                     */
                    private List<NewCoordinatesBean> newCoordinates;

                    public List<NewCoordinatesBean> getNewCoordinates() {
                        return newCoordinates;
                    }

                    public static class NewCoordinatesBean {
                        /**
                         * address is the only field kept per point, so this list yields place
                         * names and no coordinates.
                         */
                        private String address;

                        public String getAddress() {
                            return address;
                        }
                    }
                }
            }
        }
    }
}
