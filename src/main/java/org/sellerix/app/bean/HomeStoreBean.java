/*
 * Holds one merchant for both the list and detail screens. It covers names, logo and image,
 * introduction, owner name, scope and type, and the address with area, street and city ids. It
 * also has distance, hits, end and join times, keywords, coordinates, phone, a VIP mark and a row
 * offset. Every field is read through a getter and none is assigned here, so any absent value
 * stays null.
 */
package org.sellerix.app.bean;

/**
 * 商家信息 (店铺列表与店铺详情)
 */
public class HomeStoreBean {
    private String id;
    private String businessName;
    private String businessLogo;
    private String businessImg;
    private String businessIntroduct;
    private String businessManName;
    private String businessScope;
    /**
     * Boxed Integer: null when absent, and unboxing null throws.
     */
    private Integer businessType;
    private String address;
    private String areaName;
    private String areaid;
    private String streetid;
    private String cityid;
    /**
     * Distance and the coordinates below are strings. Callers must parse them before doing
     * arithmetic, and parsing a null or non-numeric value throws.
     */
    private String distance;
    private String hit;
    private String endtime;
    private String joinTime;
    private String keywords;
    private String latitude;
    private String longitude;
    private String mobile;
    private String vip;
    /**
     * Boxed row offset, possibly null.
     */
    private Integer startRow;

    public String getId() {
        return id;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public String getBusinessImg() {
        return businessImg;
    }

    public String getBusinessIntroduct() {
        return businessIntroduct;
    }

    public String getBusinessManName() {
        return businessManName;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public String getAddress() {
        return address;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaid() {
        return areaid;
    }

    public String getStreetid() {
        return streetid;
    }

    public String getCityid() {
        return cityid;
    }

    public String getDistance() {
        return distance;
    }

    public String getHit() {
        return hit;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVip() {
        return vip;
    }

    public Integer getStartRow() {
        return startRow;
    }
}
