/*
 * Holds one hometown post: its id, the nested author User, start time, category name, text and
 * image paths, all read-only.
 */
package org.sellerix.app.bean;

import java.util.List;

/**
 * 家乡(村镇)信息
 */
public class CountryInforBean {
    private String id;
    private User user;
    private String begintime;
    private String catname;
    private String content;
    /**
     * May be null when no paths were filled, so callers should check it before iterating.
     */
    private List<String> imagepath;

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getCatname() {
        return catname;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImagepath() {
        return imagepath;
    }
}
