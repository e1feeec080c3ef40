package com.umeng.message;

import android.content.Context;

/** Stand-in for Umeng push (not served by any registry): no push service is reached, so app starts are not reported. */
public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }
}
