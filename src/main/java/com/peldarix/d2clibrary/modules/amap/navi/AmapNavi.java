/*
 * Keeps one lazily created, process-wide instance built from the first map and context passed in;
 * it adds nothing beyond AmapResource and the empty INavi.
 */
package com.peldarix.d2clibrary.modules.amap.navi;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.peldarix.d2clibrary.modules.amap.util.AmapResource;

/**
 * 高德地图导航
 */
public class AmapNavi extends AmapResource implements INavi {
    public static AmapNavi mAmapNavi;

    /**
     * Public, so instances can also be made outside getInstance.
     */
    public AmapNavi(AMap amap, Context context) {
        super(amap, context);
    }

    public static AmapNavi getInstance(AMap amap, Context context) {
        if (mAmapNavi == null) {
            synchronized (AmapNavi.class) {
                if (mAmapNavi == null)
                    mAmapNavi = new AmapNavi(amap, context);
            }
        }
        return mAmapNavi;
    }
}
