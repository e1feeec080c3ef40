/*
 * Shows the user's total reward and offers a button that starts a WeChat authorisation request.
 * The user id is not passed in. Instead, getMyId looks it up from the stored IM id, and only a
 * successful lookup runs initData, which fetches the total from a second service and writes it
 * into the total text. onResume runs the lookup again, so it happens twice on first launch (in
 * onCreate, then in onResume) and again each time the screen returns to the front.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.bean.MyRewardBean;
import org.sellerix.app.bean.User;
import org.sellerix.app.service.PayService;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.adapter.MyRewardAdapter;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

public class MyRewardActivity extends AppCompatActivity {

    Activity context;
    TextView total;
    Button submit;
    ProgressBar progressBar;
    private int page = 1;

    List<MyRewardBean> infoDataList = new ArrayList<>();
    String userId;
    int limit = 20;
    ListView listView;
    PullToRefreshLayout pullToRefreshLayout;
    MyRewardAdapter myAdapter;
    PayService service;
    UserService userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reward);

        context = this;

        ImageButton back = (ImageButton)findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        total = (TextView) findViewById(R.id.my_total_reward);
        submit = (Button) findViewById(R.id.cash_submit);

        service = RetrofitManagerWechat.getInstance().getService(PayService.class);
        userService = RetrofitManager.getInstance().getService(UserService.class);

        // A successful lookup fills userId, which initData needs.
        getMyId();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXLogin();
            }
        });
    }

    public void initData() {
        Call<GSResponse2> call = service.getMyRewardTotal(userId);
        call.enqueue(new GCallBack2<GSResponse2>() {
            @Override
            public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                String data = result.getData().toString();
                try {
                    JSONObject dataObj = new JSONObject(data);
                    // The amount is shown as text after ¥; for example, 12.50 gives ¥12.50. A
                    // parse error leaves the previous text and shows no toast.
                    String totals = dataObj.getString("amount");
                    total.setText("¥" + totals);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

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

    public void WXLogin() {
        String WXAppid = "YOUR_WECHAT_APP_ID";
        // Created with signature checking on, and registered under the same app id before any
        // request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WXAppid, true);
        api.registerApp(WXAppid);
        // Without WeChat installed, only a toast is shown.
        if (api != null && api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the user-info scope; WeChat returns the state string unchanged with its
            // result.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        } else {
            Toast.makeText(this, "您尚未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    // 获取当前用户id
    public void getMyId() {
        // The lookup key comes from preferences under user_im_id.
        String imId = PreferencesUtils.getString("user_im_id");
        Call<GResponse<User>> call = userService.getUserInfoByImId(imId);
        call.enqueue(new GCallBack<GResponse<User>>() {
            @Override
            public void onSuccessed(Call<GResponse<User>> call, GResponse<User> result) {

                User currentUser = result.getData();
                // Stored for initData, the only reader of userId in this activity.
                userId = currentUser.getUserid();

                // The total is requested only after the user id arrives. If the lookup errors or
                // fails, a toast asks the user to go back and retry.
                initData();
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


    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the lookup and the total request each time the activity resumes, so the total is
        // read again when the user returns, for example from WeChat.
        getMyId();
    }

}
