/*
 * Holds one bounty task row: id, title, total amount, start time, hits, image path, state and row
 * offset, all read through getters.
 */
package org.sellerix.app.bean;

/**
 * 赏金任务列表项
 */
public class MoneyRewardBean {
    private String infoId;
    private String title;
    /**
     * The amount arrives as a string and needs parsing before any arithmetic.
     */
    private String totalAmount;
    private String beginTime;
    private String hit;
    private String imgPath;
    private String stState;
    /**
     * Boxed, so it may be null.
     */
    private Integer startRow;

    public String getInfoId() {
        return infoId;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getHit() {
        return hit;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getStState() {
        return stState;
    }

    public Integer getStartRow() {
        return startRow;
    }
}
