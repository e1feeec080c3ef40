/*
 * Holds a single banner image reference, read-only.
 */
package org.sellerix.app.bean;

/**
 * 首页轮播广告
 */
public class HomeAdvBean {
    private String image;

    public String getImage() {
        return image;
    }
}
