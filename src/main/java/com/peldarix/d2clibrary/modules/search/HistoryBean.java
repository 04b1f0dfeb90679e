/*
 * Serializable holder for a list of MyPoiItem entries; the setter stores the given list reference,
 * and toString prints that list inline.
 */
package com.peldarix.d2clibrary.modules.search;

import com.peldarix.d2clibrary.modules.search.bean.MyPoiItem;

import java.io.Serializable;
import java.util.List;

public class HistoryBean implements Serializable {
    private List<MyPoiItem> listBeans;

    public List<MyPoiItem> getListBeans() {
        return listBeans;
    }

    public void setListBeans(List<MyPoiItem> listBeans) {
        this.listBeans = listBeans;
    }

    @Override
    public String toString() {
        return "HistoryBean{" +
                "listBeans=" + listBeans +
                '}';
    }
}
