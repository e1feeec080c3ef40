/*
 * Holds one process-wide list of cities and looks cities up in it. put swaps in a copy of the
 * given list. getByName and getById scan that list in order and return the first entry whose name
 * or id equals the argument, or null when none does.
 */
package org.sellerix.app;

import org.sellerix.app.bean.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表 (getLocationList 的结果), 按名称或 id 查找城市
 */
public class LocationModel {
    private static LocationModel instance;

    /**
     * Starts empty, so lookups made before the first put return null.
     */
    private List<LocationBean> locationList = new ArrayList<LocationBean>();

    public static synchronized LocationModel getInstance() {
        if (instance == null) {
            instance = new LocationModel();
        }
        return instance;
    }

    /**
     * 用新的列表替换已有的城市
     */
    public void put(List<LocationBean> list) {
        // Copies the list, so later changes to the caller's list do not reach here; a null
        // argument becomes an empty list.
        locationList = list == null ? new ArrayList<LocationBean>() : new ArrayList<LocationBean>(list);
    }

    public LocationBean getByName(String name) {
        for (LocationBean bean : locationList) {
            // Entries with a null name are skipped, and a null argument never matches.
            if (bean.getCityname() != null && bean.getCityname().equals(name)) {
                return bean;
            }
        }
        return null;
    }

    public LocationBean getById(String id) {
        for (LocationBean bean : locationList) {
            if (bean.getCityid() != null && bean.getCityid().equals(id)) {
                return bean;
            }
        }
        return null;
    }
}
