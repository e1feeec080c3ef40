package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's UI settings (not served by any registry): the plain map view draws no compass and takes no gestures. */
public class UiSettings {
    public void setCompassEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
