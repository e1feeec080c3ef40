/*
 * Runs a web-based search screen. The title bar's search field builds a search URL from the typed
 * keywords, the stored city and an optional category passed in at launch, then loads it into the
 * inherited web view. A search starts from either the keyboard's search action or the title bar's
 * right button, and both hide the soft keyboard first. Product links in the results are
 * intercepted and opened in ProductDetailActivity rather than inside the page.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

import org.sellerix.app.R;
import org.sellerix.app.databinding.ActivityCategorySearchBinding;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.library.utils.ScreenUtils;
import org.sellerix.library.utils.URLUtils;
import org.sellerix.widget.GCommonTitleBar;

public class CategorySearchActivity extends WebViewActivity<ActivityCategorySearchBinding> implements GCommonTitleBar.OnTitleBarListener {

    @Override
    protected int setContentLayout() {
        return R.layout.activity_category_search;
    }

    /**
     * catId is read back from the intent by startSearch on every search, so it narrows each query
     * made from this screen. It may be null, which means no category.
     */
    public static void to(Activity activity, String catId) {
        Intent intent = new Intent(activity, CategorySearchActivity.class);
        intent.putExtra("catId", catId);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        // Hides the image on the right of the centre search view, leaving only the text field.
        oBinding.tbarWebview.getCenterSearchRightImageView().setVisibility(View.GONE);
        oBinding.tbarWebview.getCenterSearchEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    ScreenUtils.hideSoftInputKeyBoard(context);
                    //开始搜索
                    startSearch();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search has started.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls in startSearch read the catId of the
        // newest launch instead of the original one.
        setIntent(intent);
        final EditText editText = oBinding.tbarWebview.getCenterSearchEditText();
        editText.requestFocus();
    }

    @Override
    public void onClicked(View v, int action, String extra) {
        if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
            onBackPressed();
        }
        if (action == GCommonTitleBar.ACTION_RIGHT_BUTTON) {
            //隐藏键盘
            ScreenUtils.hideSoftInputKeyBoard(context);
            //开始搜索
            startSearch();
        }
    }

    @Override
    public boolean onUrlDispatch(WebView view, String url) {
        boolean handled = false;
        // Only URLs containing the information-id marker are taken over. Any other URL returns
        // false.
        if (url.contains("mod=information&id=")) {
            //打开某一个产品的详细信息
            Map<String, String> params = URLUtils.getParams(url);
            // cityid is dropped before the URL is rebuilt, so the detail screen receives the
            // product URL without the city parameter.
            if (params.containsKey("cityid")) params.remove("cityid");
            ProductDetailActivity.to(this, "", URLUtils.buildParams(url, params));
            handled = true;
        }
        return handled;
    }

    private void startSearch() {
        EditText editText = oBinding.tbarWebview.getCenterSearchEditText();
        String keywords = editText.getText().toString();
        // Empty keywords do nothing: no page is loaded and the field is not cleared.
        if (!TextUtils.isEmpty(keywords)) {
            // Starts from the base search URL's own parameters, then adds cityid and keywords, and
            // adds catid only when present. Example: keywords "bike", stored city 3 and catId 7
            // give a URL carrying mod=search, cityid=3, keywords=bike and catid=7.
            Map<String, String> params = URLUtils.getParams("http://www.classifieds.example/m/index.php?mod=search");
            String cityId = PreferencesUtils.getString("city_id", "1");
            params.put("cityid", cityId);
            params.put("keywords", keywords);
            String catId = getIntent().getStringExtra("catId");
            if (!TextUtils.isEmpty(catId)) {
                params.put("catid", catId);
            }
            // The field is cleared only after the keywords have been copied out, so the next
            // search starts from an empty box.
            editText.setText("");
            loadUrl(URLUtils.buildParams("http://www.classifieds.example/m/index.php?mod=search", params));
        }
    }

}
