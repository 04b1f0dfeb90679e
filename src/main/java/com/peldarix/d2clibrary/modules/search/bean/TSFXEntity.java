/*
 * Read-only holder for the map page's answer, grouping under result the favourite places and the
 * car's location. Each nested type mirrors one level of the JSON answer and offers getters only,
 * so callers read the values as parsed and cannot change them through this class. Both parts of
 * result may be null when the answer leaves them out, so a reader checks before using them.
 */
package com.peldarix.d2clibrary.modules.search.bean;

import java.util.List;

/**
 * Answer of maintenance/select-user-map: the user's favourites and the car's position.
 */
public class TSFXEntity {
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
        private List<AppMapCollectionBean> appMapCollection;
        /**
         * Stays null if the answer carries no vehicle part, and so does position inside it.
         */
        private VehLocationVoBean vehLocationVo;

        public List<AppMapCollectionBean> getAppMapCollection() {
            return appMapCollection;
        }

        public VehLocationVoBean getVehLocationVo() {
            return vehLocationVo;
        }

        /** One favourite; poiCoordinate is "lat,lng", poiCategory "1" home, "2" company. */
        public static class AppMapCollectionBean {
            private String id;
            private String poiId;
            private String poiName;
            private String poiAddress;
            private String poiCoordinate;
            private String poiCategory;
            /**
             * phone, appointFlag, resucePhone and siteNo are extra text of a favourite, passed
             * through unchanged. This class gives them no meaning and does no checks on them.
             */
            private String phone;
            private String appointFlag;
            private String resucePhone;
            private String siteNo;

            public String getId() {
                return id;
            }

            public String getPoiId() {
                return poiId;
            }

            public String getPoiName() {
                return poiName;
            }

            public String getPoiAddress() {
                return poiAddress;
            }

            public String getPoiCoordinate() {
                return poiCoordinate;
            }

            public String getPoiCategory() {
                return poiCategory;
            }

            public String getPhone() {
                return phone;
            }

            public String getAppointFlag() {
                return appointFlag;
            }

            public String getResucePhone() {
                return resucePhone;
            }

            public String getSiteNo() {
                return siteNo;
            }
        }

        public static class VehLocationVoBean {
            private PositionBean position;

            public PositionBean getPosition() {
                return position;
            }

            public static class PositionBean {
                /**
                 * Coordinates arrive as strings. A caller parses them, e.g. "30.5" with
                 * Double.parseDouble to 30.5, before building a map position, and must allow for
                 * null or empty text.
                 */
                private String latitude;
                private String longitude;
                private String address;

                public String getLatitude() {
                    return latitude;
                }

                public String getLongitude() {
                    return longitude;
                }

                public String getAddress() {
                    return address;
                }
            }
        }
    }
}
