/*
 * Holds one saved item: id, category id, title, text, start time, hit count as a string and image
 * path. Only getters exist, so values come solely from whatever fills the private fields.
 */
package org.sellerix.app.bean;

/**
 * 我的收藏
 */
public class FavoritesBean {
    private String id;
    private String catid;
    private String title;
    private String content;
    private String begintime;
    private String hit;
    private String img_path;

    public String getId() {
        return id;
    }

    public String getCatid() {
        return catid;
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

    public String getHit() {
        return hit;
    }

    public String getImg_path() {
        return img_path;
    }
}
