/*
 * Holds the city, area and street ids and names of one followed place, each read through a getter.
 * Nothing here assigns them, so they stay null until filled from outside.
 */
package org.sellerix.app.bean;

/**
 * 关注的村镇
 */
public class CountryAttentionBean {
    private String cityid;
    private String areaid;
    private String areaname;
    private String streetid;
    private String streetname;

    public String getCityid() {
        return cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getStreetid() {
        return streetid;
    }

    public String getStreetname() {
        return streetname;
    }
}
