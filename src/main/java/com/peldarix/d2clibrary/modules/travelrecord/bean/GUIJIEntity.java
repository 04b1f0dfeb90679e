/*
 * Read-only holder of the track: result keeps the answer's point order. Each point's lat and lon
 * are text that a caller parses to numbers, e.g. for a map LatLng.
 */
package com.peldarix.d2clibrary.modules.travelrecord.bean;

import java.util.List;

/**
 * Answer of travelPath/environmentDrivingDto: a trip's track, its points in order.
 */
public class GUIJIEntity {

    private String code;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String lat;
        private String lon;

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }
}
