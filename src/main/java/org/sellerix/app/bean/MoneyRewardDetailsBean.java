/*
 * Holds one share record: the sharer's name and avatar, the share time and the amount, each a
 * string read through a getter.
 */
package org.sellerix.app.bean;

/**
 * 赏金分享记录
 */
public class MoneyRewardDetailsBean {
    private String userCName;
    private String userHead;
    private String shareTime;
    private String userSignAmount;

    public String getUserCName() {
        return userCName;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getShareTime() {
        return shareTime;
    }

    public String getUserSignAmount() {
        return userSignAmount;
    }
}
