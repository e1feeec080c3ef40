/*
 * Carries the latest version's code, name, update note, download URL and a required flag. Only
 * getters exist and nothing here assigns the fields, so each stays null or 0 until filled from
 * outside.
 */
package org.sellerix.app.bean;

/**
 * 最新版本信息
 */
public class AppVersionBean {
    /**
     * Boxed, so it may be null; unboxing a null value throws NullPointerException.
     */
    private Integer versioncode;
    private String versionname;
    private String updatenote;
    private String downloadURL;
    private int isrequire;

    public Integer getVersioncode() {
        return versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getUpdatenote() {
        return updatenote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public int getIsrequire() {
        return isrequire;
    }
}
