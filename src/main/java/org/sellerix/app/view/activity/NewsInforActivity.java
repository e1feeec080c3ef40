/*
 * Shows one news article whose id comes from the launching intent's "id" extra. onCreate binds the
 * back arrow, the title, time and hit-count text views and the web view, then getData fetches the
 * article through UserService in the background. On success it fills the header fields and renders
 * the body HTML in the web view after passing it through HtmlFormat.getNewContent. Errors and
 * failures only show a toast and leave the views as they are.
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

import org.sellerix.app.R;
import org.sellerix.app.bean.NewsInforBean;
import org.sellerix.app.service.UserService;
import org.sellerix.app.utils.HtmlFormat;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;

import retrofit2.Call;

public class NewsInforActivity extends AppCompatActivity {

    WebView webview;
    TextView title;
    TextView time;
    TextView hit;

    Activity context;

    /**
     * Read once in onCreate from the "id" string extra; it is null when the launching intent does
     * not carry that extra, and it is passed to getNewsInfor as it is.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_infor);
        context = this;
        ImageView back = (ImageView)findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsInforActivity.this.finish();
            }
        });

        webview = (WebView)findViewById(R.id.webView);
        title = (TextView)findViewById(R.id.news_info_title);
        time = (TextView)findViewById(R.id.news_info_time);
        hit = (TextView)findViewById(R.id.news_info_hit_times);

        //id
        id = getIntent().getStringExtra("id");

        //init
        getData();
    }

    /**
     * A new service is taken from RetrofitManager on each call; the request is queued, so the
     * views are filled later on the callback and not before this method returns.
     */
    public void getData () {
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        Call<GResponse<NewsInforBean>> call = service.getNewsInfor(id);
        call.enqueue(new GCallBack<GResponse<NewsInforBean>>(){
            @Override
            public void onSuccessed(Call<GResponse<NewsInforBean>> call, GResponse<NewsInforBean> result) {
                //填充数据
                NewsInforBean info = result.getData();
                title.setText(info.getTitle());
                // The labels are prefixed to the raw begin time and hit count exactly as the
                // server returns them, with no formatting.
                time.setText("时间:" + info.getBegintime());
                hit.setText("浏览次数:" + info.getHit());

                String content = info.getContent();

                // The empty base URL and null history URL mean relative links in the content have
                // no base to resolve against.
                webview.loadDataWithBaseURL("", HtmlFormat.getNewContent(content), "text/html", "utf-8", null);
                webview.getSettings().setJavaScriptEnabled(true);
                webview.setWebChromeClient(new WebChromeClient());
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
}
