package com.peldarix.d2clibrary.utils;

import com.peldarix.d2clibrary.modules.search.Util.MapUtil;

/**
 * The map texts under the name the travel tab uses: the same helpers as the map search's
 * MapUtil (e.g. getFriendlyTime).
 */
public class AMapUtil extends MapUtil {
}
