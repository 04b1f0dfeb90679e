/*
 * Resolves a service code string to its menu entry in two steps: ServiceCode.getServiceCode gives
 * the enum constant, then a static map gives the IconMenuBean of the same name.
 */
package com.peldarix.d2clibrary.modules.mycar.bean;

import java.util.HashMap;

public class IconMap {

    /**
     * Public, static and mutable, so a put anywhere changes lookups for every caller.
     */
    public static HashMap<ServiceCode, IconMenuBean> iconMap = new HashMap<ServiceCode, IconMenuBean>(){
        {
            put(ServiceCode.FIND_CAR, IconMenuBean.FIND_CAR);
            put(ServiceCode.UNLOCKING, IconMenuBean.UNLOCKING);
            put(ServiceCode.LOCKED, IconMenuBean.LOCKED);
            put(ServiceCode.HONKING, IconMenuBean.HONKING);
            put(ServiceCode.SD, IconMenuBean.SD);
            put(ServiceCode.MD, IconMenuBean.MD);
            put(ServiceCode.CD, IconMenuBean.CD);
            put(ServiceCode.RCFUN, IconMenuBean.RCFUN);
            put(ServiceCode.CALLCERTER, IconMenuBean.CALLCERTER);
            put(ServiceCode.ONLINESHOP, IconMenuBean.ONLINESHOP);
            put(ServiceCode.SERVICEINFO, IconMenuBean.SERVICEINFO);
            put(ServiceCode.CALL, IconMenuBean.CALL);
            put(ServiceCode.WIFI, IconMenuBean.WIFI);
            put(ServiceCode.TRACK, IconMenuBean.TRACK);
        }
    };

    /**
     * For example, r2 gives UNLOCKING, an unknown code gives null, and a null argument fails in
     * getServiceCode's switch.
     */
    public static IconMenuBean getIconMenu(String serviceCode) {

        final ServiceCode code = ServiceCode.getServiceCode(serviceCode);
        return code==null?null:iconMap.get(code);
    }
}
