/*
 * Shows web pages in a BridgeWebView, with a progress bar, animated loading text and an error view
 * with retry. The page callbacks decide which of these is visible. onPageStart shows progress,
 * onLoadError swaps the page for the error view, and onPageFinished reveals the page only if no
 * error was flagged in between. Request URLs are lowercased and checked against AdFilterUtils
 * before they load.
 */
package org.sellerix.app.view.fragment;

import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.sellerix.app.R;
import org.sellerix.app.databinding.FragmentCommWebviewBinding;
import org.sellerix.app.utils.AdFilterUtils;
import org.sellerix.app.widget.JumpingBeans;
import org.sellerix.library.jsbridge.BridgeWebView;

import tr.xip.errorview.ErrorView;

public class CommonWebViewFragment extends GBaseFragment<FragmentCommWebviewBinding> implements BridgeWebView.WebViewListener {
    /**
     * Set by onLoadError and cleared by onPageStart; onPageFinished reads it so a failed load
     * leaves the error view showing instead of the page.
     */
    private boolean isError;
    private JumpingBeans jumpingBeans;
    private WebChromeClient client = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            oBinding.pbWebview.setProgress(newProgress);
            // The loading text hides once progress passes 10, for example at 11; the bar keeps
            // updating until onPageFinished hides it.
            if (newProgress > 10 && oBinding.tvWebviewProgress.getVisibility() == View.VISIBLE) {
                oBinding.tvWebviewProgress.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_comm_webview;
    }

    @Override
    protected void initViews(View contentView) {
        oBinding.bwvWebview.setListener(this);
        // JavaScript, DOM storage and the database are enabled and zoom is off; a wide viewport
        // with overview mode scales pages to the screen width.
        WebSettings webSettings = oBinding.bwvWebview.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        oBinding.bwvWebview.setWebChromeClient(client);
        oBinding.bwvWebview.setListener(this);
        // Dots animate after the progress text in a wave on a 1000 ms loop; they are stopped in
        // onStop.
        jumpingBeans = JumpingBeans.with(oBinding.tvWebviewProgress).appendJumpingDots().setIsWave(true).setLoopDuration(1000).build();
        oBinding.evWebview.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                // Form data and history are cleared before reloading the current page after an
                // error.
                oBinding.bwvWebview.clearFormData();
                oBinding.bwvWebview.clearHistory();
                oBinding.bwvWebview.reload();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // jumpingBeans is created in initViews, so this depends on initViews having run first.
        jumpingBeans.stopJumping();
    }

    @Override
    public void onPageStart(WebView webView) {
        oBinding.tvWebviewProgress.setVisibility(View.VISIBLE);
        oBinding.pbWebview.setVisibility(View.VISIBLE);
        oBinding.evWebview.setVisibility(View.GONE);
        // Each new load starts with no error, so a later onPageFinished can show the page again.
        isError = false;
    }

    @Override
    public void onPageFinished(WebView webView) {
        oBinding.pbWebview.setVisibility(View.GONE);
        oBinding.tvWebviewProgress.setVisibility(View.GONE);
        // After an error the web view stays hidden and the error view remains visible.
        if (!isError) {
            oBinding.bwvWebview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadError(WebView webView, int errorCode, String description, String failingUrl) {
        oBinding.pbWebview.setVisibility(View.GONE);
        oBinding.tvWebviewProgress.setVisibility(View.GONE);
        oBinding.bwvWebview.setVisibility(View.GONE);
        oBinding.evWebview.setVisibility(View.VISIBLE);
        isError = true;
    }

    @Override
    public boolean onUrlDispatch(WebView webView, String url) {
        return true;
    }

    @Override
    public boolean shouldInterceptRequest(WebView view, String url) {
        // The URL is lowercased before the ad check; a match returns true for this request.
        String u = url.toLowerCase();
        if (AdFilterUtils.hasAd(context, u)) {
            return true;
        }
        return false;
    }
}
