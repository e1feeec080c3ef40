package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics (not served by any registry): page sessions are not reported
 * anywhere, so both calls do nothing.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
