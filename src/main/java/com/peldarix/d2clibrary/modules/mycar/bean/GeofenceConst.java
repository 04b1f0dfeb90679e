/*
 * Holds geofence constants in one place: string keys such as geo_type and geofenceId, four
 * distinct int codes from 1 to 4, the tip values add and list, and a name length limit of 20.
 */
package com.peldarix.d2clibrary.modules.mycar.bean;

public class GeofenceConst {
    public static final int GEOFENCE_LOOK_ALARM = 1;
    public static final int GEOFENCE_LOOK_EDIT = 2;
    public static final String GEOFENCE_TYPE = "geo_type";
    public static final String GEOFENCE_CENTER = "geo_center";
    public static final String GEOFENCE_RADIUS = "geo_radius";
    /**
     * Numbered after the two look codes, so all four int codes differ and one int can carry any of
     * them.
     */
    public static final int GEOFENCE_EDIT = 4;
    public static final int GEOFENCE_ADD = 3;
    public static final String GEOFENCE_TIP_ADD = "add";
    public static final String GEOFENCE_TIP_LIST = "list";
    public static final String GEOFENCE_BEAN = "geofence_bean";
    public static final String GEOFENCE_ID = "geofenceId";
    public final static int GEOFENCE_NAME_MAX_LENGTH = 20;

    public static final String GEOFENCE_OPEN = "geofence_open";
}
