/*
 * Receives POI search results: a non-empty list, null when nothing matched, or an error text
 * through onFail.
 */
package com.peldarix.d2clibrary.modules.amap.search;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public interface OnSearchSuccessListener {
    void getPoiList(List<PoiItem> items);

    void onFail(String error);
}
