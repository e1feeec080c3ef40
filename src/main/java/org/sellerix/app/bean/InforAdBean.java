/*
 * Holds one detail-page ad image and its target URL, read-only.
 */
package org.sellerix.app.bean;

/**
 * 信息详情页广告
 */
public class InforAdBean {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
