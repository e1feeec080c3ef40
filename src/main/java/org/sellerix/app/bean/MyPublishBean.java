/*
 * Holds one of the user's posts: id, category id and name, title, text, start time and image path.
 * No setters exist, so values come only from whatever fills the private fields.
 */
package org.sellerix.app.bean;

/**
 * 我的发布
 */
public class MyPublishBean {
    private String id;
    private String catid;
    private String catname;
    private String title;
    private String content;
    private String begintime;
    private String img_path;

    public String getId() {
        return id;
    }

    public String getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getImg_path() {
        return img_path;
    }
}
