/*
 * Stand-in for AndroidPicker (cn.addapp.pickers), which no registry here serves: only the members
 * this SDK calls, written from its callers.
 */
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

/** A province of city.json, with its cities. */
public class Province {
    private List<City> cities = new ArrayList<>();

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
