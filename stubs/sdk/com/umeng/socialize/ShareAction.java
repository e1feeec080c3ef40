package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng share's share sheet and the apps it shares to (not served by any registry;
 * the apps can't be had): open() picks the first platform of the display list, as the user
 * would, hands the listener onStart and then onResult as a finished share would, and keeps what
 * was shared in {@link #lastMedia} and {@link #lastPlatform}.
 */
public class ShareAction {
    public static UMWeb lastMedia;
    public static SHARE_MEDIA lastPlatform;

    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        if (platforms.length == 0) {
            if (listener != null) listener.onCancel(null);
            return;
        }
        SHARE_MEDIA platform = platforms[0];
        if (listener != null) listener.onStart(platform);
        lastMedia = media;
        lastPlatform = platform;
        if (listener != null) listener.onResult(platform);
    }
}
