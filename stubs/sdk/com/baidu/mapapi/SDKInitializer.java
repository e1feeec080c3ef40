package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's initialiser (not served by any registry; the renderer is not rebuilt): nothing to set up. */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
