package com.peldarix.d2clibrary.modules.search.bean;

import com.amap.api.services.core.PoiItem;

import java.io.Serializable;

/**
 * A place found by the map search, with the list's marks: checked and shoucanFocus (collected),
 * shoucanNum (its row in the page) and id (the POI id). Saved as JSON in the search history.
 */
public class MyPoiItem implements Serializable {
    private boolean checked;
    private PoiItem poiItem;
    private int shoucanNum;
    private boolean shoucanFocus;
    private String id;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public void setShoucanNum(int shoucanNum) {
        this.shoucanNum = shoucanNum;
    }

    public void setShoucanFocus(boolean shoucanFocus) {
        this.shoucanFocus = shoucanFocus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "MyPoiItem{" +
                "checked=" + checked +
                ", poiItem=" + poiItem +
                ", shoucanNum=" + shoucanNum +
                ", shoucanFocus=" + shoucanFocus +
                ", id='" + id + '\'' +
                '}';
    }
}
