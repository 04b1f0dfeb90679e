/*
 * Lists the menu entries as enum constants, each holding Android resource ids for a text, an icon
 * and a disabled icon. IconMap picks a constant for a service code, and callers read the ids
 * through the getters.
 */
package com.peldarix.d2clibrary.modules.mycar.bean;

import com.peldarix.d2clibrary.R;

public enum IconMenuBean {
    /**
     * Each constant passes the same mipmap for the normal and disabled icon, so both icon getters
     * return the same id unless a setter changes one.
     */
    FIND_CAR(R.string.find_car, R.mipmap.ds_xc, R.mipmap.ds_xc),
    UNLOCKING(R.string.ds_unlocking, R.mipmap.ds_unlocking, R.mipmap.ds_unlocking),
    LOCKED(R.string.ds_locked, R.mipmap.ds_locked, R.mipmap.ds_locked),
    HONKING(R.string.ds_kongtiao, R.mipmap.img_yckzn_kt_start, R.mipmap.img_yckzn_kt_start),
    SD(R.string.ds_sd, R.mipmap.ds_car_sg, R.mipmap.ds_car_sg),
    MD(R.string.ds_md, R.mipmap.ds_car_md, R.mipmap.ds_car_md),
    CD(R.string.ds_cd, R.mipmap.ds_car_cd, R.mipmap.ds_car_cd),
    RCFUN(R.string.rcinfo, R.mipmap.ds_rcfunc, R.mipmap.ds_rcfunc),
    CALLCERTER(R.string.callcerter, R.mipmap.ds_carinformation, R.mipmap.ds_carinformation),
    ONLINESHOP(R.string.onlineshop, R.mipmap.shopicon, R.mipmap.shopicon),
    SERVICEINFO(R.string.serviceinfo, R.mipmap.ds_serviceinfo, R.mipmap.ds_serviceinfo),
    CALL(R.string.ds_car_call, R.mipmap.ds_car_call, R.mipmap.ds_car_call),
    WIFI(R.string.ds_car_wifi, R.mipmap.ds_car_wifi, R.mipmap.ds_car_wifi),
    TRACK(R.string.ds_car_track, R.mipmap.ds_car_track, R.mipmap.ds_car_track);

    /**
     * Sets no disabled icon, so menuIconDisabledRes keeps the int default of 0.
     */
    IconMenuBean(int menuTextRes, int menuIconRes) {
        this.menuTextRes = menuTextRes;
        this.menuIconRes = menuIconRes;
    }

    IconMenuBean(int menuTextRes, int menuIconRes, int menuIconDisabledRes) {
        this.menuTextRes = menuTextRes;
        this.menuIconRes = menuIconRes;
        this.menuIconDisabledRes = menuIconDisabledRes;
    }
    /**
     * Each enum constant exists once per process, so the setters below change these ids for every
     * user of that constant, not for one menu item.
     */
    private int menuTextRes;
    private int menuIconRes;
    private int menuIconDisabledRes;

    public int getMenuTextRes() {
        return menuTextRes;
    }

    public void setMenuTextRes(int menuTextRes) {
        this.menuTextRes = menuTextRes;
    }

    public int getMenuIconRes() {
        return menuIconRes;
    }

    public void setMenuIconRes(int menuIconRes) {
        this.menuIconRes = menuIconRes;
    }

    public int getMenuIconDisabledRes() {
        return menuIconDisabledRes;
    }

    public void setMenuIconDisabledRes(int menuIconDisabledRes) {
        this.menuIconDisabledRes = menuIconDisabledRes;
    }
}
