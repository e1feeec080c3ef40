/*
 * Holds one category id, read-only; it stays null unless filled from outside.
 */
package org.sellerix.app.bean;

/**
 * 网页分类跳转数据 (Gson)
 */
public class CategoryDispatchBean {
    private String catid;

    public String getCatid() {
        return catid;
    }
}
