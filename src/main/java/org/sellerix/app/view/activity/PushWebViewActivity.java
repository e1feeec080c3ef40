/*
 * Opens a pushed URL in a web view with the saved city forced into it. When this screen is the
 * task root, pressing back opens the main or login screen instead of simply closing.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

import org.sellerix.app.EaseHelper;
import org.sellerix.library.navigation.ActivityNavigator;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.library.utils.URLUtils;

/**
 * 用于展示推送URL的WebView页面
 */
public class PushWebViewActivity extends CommonWebViewActivity {

	/**
	 * Replaces any cityid query value with the saved city_id, which defaults to "1", then launches
	 * with request code 0.
	 */
	public static void to(Activity activity, String title, String url) {

		Map<String, String> params = URLUtils.getParams(url);
		String cityId = PreferencesUtils.getString("city_id","1");
		params.remove( "cityid");
		params.put("cityid", cityId);

		Intent intent = new Intent(activity, PushWebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", URLUtils.buildParams(url, params));
		activity.startActivityForResult(intent, 0);
	}

	@Override
	public void onBackPressed() {
		// Task root means no other activity of this task sits below this screen, as when it was
		// started on its own.
		if (isTaskRoot()) {
			if (EaseHelper.getInstance().isLoggedIn()) {
				ActivityNavigator.navigateTo(context, MainActivity.class);
			} else {
				ActivityNavigator.navigateTo(context, LoginActivity.class);
			}

			finish();
		} else {
			super.onBackPressed();
		}
	}
}
