/*
 * Shows one project's details: it fetches the project by the id extra, fills in the title, time
 * and visit count, and renders the HTML body in the WebView. After the project loads, it looks up
 * the current user by the stored IM id. Only when that lookup succeeds does it build a JSON share
 * payload in shareInfo and attach the share button listener. Tapping share turns that payload back
 * into a bean, opens the social share panel, and after a successful share posts a share record for
 * this project. The steps run in order: getData, loadUserInfo, getShareData, shareInfo.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.bean.ProductShareBean;
import org.sellerix.app.bean.ProjectShareBean;
import org.sellerix.app.bean.User;
import org.sellerix.app.service.PayService;
import org.sellerix.app.service.UserService;
import org.sellerix.app.utils.HtmlFormat;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

public class ProjectInforActivity extends AppCompatActivity {

    ImageView share;
    WebView webview;
    TextView title;
    TextView time;
    TextView hit;
    /**
     * Project id from the launching intent, used both for the detail request and for share
     * records.
     */
    String id;

    Activity context;

    /**
     * JSON text holding id, title, plain-text content and url; it stays null until getShareData
     * has run.
     */
    String shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_infor);
        this.context = this;
        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share = (ImageView) findViewById(R.id.info_share);
        webview = (WebView) findViewById(R.id.webView);
        title = (TextView) findViewById(R.id.project_info_title);
        time = (TextView) findViewById(R.id.project_info_time);
        hit = (TextView) findViewById(R.id.project_info_hit_times);
        // Must be read before getData, which sends it as the request parameter; a missing extra
        // leaves it null.
        id = getIntent().getStringExtra("id");

        getData();

    }

    /**
     * Runs asynchronously and fills the views in the success callback. Both error paths only show
     * a toast, so in that case the share button never gets its listener here.
     */
    public void getData() {
        PayService service = RetrofitManagerWechat.getInstance().getService(PayService.class);
        Call<GSResponse2<ProjectShareBean>> call = service.getProjectInfor(id);
        call.enqueue(new GCallBack2<GSResponse2<ProjectShareBean>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<ProjectShareBean>> call, GSResponse2<ProjectShareBean> result) {
                ProjectShareBean bean = result.getData();
                title.setText(bean.getTitle());
                time.setText("时间:" + bean.getTime());
                hit.setText("浏览次数:" + bean.getVisitCount());
                // The unformatted content is kept for the share text, where tags are stripped
                // instead of reformatted.
                String content = bean.getContent();
                //进行格式化获取正确的内容
                webview.loadDataWithBaseURL("", HtmlFormat.getNewContent(content), "text/html", "utf-8", null);

                //设置支持js
                webview.getSettings().setJavaScriptEnabled(true);
                webview.setWebChromeClient(new WebChromeClient());

                // Chained here so the share payload is built from the project that was actually
                // loaded.
                loadUserInfo(bean);
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up the user by the stored IM id. A null user or any failed call leaves the share
     * button without a listener from this screen.
     */
    private void loadUserInfo(final ProjectShareBean bean) {
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        String userId = PreferencesUtils.getString("user_im_id");
        Call<GResponse<User>> call = service.getUserInfoByImId(userId);
        call.enqueue(new GCallBack<GResponse<User>>() {
            @Override
            public void onSuccessed(Call<GResponse<User>> call, GResponse<User> result) {
                User currentUser = result.getData();
                if (currentUser != null) {
                    String userId = currentUser.getUserid();
                    // getShareData fills the shareInfo field, so it has to run before the next
                    // line reads that field.
                    getShareData(bean.getId(), bean.getTitle(), bean.getContent(), userId);
                    shareInfo(shareInfo);
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * Builds the payload as a JSON object so showShareMenu can turn it back into a bean with Gson.
     * The share url carries both the project id and the user id; for example, id 7 and user 42
     * give a query of id=7&userId=42.
     */
    public void getShareData(String id, String title, String content, String userId) {
        Map map = new HashMap();
        map.put("id", id);
        map.put("title", title);
        map.put("content", deleteAllHTMLTag(content));
        String url = "http://app.appsite.example/app/project/visitprojectinfor?id=" + id + "&userId=" + userId;
        map.put("url", url);
        JSONObject jsonObject = new JSONObject(map);
        shareInfo = jsonObject.toString();
    }

    /**
     * Captures the payload string at call time, so a later change to the shareInfo field does not
     * affect a listener that is already attached.
     */
    public void shareInfo(final String infoData) {
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu(infoData);
            }
        });
    }

    /**
     * Reads the url, title and content from the payload and shares them as a web link with the
     * bundled logo, offering four platforms.
     */
    private void showShareMenu(String data) {
        ProductShareBean shareBean = new Gson().fromJson(data,
                new TypeToken<ProductShareBean>() {
                }.getType());

        UMWeb web = new UMWeb(shareBean.getUrl(), shareBean.getTitle(), shareBean.getContent(),
                new UMImage(this, R.drawable.comm_share_logo));
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Each platform maps to a share type code sent with the record: 1, 2, 4
                        // and 5, in the order listed. Any other platform records nothing but still
                        // shows the success toast.
                        if (share_media == SHARE_MEDIA.WEIXIN) {
                            saveShareRecord(1);
                        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            saveShareRecord(2);
                        } else if (share_media == SHARE_MEDIA.QQ) {
                            saveShareRecord(4);
                        } else if (share_media == SHARE_MEDIA.QZONE) {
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

    /**
     * Every callback is empty, so a failed record is dropped without notice. Sends the stored
     * user_name value together with this screen's project id.
     */
    private void saveShareRecord(int shareType) {
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        String userId = PreferencesUtils.getString("user_name");
        Call<GResponse> call = service.saveShareRecord(userId, id, shareType);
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

    /**
     * Turns HTML into plain share text. The first pattern removes tags such as <p> and </p>, and
     * the second removes entity-like runs of 2 to 6 characters between & and ;. For example,
     * "<p>A&nbsp;B</p>" becomes "AB", and null becomes an empty string.
     */
    public String deleteAllHTMLTag(String source) {
        if (source == null) {
            return "";
        }
        return source.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "").replaceAll("&.{2,6}?;", "");
    }
}
