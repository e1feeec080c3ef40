/*
 * Opens a city-picker web page on behalf of a fragment and closes on the page's first intercepted
 * navigation. A numeric cityid in the target URL is stored as the current city, along with its
 * name when LocationModel knows the ID. The screen then finishes with RESULT_OK so the fragment
 * can reload.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

import org.sellerix.app.LocationModel;
import org.sellerix.app.bean.LocationBean;
import org.sellerix.app.databinding.ActivityWebviewBinding;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.library.utils.URLUtils;

public class CitySelectActivity extends WebViewActivity<ActivityWebviewBinding> {

    public static void to(Fragment fragment, String title, String url, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CitySelectActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {
        String title = this.getIntent().getStringExtra("title");
        String url = this.getIntent().getStringExtra("url");

        if (!TextUtils.isEmpty(title))
            oBinding.tbarWebview.getCenterTextView().setText(title);

        loadUrl(url);
    }

    @Override
    public boolean onUrlDispatch(WebView view, String url) {
        final Map<String, String> params = URLUtils.getParams(url);
        final String cityId = params.get("cityid");
        // An absent or non-numeric cityid leaves the stored city untouched, yet the screen still
        // finishes with RESULT_OK.
        if (!TextUtils.isEmpty(cityId) && TextUtils.isDigitsOnly(cityId)) {
            PreferencesUtils.setString("city_id", cityId);

            // city_name is updated only when the ID is found. Otherwise the previous name stays
            // next to the new city_id.
            LocationBean locationBean = LocationModel.getInstance().getById(cityId);
            if (locationBean != null) {
                String cityName = LocationModel.getInstance()
                        .getById(cityId).getCityname();
                PreferencesUtils.setString("city_name", cityName);
            }
        }

        setResult(Activity.RESULT_OK);
        CitySelectActivity.this.finish();

        // Every navigation is reported as handled, so the page never loads the clicked URL itself.
        return true;
    }
}
