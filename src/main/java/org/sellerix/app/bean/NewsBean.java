/*
 * Holds a news or notice list row: id, title and start time, read-only.
 */
package org.sellerix.app.bean;

/**
 * 新闻与公告列表项
 */
public class NewsBean {
    private String id;
    private String title;
    private String begintime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBegintime() {
        return begintime;
    }
}
