/*
 * Tells whether a URL is an ad by checking if it contains any entry of the adFilterUrl
 * string-array resource as a plain substring.
 */
package org.sellerix.app.utils;

import android.content.Context;

import org.sellerix.app.R;

public class AdFilterUtils {

    /**
     * 判断是否是 ad,可以识别子域名
     */
    public static boolean hasAd(Context context, String url) {
        boolean ret = false;
        String[] adUrlArray = context.getResources().getStringArray(
                R.array.adFilterUrl);
        // Stops at the first entry that matches. An empty array, or no match, gives false.
        for (String adUrl : adUrlArray) {
            //字符串是否是广告链接
            if (url.contains(adUrl)) {
                ret = true;
                break;
            }
        }

        return ret;
    }
}
