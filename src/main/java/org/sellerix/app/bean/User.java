/*
 * Holds a user profile. Id, logo and sign id only have getters. Name, phone, email, sex and the
 * city, area and street ids and names have setters, so those can be edited on the object. The
 * invited flag is a primitive boolean and reads false until set.
 */
package org.sellerix.app.bean;

/**
 * 用户信息 (UserService 的 User 对象)
 */
public class User {
    private String userid;
    private String cname;
    private String logo;
    private String mobile;
    private String email;
    private String sex;
    /**
     * Read-only here, unlike most profile fields.
     */
    private String signid;
    private String cityid;
    private String cityname;
    private String areaid;
    private String areaname;
    private String streetid;
    private String streetname;
    private boolean invited;

    public String getUserid() {
        return userid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getLogo() {
        return logo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignid() {
        return signid;
    }

    public String getCityid() {
        return cityid;
    }

    /**
     * Each location id has a matching name field; set both together, or the id and name will
     * disagree.
     */
    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getStreetid() {
        return streetid;
    }

    public void setStreetid(String streetid) {
        this.streetid = streetid;
    }

    public String getStreetname() {
        return streetname;
    }

    public void setStreetname(String streetname) {
        this.streetname = streetname;
    }

    public boolean isInvited() {
        return invited;
    }

    public void setInvited(boolean invited) {
        this.invited = invited;
    }
}
