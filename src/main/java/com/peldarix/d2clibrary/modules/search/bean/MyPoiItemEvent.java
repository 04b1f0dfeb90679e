/*
 * Holds a search POI, a saved collection entry and an int type in one object. The class puts no
 * rule on which of them are set or what each type value means.
 */
package com.peldarix.d2clibrary.modules.search.bean;

public class MyPoiItemEvent {

    private MyPoiItem myPoiItem;
    private ShouCangListEntity.ResultBean.AppMapCollectionBean appMapCollectionBean;
    private int type;

    public MyPoiItem getMyPoiItem() {
        return myPoiItem;
    }

    public void setMyPoiItem(MyPoiItem myPoiItem) {
        this.myPoiItem = myPoiItem;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShouCangListEntity.ResultBean.AppMapCollectionBean getAppMapCollectionBean() {
        return appMapCollectionBean;
    }

    public void setAppMapCollectionBean(ShouCangListEntity.ResultBean.AppMapCollectionBean appMapCollectionBean) {
        this.appMapCollectionBean = appMapCollectionBean;
    }

    /**
     * Fields that were never set print as null, and type prints as 0 by default.
     */
    @Override
    public String toString() {
        return "MyPoiItemEvent{" +
                "myPoiItem=" + myPoiItem +
                ", appMapCollectionBean=" + appMapCollectionBean +
                ", type=" + type +
                '}';
    }
}
