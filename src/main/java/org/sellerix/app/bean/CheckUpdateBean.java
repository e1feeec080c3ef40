/*
 * Carries an APK path, a version name and a required flag, exposed through getters only.
 */
package org.sellerix.app.bean;

/**
 * 版本检查结果
 */
public class CheckUpdateBean {
    private String apkpath;
    private String versionname;
    /**
     * An int, so it reads 0 when never filled.
     */
    private int require;

    public String getApkpath() {
        return apkpath;
    }

    public String getVersionname() {
        return versionname;
    }

    public int getRequire() {
        return require;
    }
}
