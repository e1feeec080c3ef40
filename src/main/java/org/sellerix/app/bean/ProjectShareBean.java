/*
 * Holds one project entry: id, title, text, time, link, top mark and visit count, all strings read
 * through getters.
 */
package org.sellerix.app.bean;

/**
 * 项目信息
 */
public class ProjectShareBean {
    private String id;
    private String title;
    private String content;
    private String time;
    private String link;
    /**
     * The top mark and visit count are strings, so comparisons or sums need parsing first.
     */
    private String isTop;
    private String visitCount;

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

    public String getLink() {
        return link;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getVisitCount() {
        return visitCount;
    }
}
