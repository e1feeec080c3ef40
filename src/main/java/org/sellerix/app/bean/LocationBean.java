/*
 * Holds a city id and name, read-only; LocationModel compares both with equals during lookups.
 */
package org.sellerix.app.bean;

/**
 * 城市名与 id (getLocationList)
 */
public class LocationBean {
    private String cityid;
    private String cityname;

    public String getCityid() {
        return cityid;
    }

    public String getCityname() {
        return cityname;
    }
}
