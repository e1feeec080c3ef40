package com.hyphenate.chat;

/** Stand-in for the Hyphenate chat SDK's video body (not served by any registry): a video file of this device and its length. */
public class EMVideoMessageBody extends EMMessageBody {
    private final String localUrl;
    private final int duration;

    public EMVideoMessageBody(String localUrl, int duration) {
        this.localUrl = localUrl;
        this.duration = duration;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }
}
