package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options (not served by any registry). The
 * stand-in device honours the coordinate type and the scan span; it always gives address,
 * description and POIs, so the other settings change nothing.
 */
public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    String coorType;
    int scanSpan;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setLocationMode(LocationMode mode) {
    }
}
