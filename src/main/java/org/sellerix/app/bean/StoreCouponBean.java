/*
 * Holds one coupon: id, name, details, type, merchant id and name, start and end dates and a row
 * offset, read through getters only.
 */
package org.sellerix.app.bean;

/**
 * 商家优惠券
 */
public class StoreCouponBean {
    private String couponid;
    private String couponName;
    private String couponDetails;
    private String couponType;
    private String businessId;
    private String businessName;
    /**
     * Dates are plain strings, so comparing them needs parsing in whatever format the source uses.
     */
    private String startDate;
    private String endDate;
    /**
     * Boxed Integer, possibly null.
     */
    private Integer startRow;

    public String getCouponid() {
        return couponid;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponDetails() {
        return couponDetails;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getStartRow() {
        return startRow;
    }
}
