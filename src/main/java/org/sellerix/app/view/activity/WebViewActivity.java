/*
 * Abstract base activity that hosts a BridgeWebView under a title bar, with a progress bar, an
 * animated progress label and an error view that replaces the page on failure. initView finds
 * these views and configures the web view. loadUrl, back handling and every callback use the
 * fields it sets, so it must have run before any of them. The page-listener callbacks switch
 * visibility between loading, loaded and error states through the shared isError flag. The chrome
 * client feeds the title bar and progress bar, asks the user before granting geolocation, and
 * starts file picking, which openFileInput and onActivityResult complete by answering one stored
 * upload callback.
 */
package org.sellerix.app.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.message.PushAgent;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;

import org.sellerix.app.R;
import org.sellerix.app.utils.AdFilterUtils;
import org.sellerix.app.widget.JumpingBeans;
import org.sellerix.library.base.BaseActivity;
import org.sellerix.library.jsbridge.BridgeWebView;
import org.sellerix.widget.GCommonTitleBar;
import org.sellerix.widget.dialog.DialogAction;
import org.sellerix.widget.dialog.MaterialDialog;
import org.sellerix.widget.swipebackhelper.SwipeBackHelper;

import tr.xip.errorview.ErrorView;

public abstract class WebViewActivity<T extends ViewDataBinding> extends BaseActivity<T> implements GCommonTitleBar.OnTitleBarListener, BridgeWebView.WebViewListener {
    protected static final String EXTRA_TITLE = "title";
    protected static final String EXTRA_URL = "url";

    protected static final String CHARSET_DEFAULT = "UTF-8";
    protected static final String LANGUAGE_DEFAULT_ISO3 = "eng";
    protected static final int CODE_FILE_PICKER = 100;

    /**
     * Single-Uri upload callback from the older openFileChooser path; it is non-null only while a
     * pick it started is pending.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    /**
     * Uri-array upload callback from onShowFileChooser; it is held only while a pick is pending,
     * like the single-Uri one.
     */
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;
    /**
     * MIME type passed to the picker intent; the default accepts every type.
     */
    protected String mUploadableFileTypes = "*/*";
    /**
     * ISO 639-2 language code, filled on first use by getFileUploadPromptLabel and then reused.
     */
    protected String mLanguageIso3;

    private GCommonTitleBar mTitleBar;
    private BridgeWebView mBridgeWebView;

    private TextView mProgressTv;
    private JumpingBeans jumpingBeans;

    private ProgressBar mProgressBar;
    private ErrorView mErrorView;

    /**
     * Set by onLoadError and cleared by onPageStart, so onPageFinished keeps the web view hidden
     * after a failed load.
     */
    private boolean isError;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView(View contentView) {
        // The swipe-back setup is gated by the same hook as onPostCreate and onDestroy, so an
        // override must return a constant value.
        if (swipeBackEnable()) {
            SwipeBackHelper.onCreate(this);
            SwipeBackHelper.getCurrentPage(this)
                    .setSwipeBackEnable(true)
                    .setSwipeEdgePercent(0.1f)
                    .setSwipeSensitivity(0.5f)
                    .setSwipeRelateEnable(true)
                    .setSwipeSensitivity(1.0f);
        }

        // Reports app start to the push SDK each time a web page activity is built.
        PushAgent.getInstance(context).onAppStart();
        mTitleBar = (GCommonTitleBar) findViewById(R.id.tbar_webview);
        mTitleBar.setListener(this);

        mBridgeWebView = (BridgeWebView) findViewById(R.id.webview);
        mBridgeWebView.setListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_webview);
        mErrorView = (ErrorView) findViewById(R.id.ev_webview);
        mErrorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                // Form data and history are cleared before reloading, so after a retry Back does
                // not return to pages visited before the error.
                mBridgeWebView.clearFormData();
                mBridgeWebView.clearHistory();
                mBridgeWebView.reload();
            }
        });

        WebSettings settings = mBridgeWebView.getSettings();
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setDefaultTextEncodingName(CHARSET_DEFAULT.toLowerCase());
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationDatabasePath(getFilesDir().getPath());
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);

        // Access from file URLs is turned off only on API level 16 and above; older devices keep
        // the library's defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }

        // The chrome client below handles titles, progress, geolocation prompts and file choosers;
        // the page listener handles load start, finish, error and request filtering.
        mBridgeWebView.setWebChromeClient(client);
        mBridgeWebView.setListener(this);

        // 进度条
        mProgressTv = (TextView) findViewById(R.id.tv_webview_progress);
        // Animated dots are appended to the progress label and run in a wave with a 1000 ms loop
        // until onStop stops them.
        jumpingBeans = JumpingBeans
                .with(mProgressTv)
                .appendJumpingDots()
                .setIsWave(true)
                .setLoopDuration(1000)
                .build();
    }

    /**
     * Loads a URL after restoring cookies saved in the private "cookie" preferences file under key
     * "cookie", which holds a semicolon-separated list.
     */
    public void loadUrl(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeExpiredCookie();
        SharedPreferences sharedPreferences = getSharedPreferences("cookie", MODE_PRIVATE);
        String cookies = sharedPreferences.getString("cookie", "");
        // Each piece is set on its own for the target URL; for example "a=1;b=2" sets "a=1" and
        // then "b=2".
        String[] cookieStr = cookies.split(";");
        for (String str : cookieStr) {
            cookieManager.setCookie(url, str);
        }
        // Cookies are set before the load so the first request already carries them.
        mBridgeWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history and leaves the activity only when there is no
        // earlier page.
        if (mBridgeWebView.canGoBack()) {
            mBridgeWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (swipeBackEnable()) {
            SwipeBackHelper.onPostCreate(this);
        }
    }

    @Override
    protected void onStop() {
        // Stopping the dots here halts the label animation while the activity is not visible.
        jumpingBeans.stopJumping();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the superclass teardown and the swipe-back cleanup run.
        mBridgeWebView.destroy();
        super.onDestroy();
        if (swipeBackEnable()) {
            SwipeBackHelper.onDestroy(this);
        }
    }

    /**
     * Hook for subclasses to turn on swipe-back; the base class keeps it off.
     */
    protected boolean swipeBackEnable() {
        return false;
    }

    @Override
    public void onClicked(View v, int action, String extra) {
        // Only the left title-bar button is handled, and it behaves like the system Back key.
        if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
            onBackPressed();
        }
    }

    @Override
    public void onPageStart(WebView webView) {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressTv.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        isError = false;
    }

    @Override
    public void onPageFinished(WebView webView) {
        mProgressBar.setVisibility(View.GONE);
        mProgressTv.setVisibility(View.GONE);
        // After a failed load the error view stays up, because isError is still true when the
        // finish event follows the error.
        if (!isError) mBridgeWebView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadError(WebView view, int errorCode, String description, String failingUrl) {
        mProgressTv.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mBridgeWebView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        isError = true;
    }

    @Override
    public boolean shouldInterceptRequest(WebView webView, String url) {
        url = url.toLowerCase();
        return AdFilterUtils.hasAd(context, url);
    }

    /**
     * Chrome client shared by every page loaded in this activity.
     */
    private WebChromeClient client = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Titles are cleaned before display: spaces, hyphens and the literal site-name string
            // are removed. For example, "My - Page" becomes "MyPage". Empty titles are ignored and
            // leave the previous text.
            if (!TextUtils.isEmpty(title) && mTitleBar.getCenterTextView() != null) {
                title = title.replace(" ", "");
                title = title.replace("-", "");
                title = title.replace("我的网站", "");
                mTitleBar.getCenterTextView().setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);

            // The text label only covers the first moments of a load: at 11% it is hidden, and at
            // 10% it stays. After that the bar alone shows progress.
            if (progress > 10 && mProgressTv.getVisibility() == View.VISIBLE) {
                mProgressTv.setVisibility(View.GONE);
            }
            mProgressBar.setProgress(progress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            new MaterialDialog.Builder(context)
                    .title("地理位置授权")
                    .content("允许\"" + origin + "\"访问您当前的地理位置信息？")
                    .negativeText("拒绝")
                    .positiveText("同意")
                    .positiveColor(getResources().getColor(R.color.colorPrimaryDark))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            callback.invoke(origin, true, true);
                        }
                    })
                    .build()
                    .show();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
            // Older file-input path: only the single-Uri callback is stored, and the accept type
            // and capture hints are ignored.
            openFileInput(uploadMsgs, null);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the web view that this activity will answer filePathCallback
            // itself, which onActivityResult does.
            openFileInput(null, filePathCallback);
            return true;
        }
    };

    /**
     * Only the Default Locale is being used
     */
    protected static String getLanguageIso3() {
        String localeIso3Language;

        try {
            // Lower-cased with Locale.US so the result does not depend on the current locale's
            // case rules.
            localeIso3Language = Locale.getDefault().getISO3Language().toLowerCase(Locale.US);
        } catch (MissingResourceException e) {
            // Thrown when the default locale has no three-letter code; English is used instead.
            localeIso3Language = LANGUAGE_DEFAULT_ISO3;
        }

        return localeIso3Language;
    }

    protected String getFileUploadPromptLabel() {
        // The language is computed once and then kept in the field for later prompts.
        if (mLanguageIso3 == null) {
            mLanguageIso3 = getLanguageIso3();
        }

        String fileUploadPromptLabel = "Choose a file";

        try {
            // Each listed ISO 639-2 code selects its own Base64 label, decoded as UTF-8; any other
            // code keeps the English default.
            if (mLanguageIso3.equals("zho")) {
                fileUploadPromptLabel = decodeBase64("6YCJ5oup5LiA5Liq5paH5Lu2");
            } else if (mLanguageIso3.equals("spa")) {
                fileUploadPromptLabel = decodeBase64("RWxpamEgdW4gYXJjaGl2bw==");
            } else if (mLanguageIso3.equals("hin")) {
                fileUploadPromptLabel = decodeBase64("4KSP4KSVIOCkq+CkvOCkvuCkh+CksiDgpJrgpYHgpKjgpYfgpII=");
            } else if (mLanguageIso3.equals("ben")) {
                fileUploadPromptLabel = decodeBase64("4KaP4KaV4Kaf4Ka/IOCmq+CmvuCmh+CmsiDgpqjgpr/gprDgp43gpqzgpr7gpprgpqg=");
            } else if (mLanguageIso3.equals("ara")) {
                fileUploadPromptLabel = decodeBase64("2KfYrtiq2YrYp9ixINmF2YTZgSDZiNin2K3Yrw==");
            } else if (mLanguageIso3.equals("por")) {
                fileUploadPromptLabel = decodeBase64("RXNjb2xoYSB1bSBhcnF1aXZv");
            } else if (mLanguageIso3.equals("rus")) {
                fileUploadPromptLabel = decodeBase64("0JLRi9Cx0LXRgNC40YLQtSDQvtC00LjQvSDRhNCw0LnQuw==");
            } else if (mLanguageIso3.equals("jpn")) {
                fileUploadPromptLabel = decodeBase64("MeODleOCoeOCpOODq+OCkumBuOaKnuOBl+OBpuOBj+OBoOOBleOBhA==");
            } else if (mLanguageIso3.equals("pan")) {
                fileUploadPromptLabel = decodeBase64("4KiH4Kmx4KiVIOCoq+CovuCoh+CosiDgqJrgqYHgqKPgqYs=");
            } else if (mLanguageIso3.equals("deu")) {
                fileUploadPromptLabel = decodeBase64("V8OkaGxlIGVpbmUgRGF0ZWk=");
            } else if (mLanguageIso3.equals("jav")) {
                fileUploadPromptLabel = decodeBase64("UGlsaWggc2lqaSBiZXJrYXM=");
            } else if (mLanguageIso3.equals("msa")) {
                fileUploadPromptLabel = decodeBase64("UGlsaWggc2F0dSBmYWls");
            } else if (mLanguageIso3.equals("tel")) {
                fileUploadPromptLabel = decodeBase64("4LCS4LCVIOCwq+CxhuCxluCwsuCxjeCwqOCxgSDgsI7gsILgsJrgsYHgsJXgsYvgsILgsKHgsL8=");
            } else if (mLanguageIso3.equals("vie")) {
                fileUploadPromptLabel = decodeBase64("Q2jhu41uIG3hu5l0IHThuq1wIHRpbg==");
            } else if (mLanguageIso3.equals("kor")) {
                fileUploadPromptLabel = decodeBase64("7ZWY64KY7J2YIO2MjOydvOydhCDshKDtg50=");
            } else if (mLanguageIso3.equals("fra")) {
                fileUploadPromptLabel = decodeBase64("Q2hvaXNpc3NleiB1biBmaWNoaWVy");
            } else if (mLanguageIso3.equals("mar")) {
                fileUploadPromptLabel = decodeBase64("4KSr4KS+4KSH4KSyIOCkqOCkv+CkteCkoeCkvg==");
            } else if (mLanguageIso3.equals("tam")) {
                fileUploadPromptLabel = decodeBase64("4K6S4K6w4K+BIOCuleCvh+CuvuCuquCvjeCuquCviCDgrqTgr4fgrrDgr43grrXgr4E=");
            } else if (mLanguageIso3.equals("urd")) {
                fileUploadPromptLabel = decodeBase64("2KfbjNqpINmB2KfYptmEINmF24zauiDYs9uSINin2YbYqtiu2KfYqCDaqdix24zaug==");
            } else if (mLanguageIso3.equals("fas")) {
                fileUploadPromptLabel = decodeBase64("2LHYpyDYp9mG2KrYrtin2Kgg2qnZhtuM2K8g24zaqSDZgdin24zZhA==");
            } else if (mLanguageIso3.equals("tur")) {
                fileUploadPromptLabel = decodeBase64("QmlyIGRvc3lhIHNlw6dpbg==");
            } else if (mLanguageIso3.equals("ita")) {
                fileUploadPromptLabel = decodeBase64("U2NlZ2xpIHVuIGZpbGU=");
            } else if (mLanguageIso3.equals("tha")) {
                fileUploadPromptLabel = decodeBase64("4LmA4Lil4Li34Lit4LiB4LmE4Lif4Lil4LmM4Lir4LiZ4Li24LmI4LiH");
            } else if (mLanguageIso3.equals("guj")) {
                fileUploadPromptLabel = decodeBase64("4KqP4KqVIOCqq+CqvuCqh+CqsuCqqOCrhyDgqqrgqrjgqoLgqqY=");
            }
        } catch (Exception ex) {
            // silently fail, localized strings only bonus feature
        }

        return fileUploadPromptLabel;
    }

    /**
     * Decodes Base64 text to bytes and reads them as UTF-8. Input that is not valid Base64 throws
     * IllegalArgumentException, which the caller catches.
     */
    protected static String decodeBase64(String input) throws IllegalArgumentException, UnsupportedEncodingException {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return new String(decodedBytes, "UTF-8");
    }

    /**
     * Only one picker request is served at a time. Any still-pending callback is first answered
     * with null, so the page that made it does not wait for ever. Then the new pair is stored, and
     * from the chrome client exactly one of the two is non-null.
     */
    protected void openFileInput(final ValueCallback<Uri> fileUploadCallbackFirst, final ValueCallback<Uri[]> fileUploadCallbackSecond) {
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(null);
        }
        mFileUploadCallbackFirst = fileUploadCallbackFirst;

        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(null);
        }
        mFileUploadCallbackSecond = fileUploadCallbackSecond;

        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for content that can be opened as a
        // stream. The chooser title is the localized prompt label.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(mUploadableFileTypes);

        startActivityForResult(Intent.createChooser(i, getFileUploadPromptLabel()), CODE_FILE_PICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results with other request codes are left to the superclass.
        if (requestCode == CODE_FILE_PICKER) {

            if (resultCode == RESULT_OK) {

                // With RESULT_OK but no intent, neither callback is answered or cleared here; the
                // next openFileInput call answers it with null.
                if (intent != null) {
                    // The else-if answers only one callback per result; the single-Uri form gets
                    // the intent's data URI.
                    if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(intent.getData());
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackSecond != null) {
                        Uri[] dataUris = null;

                        try {
                            // The array form gets a one-element array built from the data string.
                            // If parsing throws, dataUris stays null and the page receives null as
                            // if the pick was cancelled.
                            dataUris = new Uri[]{Uri.parse(intent.getDataString())};
                        } catch (Exception ignored) {

                        }

                        mFileUploadCallbackSecond.onReceiveValue(dataUris);
                        // Clearing the field after answering keeps openFileInput from answering
                        // the same callback a second time.
                        mFileUploadCallbackSecond = null;
                    }
                }

            } else {
                // On cancel or failure the pending callback receives null, so the page's file
                // input can be used again.
                if (mFileUploadCallbackFirst != null) {
                    mFileUploadCallbackFirst.onReceiveValue(null);
                    mFileUploadCallbackFirst = null;
                } else if (mFileUploadCallbackSecond != null) {
                    mFileUploadCallbackSecond.onReceiveValue(null);
                    mFileUploadCallbackSecond = null;
                }
            }

        }
    }
}
