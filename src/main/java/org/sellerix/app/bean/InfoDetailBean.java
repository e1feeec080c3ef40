/*
 * Holds a post's detail: ids, the nested author User, title, text, category, start time, hits, one
 * image field, phone, contact name and web address. All fields are read-only and stay null unless
 * filled from outside.
 */
package org.sellerix.app.bean;

/**
 * 信息详情
 */
public class InfoDetailBean {
    private String infoid;
    private String userid;
    /**
     * Nested author object; it may be null independently of userid, so check it before reading its
     * fields.
     */
    private User user;
    private String title;
    private String content;
    private String catname;
    private String begintime;
    private String hit;
    /**
     * A single string rather than a list.
     */
    private String imagepath2;
    private String tel;
    private String contact_who;
    private String web_address;

    public String getInfoid() {
        return infoid;
    }

    public String getUserid() {
        return userid;
    }

    public User getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCatname() {
        return catname;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getHit() {
        return hit;
    }

    public String getImagepath2() {
        return imagepath2;
    }

    public String getTel() {
        return tel;
    }

    public String getContact_who() {
        return contact_who;
    }

    public String getWeb_address() {
        return web_address;
    }
}
