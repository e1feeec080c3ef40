/*
 * Holds a city's id and name, read-only; because it is Serializable, instances and lists of them
 * can be written into a Bundle.
 */
package org.sellerix.app.bean;

import java.io.Serializable;

/**
 * 同区域城市, 以 Serializable 列表放入 Bundle
 */
public class CityInforBean implements Serializable {
    private String cityid;
    private String cityname;

    public String getCityid() {
        return cityid;
    }

    public String getCityname() {
        return cityname;
    }
}
