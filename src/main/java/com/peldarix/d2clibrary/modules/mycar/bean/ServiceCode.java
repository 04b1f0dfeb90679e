/*
 * Names the fourteen service codes, r1 to r7 and f1 to f7, as enum constants; getServiceCode turns
 * a code string back into its constant, which IconMap then uses to find the menu entry.
 */
package com.peldarix.d2clibrary.modules.mycar.bean;

public enum ServiceCode {
    FIND_CAR("r1"),UNLOCKING("r2"),LOCKED("r3"),HONKING("r4"),SD("r5"),MD("r6"),CD("r7"),RCFUN("f1"),CALLCERTER("f2"),
    ONLINESHOP("f3"),SERVICEINFO("f4"),CALL("f5"),WIFI("f6"),TRACK("f7");


    /**
     * Matches fixed literals rather than each constant's code field, so setCode does not change
     * what this resolves to; unknown strings give null, and null throws NullPointerException.
     */
    public static ServiceCode getServiceCode(String serviceCode){
        switch (serviceCode){
            case "f1":return RCFUN;
            case "f2":return CALLCERTER;
            case "f3":return ONLINESHOP;
            case "f4":return SERVICEINFO;
            case "f5":return CALL;
            case "f6":return WIFI;
            case "f7":return TRACK;
            case "r1":return FIND_CAR;
            case "r2":return UNLOCKING;
            case "r3":return LOCKED;
            case "r4":return HONKING;
            case "r5":return SD;
            case "r6":return MD;
            case "r7":return CD;
            default:return null;
        }
    }

    ServiceCode(String code) {
        this.code = code;
    }

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
