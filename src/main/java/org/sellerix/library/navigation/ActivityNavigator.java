/*
 * Starts an Activity of a given class from the calling Activity, optionally adding intent flags
 * and extras.
 */
package org.sellerix.library.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public class ActivityNavigator {
    public static void navigateTo(Activity activity, Class<? extends Activity> target) {
        activity.startActivity(new Intent(activity, target));
    }

    /**
     * flags 为 0 时不设置; args 作为 extras 传入
     */
    public static void navigateTo(Activity activity, Class<? extends Activity> target, int flags, Bundle args) {
        Intent intent = new Intent(activity, target);
        // addFlags ORs the given bits into the intent's existing flags.
        if (flags != 0) {
            intent.addFlags(flags);
        }
        if (args != null) {
            // A null Bundle leaves the intent without extras.
            intent.putExtras(args);
        }
        activity.startActivity(intent);
    }
}
