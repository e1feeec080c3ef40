package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** Stand-in for Umeng share's entry point (not served by any registry): shares finish inside {@link ShareAction#open()}, so no result is waited for. */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
