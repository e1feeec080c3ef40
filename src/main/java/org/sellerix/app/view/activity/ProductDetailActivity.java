/*
 * Shows a product page in a web view and bridges it to native actions. The page can ask to dial a
 * number or open a chat with a user. The title bar's right button asks the page for share data,
 * opens a share panel for four platforms and records successful shares with the server. Every URL
 * passed to onUrlDispatch opens another instance of this screen through to(), which rewrites the
 * cityid query parameter to the saved city. phoneNumber is shared state between the callPhone
 * bridge handler and the permission callback.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

import org.sellerix.app.R;
import org.sellerix.app.bean.ProductShareBean;
import org.sellerix.app.databinding.ActivityWebviewBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.jsbridge.BridgeHandler;
import org.sellerix.library.jsbridge.CallBackFunction;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.library.utils.URLUtils;
import org.sellerix.widget.GCommonTitleBar;

import retrofit2.Call;

public class ProductDetailActivity extends WebViewActivity<ActivityWebviewBinding> {

    /**
     * Extra key holding the id query parameter of the page URL; it is read back when a share is
     * recorded.
     */
    private final static String EXTRA_INFO_ID = "infoId";

    public static void to(Activity activity, String title, String url) {
        // Any existing cityid is replaced by the saved city id, default "1". For example,
        // ?id=7&cityid=3 with saved city 5 yields a URL carrying id=7 and cityid=5, and an infoId
        // of 7. A URL without an id leaves that extra null.
        Map<String, String> params = URLUtils.getParams(url);
        String cityId = PreferencesUtils.getString("city_id", "1");
        params.remove("cityid");
        params.put("cityid", cityId);
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", URLUtils.buildParams(url, params));
        intent.putExtra(EXTRA_INFO_ID, params.get("id"));
        activity.startActivity(intent);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // The bridge data is parsed as a JSON object of strings, and its param entry is taken as
        // the number.
        oBinding.webview.registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                Map<String, String> params = gson.fromJson(data, new TypeToken<Map<String, String>>() {}.getType());
                phoneNumber = params.get("param");
                if (ContextCompat.checkSelfPermission(ProductDetailActivity.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is the only one onRequestPermissionsResult matches.
                    ActivityCompat.requestPermissions(ProductDetailActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    call();
                }
            }
        });
        // The page must call this handler by this exact name; the param entry is passed to
        // ChatActivity as userId.
        oBinding.webview.registerHandler("callConact", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                Map<String, String> params = gson.fromJson(data, new TypeToken<Map<String, String>>() {}.getType());
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userId", params.get("param"));
                startActivity(intent);
            }
        });

        // The right button only gets the share icon here; its clicks are handled in onClicked.
        oBinding.tbarWebview.getRightImageButton().setImageResource(R.drawable.comm_titlebar_share);
    }

    /**
     * Set before the permission request, so the callback dials the same number the page sent.
     */
    String phoneNumber;

    private void call() {
        try {
            // Uri.fromParts puts the number in the scheme-specific part of a tel URI.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any other request code is ignored.
        switch (requestCode) {
            case 1: {
                // ACTION_DIAL needs no permission, so the dialer opens whatever the answer.
                call();
            }
        }
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(title)) {
            oBinding.tbarWebview.getCenterTextView().setText(title);
        }
        loadUrl(url);
    }

    @Override
    public boolean onUrlDispatch(WebView view, String url) {
        // Rebuilds the URL through to(), which swaps in the saved cityid, and returns true for
        // every URL.
        to(this, "", URLUtils.buildParams(url, URLUtils.getParams(url)));
        return true;
    }

    @Override
    public void onClicked(View v, int action, String extra) {
        if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
            onBackPressed();

        } else if (action == GCommonTitleBar.ACTION_RIGHT_BUTTON) {
            // Asks the page for share data through callGetItems; the returned JSON string drives
            // the share menu.
            oBinding.webview.callHandler("callGetItems", "", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    showShareMenu(data);
                }
            });
        }
    }

    private void showShareMenu(String data) {
        Gson gson = new Gson();
        // A null result, such as from empty data, ends here and no menu is shown.
        ProductShareBean shareBean = gson.fromJson(data, new TypeToken<ProductShareBean>() {}.getType());
        if (shareBean == null) {
            return;
        }
        // The share image is always the bundled logo, whatever the page returns.
        UMWeb web = new UMWeb(shareBean.getUrl(), shareBean.getTitle(), shareBean.getContent(),
                new UMImage(this, R.drawable.comm_share_logo));

        new ShareAction(context).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // This second callGetItems call ignores its reply.
                        getProductInfomation();
                        // Maps the platforms to share type codes: WEIXIN 1, WEIXIN_CIRCLE 2, QQ 4,
                        // QZONE 5. These four are the only platforms in the display list.
                        if(share_media==SHARE_MEDIA.WEIXIN){
                            saveShareRecord(1);
                        }else if(share_media==SHARE_MEDIA.WEIXIN_CIRCLE){
                            saveShareRecord(2);
                        }else if(share_media==SHARE_MEDIA.QQ){
                            saveShareRecord(4);
                        }else if(share_media==SHARE_MEDIA.QZONE){
                            saveShareRecord(5);
                        }
                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                })
                .withMedia(web)
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so results returned from other apps reach the share
        // listener.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
    private void getProductInfomation() {
        oBinding.webview.callHandler("callGetItems", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    private void saveShareRecord(int shareType) {
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        // The saved user_name value is sent as the user id. All three callbacks are empty, so the
        // outcome of the call is ignored.
        String userId = PreferencesUtils.getString("user_name");
        String infoId = getIntent().getStringExtra(EXTRA_INFO_ID);
        Call<GResponse> call = service.saveShareRecord(userId, infoId, shareType);
        call.enqueue(new GCallBack<GResponse>() {
            @Override
            public void onSuccessed(Call<GResponse> call, GResponse result) {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }
}
