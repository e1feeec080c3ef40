/*
 * Shows the discover web page for the stored city inside the shared web view fragment. Every link
 * the page navigates to opens in CommonWebViewActivity.
 */
package org.sellerix.app.view.fragment;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

import org.sellerix.app.view.activity.CommonWebViewActivity;
import org.sellerix.library.utils.PreferencesUtils;

public class HomeDiscoverFragment extends CommonWebViewFragment {

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        oBinding.tbarWebview.getCenterTextView().setText("发现");
    }

    @Override
    protected void initData() {
        // Uses "1" when no city is stored, the same default HomeCountryFragment uses.
        String cityId = PreferencesUtils.getString("city_id", "1");
        oBinding.bwvWebview.loadUrl("http://www.village-portal.example/m/index.php?mod=linkpage&cityid=" + cityId);
    }

    @Override
    public boolean onUrlDispatch(WebView view, String url) {
        CommonWebViewActivity.to(getActivity(), "", url);
        // Returning true keeps the link from loading in this fragment's own view.
        return true;
    }

}
