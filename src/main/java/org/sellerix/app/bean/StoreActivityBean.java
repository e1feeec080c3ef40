/*
 * Holds one merchant activity: its id, type, text and images, the owning merchant's id, name and
 * logo, the days remaining and a row offset. All fields except the offset are strings read through
 * getters.
 */
package org.sellerix.app.bean;

/**
 * 商家活动
 */
public class StoreActivityBean {
    private String spId;
    private String spType;
    private String spContent;
    private String spImgs;
    private String businessId;
    private String businessName;
    private String businessLogo;
    /**
     * Remaining days is a string; parse it before counting.
     */
    private String remainDays;
    /**
     * Boxed, so it may be null.
     */
    private Integer startRow;

    public String getSpId() {
        return spId;
    }

    public String getSpType() {
        return spType;
    }

    public String getSpContent() {
        return spContent;
    }

    public String getSpImgs() {
        return spImgs;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public String getRemainDays() {
        return remainDays;
    }

    public Integer getStartRow() {
        return startRow;
    }
}
