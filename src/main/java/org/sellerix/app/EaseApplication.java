/*
 * Sets up process-wide services when the application starts. The base class runs first, then this
 * object is published as a static singleton. Next the chat helper, map SDK and file downloader are
 * initialized in that order. Finally it builds one upload manager bound to a single fixed upload
 * host over HTTP, which other code reaches through the singleton's getUploadManager.
 */
package org.sellerix.app;

import com.baidu.mapapi.SDKInitializer;
import com.liulishuo.filedownloader.FileDownloader;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import org.sellerix.library.GApplication;

/**
 * 应用入口: 初始化偏好设置 (GApplication), 聊天, 百度地图, 文件下载与七牛上传
 */
public class EaseApplication extends GApplication {
    /** 七牛上传域名 (http), 由 hosts 设置指向本机的服务 */
    public static final String QINIU_UPLOAD_HOST = "upload.qiniu.example";

    /**
     * Null until onCreate assigns it.
     */
    public static EaseApplication instance;

    /**
     * Built once in onCreate; getUploadManager returns null if called earlier.
     */
    private UploadManager uploadManager;

    @Override
    public void onCreate() {
        // The base class finishes its own setup before the helpers below receive this context.
        super.onCreate();
        instance = this;
        EaseHelper.getInstance().init(this);
        SDKInitializer.initialize(this);
        FileDownloader.setup(this);
        // The zone lists exactly one host, so every upload made with this manager targets that
        // host, and HTTPS is turned off.
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{QINIU_UPLOAD_HOST}))
                .useHttps(false)
                .build();
        uploadManager = new UploadManager(config);
    }

    public UploadManager getUploadManager() {
        return uploadManager;
    }
}
