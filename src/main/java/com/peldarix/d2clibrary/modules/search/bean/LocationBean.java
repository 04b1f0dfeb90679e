/*
 * Carries one location's details as strings: coordinates, id, names, distance and POI descriptors.
 * It is built through the nested Builder, whose constructor takes the required lat, lng and id and
 * whose chained setters fill in the rest. The public constructor copies every builder field once.
 * Both classes implement Serializable, so a bean can travel through Java serialization, such as an
 * Intent extra.
 */
package com.peldarix.d2clibrary.modules.search.bean;

import java.io.Serializable;

public class LocationBean implements Serializable {
    /**
     * Coordinates and distance are kept as text exactly as supplied; nothing here parses or checks
     * them.
     */
    private String distance;
    private String lat;
    private String lng;
    private String mLocationName;
    private String mShopName;

    private String typeTag;
    private String poiCategory;
    private String tel;
    private String poiType;
    private String cpId;





    private String id;

    /**
     * Values are copied at construction, so later builder calls do not change this bean, and any
     * field the builder never set stays null.
     */
    public LocationBean(Builder builder) {
        this.distance = builder.distance;
        this.lat = builder.lat;
        this.lng = builder.lng;
        this.mLocationName = builder.mLocationName;
        this.mShopName = builder.mShopName;
        this.typeTag = builder.typeTag;
        this.id = builder.id;
        this.poiCategory = builder.poiCategory;
        this.tel = builder.tel;
        this.poiType = builder.poiType;
        this.cpId = builder.cpId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPoiType() {
        return poiType;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }




    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * The names, distance and typeTag have getters only, so they are fixed once the bean is built.
     * By contrast, tel, poiType, cpId, id, lat, lng and poiCategory also have setters.
     */
    public String getmLocationName() {
        return mLocationName;
    }

    public String getmShopName() {
        return mShopName;
    }

    public String getDistance() {
        return distance;
    }

    public String getPoiCategory() {
        return poiCategory;
    }

    public void setPoiCategory(String poiCategory) {
        this.poiCategory = poiCategory;
    }

    public String getTypeTag() {
        return typeTag;
    }

    /**
     * There is no build method: pass the filled builder to new LocationBean(builder). Each setter
     * returns this so calls chain, as in new Builder(lat, lng, id).shopName(name).distance(d).
     */
    public static class Builder implements Serializable {
        private String distance;
        private String lat;
        private String lng;
        private String mLocationName;
        private String mShopName;

        private String typeTag;
        private String poiCategory;
        private String tel;
        private String poiType;
        private String cpId;

        private String id;

        /**
         * lat, lng and id are the only values set up front; every other field stays null unless
         * its chained setter is called.
         */
        public Builder(String lat, String lng, String id) {
            this.lat = lat;
            this.lng = lng;
            this.id = id;
        }

        public Builder locationName(String mLocationName) {
            this.mLocationName = mLocationName;
            return this;
        }

        public Builder shopName(String mShopName) {
            this.mShopName = mShopName;
            return this;
        }

        public Builder distance(String distance) {
            this.distance = distance;
            return this;
        }

        public Builder typeTag(String typeTag) {
            this.typeTag = typeTag;
            return this;
        }
        public Builder poiCategory(String poiCategory) {
            this.poiCategory = poiCategory;
            return this;
        }
        public Builder tel(String tel) {
            this.tel = tel;
            return this;
        }
        public Builder poiType(String poiType) {
            this.poiType = poiType;
            return this;
        }
        public Builder cpId(String cpId) {
            this.cpId = cpId;
            return this;
        }

    }
}
