/*
 * Holds public string constants that serve as named keys, each bound to a fixed literal; the class
 * has no methods and no state beyond these compile-time values.
 */
package com.peldarix.d2clibrary.utils;

public class AouterConstants {

    public static final String HomePage = "HomePage";
    public static final String QueryFlow = "QueryFlow";
    public static final String VehicleReport = "VehicleReport";
    public static final String CarTracking = "CarTracking";
    public static final String EcoDriving = "EcoDriving";
    public static final String RemoteControl = "RemoteControl";
    public static final String VehicleWiFi = "VehicleWiFi";
    public static final String ChargingRecord = "ChargingRecord";
    public static final String TravelRecordMap = "TravelRecordMap";
    public static final String Mall_H5 = "mall_h5";
    public static final String Mall_H5_Order = "mall_h5_order";
    /**
     * The constant's name and its value differ in wording, so code that compares against the
     * literal must use self_activation_h5.
     */
    public static final String WENVIEWAOUTER = "self_activation_h5";
    public static final String Activate_Status = "activate_status";



    public static final String ExploreFind = "ExploreFind";

    /**
     * Values mix snake case and camel case, so string comparisons must match each literal exactly.
     */
    public static final String Update_Car_Info = "update_car_info";
    public static final String Set_Pin = "set_pin";
    public static final String Modify_Safe_Question = "modify_safe_question";

    public static final String MYCarMainPage = "myCarMainPage";
    public static final String RemoteControlPage = "RemoteControlPage";
}
