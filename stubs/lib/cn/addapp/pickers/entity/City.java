/*
 * Stand-in for AndroidPicker (cn.addapp.pickers), which no registry here serves: only the members
 * this SDK calls, written from its callers.
 */
package cn.addapp.pickers.entity;

/** A city of city.json. */
public class City {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
