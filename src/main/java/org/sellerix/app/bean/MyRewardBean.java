/*
 * Holds one of the user's bounty items: id, title, text, time, hit count and image, all strings
 * read through getters.
 */
package org.sellerix.app.bean;

/**
 * 我的赏金
 */
public class MyRewardBean {
    private String id;
    private String title;
    private String content;
    private String time;
    private String hit;
    private String img;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getHit() {
        return hit;
    }

    public String getImg() {
        return img;
    }
}
