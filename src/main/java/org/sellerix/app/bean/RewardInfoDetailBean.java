/*
 * Holds a bounty task's detail: publisher id, name and avatar, title, text, start time, hits,
 * images and total amount. It also has the people and remaining counts, state, phone, contact
 * name, address and the publisher's chat id. Every field is a read-only string, null unless filled
 * from outside.
 */
package org.sellerix.app.bean;

/**
 * 赏金任务详情
 */
public class RewardInfoDetailBean {
    /**
     * A separate field from userSignId below; the two are not interchangeable.
     */
    private String userId;
    private String userCName;
    private String userHead;
    private String title;
    private String content;
    private String beginTime;
    private String hit;
    /**
     * One string for all images, not a list.
     */
    private String imgs;
    private String totalAmount;
    /**
     * The people and remaining counts are strings and must be parsed before comparing them
     * numerically.
     */
    private String peopleNumber;
    private String remainNumber;
    private String stState;
    private String tel;
    private String contactWho;
    private String address;
    // 发布者的聊天 id
    private String userSignId;

    public String getUserId() {
        return userId;
    }

    public String getUserSignId() {
        return userSignId;
    }

    public String getUserCName() {
        return userCName;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getHit() {
        return hit;
    }

    public String getImgs() {
        return imgs;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getPeopleNumber() {
        return peopleNumber;
    }

    public String getRemainNumber() {
        return remainNumber;
    }

    public String getStState() {
        return stState;
    }

    public String getTel() {
        return tel;
    }

    public String getContactWho() {
        return contactWho;
    }

    public String getAddress() {
        return address;
    }
}
