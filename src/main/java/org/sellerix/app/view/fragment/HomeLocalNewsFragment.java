/*
 * Shows the news web page inside the shared web view fragment. Each time the fragment is shown
 * again, it asks the page to refresh its list. Most links open in a new activity.
 */
package org.sellerix.app.view.fragment;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

import org.sellerix.app.view.activity.CommonWebViewActivity;

public class HomeLocalNewsFragment extends CommonWebViewFragment {

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);

        oBinding.tbarWebview.getCenterTextView().setText("头条资讯");
    }

    @Override
    protected void initData() {
        oBinding.bwvWebview.loadUrl("http://www.village-portal.example/m/index.php?mod=news&catid=1");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Sends "refreshList" to the page's JavaScript bridge with empty data and no callback.
            // It runs only when the fragment becomes visible, not when it is hidden.
            oBinding.bwvWebview.callHandler("refreshList", "", null);
        }
    }

    @Override
    public boolean onUrlDispatch(WebView view, String url) {
        // URLs containing "mod=information" return false and are not opened in a new activity. All
        // others go to CommonWebViewActivity.
        boolean flag = false;
        if (!url.contains("mod=information")) {
            CommonWebViewActivity.to(getActivity(), "", url);
            flag = true;
        }
        return flag;
    }
}
