/*
 * Holds one news article's title, text, start time and hit count, all read-only strings.
 */
package org.sellerix.app.bean;

/**
 * 新闻详情
 */
public class NewsInforBean {
    private String title;
    private String content;
    private String begintime;
    private String hit;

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
}
