/*
 * Holds one user's coupon record: id, name, logo, number, the receive and use dates as strings,
 * and a row offset.
 */
package org.sellerix.app.bean;

/**
 * 领取/使用优惠券的用户
 */
public class CouponReceiveUserBean {
    private String userid;
    private String userName;
    private String userLogo;
    private String number;
    private String receiveDate;
    private String useDate;
    /**
     * Boxed Integer, so it may be null; unboxing null throws.
     */
    private Integer startRow;

    public String getUserid() {
        return userid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getNumber() {
        return number;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public String getUseDate() {
        return useDate;
    }

    public Integer getStartRow() {
        return startRow;
    }
}
