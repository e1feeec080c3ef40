/*
 * Holds one carousel image and the URL it points to, read-only.
 */
package org.sellerix.app.bean;

/**
 * 村镇轮播图
 */
public class CountryRollViewBean {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
