/*
 * Holds a share's title, text and URL, read-only; unfilled fields stay null.
 */
package org.sellerix.app.bean;

/**
 * 分享内容 (由网页桥接数据经 Gson 解析)
 */
public class ProductShareBean {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
