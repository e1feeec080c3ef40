/*
 * Finishes a WeChat login and then pays a reward to the user's WeChat account. A successful auth
 * response's code is kept, then a chain runs: the app user is looked up by the stored IM id, the
 * code is exchanged for an access token and openid, the WeChat profile is fetched and uploaded
 * with the user id, and a cash request is sent. Each step starts the next only from its success
 * path, so code and userId are set before any later step reads them. Share responses only show a
 * toast.
 */
package org.sellerix.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.bean.User;
import org.sellerix.app.service.PayService;
import org.sellerix.app.service.UserService;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    String APP_SECRET;
    String appId;
    private IWXAPI api;
    /**
     * Set by getMyId before the token exchange starts, and later sent with both the profile upload
     * and the cash request.
     */
    String userId;
    /**
     * Authorization code from the latest successful auth response, read when getMyId's success
     * path starts the token exchange.
     */
    String code;
    Activity context;
    PayService service;
    UserService service2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        appId = "YOUR_WECHAT_APP_ID";
        APP_SECRET = "YOUR_WECHAT_APP_SECRET";
        context = this;
        // The API object must exist before handleIntent below, since the SDK dispatches the
        // launching intent through it.
        api = WXAPIFactory.createWXAPI(this, appId);
        service = RetrofitManagerWechat.getInstance().getService(PayService.class);
        service2 = RetrofitManager.getInstance().getService(UserService.class);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one, then lets the SDK
        // dispatch it to this handler.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Type 1 is an auth response, which is why the cast to SendAuth.Resp is done here; only
        // ERR_OK starts the chain, and every other error code falls straight through to finish.
        if (baseResp.getType() == 1) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    code = ((SendAuth.Resp) baseResp).code;
                    //获取用户信息
                    getMyId();
                    break;
            }
        } else if (baseResp.getType() == 2) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }
        finish();
    }



    /**
     * Runs the code-for-token exchange on a new thread because getData blocks on the network. A
     * null or empty body, or a reply missing openid or access_token (getString throws), ends the
     * chain with only a printed stack trace.
     */
    private void getAccess_token(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId
                        + "&secret=" + APP_SECRET + "&code="
                        + code + "&grant_type=authorization_code";
                try {
                    String data = getData(path);
                    //判断是否请求成功
                    if (!TextUtils.isEmpty(data)) {
                        //解析字符串
                        JSONObject object = new JSONObject(data);
                        String openid = object.getString("openid").trim();
                        String access_token = object.getString("access_token").trim();
                        getUserMessage(access_token, openid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void getUserMessage(String access_token, String openid) {
        final String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        // run() is called directly, not start(), so the profile request executes on the calling
        // thread, which is the worker thread from getAccess_token.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = getData(url);
                if (!TextUtils.isEmpty(data)) {
                    uploadUserMessage(data);
                }
            }
        }).run();
    }

    /**
     * 提交用户信息至服务器
     */
    private void uploadUserMessage(String data) {
        // Every field is read with getString or getInt, so any missing key throws JSONException
        // and skips the upload; the values are then posted together with userId.
        try {
            JSONObject object = new JSONObject(data);
            final String openid = object.getString("openid");
            final String nickname = object.getString("nickname");
            int sex = object.getInt("sex");
            String language = object.getString("language");
            String city = object.getString("city");
            String province = object.getString("province");
            String country = object.getString("country");
            String headimgurl = object.getString("headimgurl");
            String privilege = object.getString("privilege");
            String unionid = object.getString("unionid");
            Call<GSResponse2> call = service.uploadUserMessage(openid, nickname, sex, language, city, province, country, headimgurl, privilege, unionid, userId);
            call.enqueue(new GCallBack2<GSResponse2>() {
                @Override
                public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                    // Only a successful upload moves on to the cash request; both failure paths
                    // just show a toast.
                    cashSubmit(openid, nickname);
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void cashSubmit(String openid, String nickName) {
        Call<GSResponse2> call = service.getMyRewardCash(openid,userId);
        call.enqueue(new GCallBack2<GSResponse2>() {
            @Override
            public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                Toast.makeText(context, "提现成功，请到微信查看！", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                finish();
            }
            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    public void getMyId() {
        // The IM id saved in preferences identifies the app user; the success path stores userId
        // and only then starts the token exchange, so userId is set before anything sends it.
        String imId = PreferencesUtils.getString("user_im_id");
        Call<GResponse<User>> call = service2.getUserInfoByImId(imId);
        call.enqueue(new GCallBack<GResponse<User>>() {
            @Override
            public void onSuccessed(Call<GResponse<User>> call, GResponse<User> result) {
                User currentUser = result.getData();
                userId = currentUser.getUserid();
                getAccess_token(code);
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
     * Blocks until the whole body is read, so callers run it from worker threads. Any exception is
     * printed and null is returned, which the callers' isEmpty checks treat as no data.
     */
    public String getData(String url) {
        String data = null;
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Response response = okHttpClient.newCall(request).execute();
            data = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
