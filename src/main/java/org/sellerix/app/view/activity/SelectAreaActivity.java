/*
 * Shows a bundled H5 page in a bridge web view, passes it the city list from the launching intent,
 * and turns its "callNative" messages into actions. Each message carries an action code: "1"
 * starts a pay-to-view payment, "2" a share payment and "3" a top payment, and any other value
 * opens the info details screen and closes this one. Payment requests go through PayService with
 * the user id, info id and body loaded in onCreate. The trade number from the reply is saved to
 * the "data" preferences, and the rest of the reply becomes a pay request sent through the WeChat
 * SDK.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.bean.CityInforBean;
import org.sellerix.app.bean.WechatPayBean;
import org.sellerix.app.service.PayService;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.jsbridge.BridgeHandler;
import org.sellerix.library.jsbridge.BridgeWebView;
import org.sellerix.library.jsbridge.CallBackFunction;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

public class SelectAreaActivity extends AppCompatActivity {

    BridgeWebView webview;
    String userId;
    String cityId;
    Map param = new HashMap();
    private IWXAPI api;
    PayService service2;
    Activity context;
    String body;
    String infoId;
    /**
     * Read from the launching intent as a Serializable list; sendDataToJs iterates it directly, so
     * it must be set before that call.
     */
    List<CityInforBean> cityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);
        context = this;

        //返回上一界面
        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before the handler is registered, because every payment branch enqueues its call
        // on this service.
        service2 = RetrofitManagerWechat.getInstance().getService(PayService.class);

        webview = (BridgeWebView)findViewById(R.id.webView);
        webview.loadUrl("file:///android_asset/h5/selectarea.html");
        // The same body string goes into every payment request made from this screen.
        body = context.getString(R.string.info_body);

        userId = PreferencesUtils.getString("user_name");
        // Falls back to "1" when no city id has been stored.
        cityId = PreferencesUtils.getString("city_id", "1");
        webview.getSettings().setJavaScriptEnabled(true);

        Intent intent = getIntent();
        //获取传参
        infoId = intent.getStringExtra("id");
        cityList = (List<CityInforBean>)intent.getSerializableExtra("cityList");
        // Runs right after loadUrl, so the city list is passed to the page through the bridge
        // rather than in the URL.
        sendDataToJs();

        //注册监听
        webview.registerHandler("callNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // An empty message is ignored, and the bridge callback is never invoked.
                if(!TextUtils.isEmpty(data)) {
                    try {
                        // The message is an outer object whose "data" field is itself a JSON
                        // string, so it is parsed twice. For example,
                        // {"data":"{\"action\":\"2\",\"totalAmount\":\"5\"}"} reaches
                        // getMoneyRewardParam with "share". Each payment method re-parses the full
                        // original string.
                        JSONObject dataObj = new JSONObject(data);
                        String datas = dataObj.getString("data");
                        dataObj = new JSONObject(datas);
                        String action = dataObj.getString("action");
                        if("1".equals(action)) {
                            getParam(data);
                        }else if("2".equals(action)) {
                            getMoneyRewardParam(data,"share");
                        }else if("3".equals(action)) {
                            getMoneyRewardParam(data,"top");
                        }else {
                            //跳转到信息详情界面
                            Intent intent = new Intent(SelectAreaActivity.this, InfoDetailsActivity.class);
                            intent.putExtra("id",infoId);
                            startActivity(intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }


    /**
     * 将城市列表传给H5
     */
    public void sendDataToJs(){

        JSONArray jsonArray = new JSONArray();

        for(int i = 0;i<cityList.size();i++){
                CityInforBean cityinfor = cityList.get(i);
                // Each city becomes {"cityid", "cityname"}. A JSONException skips only that city,
                // and the loop continues.
                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("cityid",cityinfor.getCityid());
                    jsonObject.put("cityname",cityinfor.getCityname());
                    jsonArray.put(jsonObject);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
        }

            // Whatever the page sends back through this callback is ignored.
            webview.callHandler("callH5", jsonArray.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });

    }



    /**
     * 转发、置顶支付接口
     */
    public void getMoneyRewardParam(String data,String payType){
        String amount = "";
        String value = "";
        if(!TextUtils.isEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);
                String datas = dataObj.getString("data");
                dataObj = new JSONObject(datas);
                // The value sent to the server is the inner object without "action", so
                // totalAmount stays inside value as well. For example,
                // {"action":"3","totalAmount":"10"} gives amount "10" and value
                // {"totalAmount":"10"}.
                dataObj.remove("action");        //移除action字段
                amount = dataObj.getString("totalAmount");
                value = dataObj.toString();
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // payType is "share" or "top", as chosen by the handler.
        Call<GSResponse2<WechatPayBean>> call = service2.getWechatPayParam(userId, infoId, payType, value, body, amount);
        call.enqueue(new GCallBack2<GSResponse2<WechatPayBean>>() {


            @Override
            public void onSuccessed(Call<GSResponse2<WechatPayBean>> call, GSResponse2<WechatPayBean> result) {
                WechatPayBean bean = result.getData();
                SharedPreferences pre = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = pre.edit();
                // The trade number is stored under "outTradeNo" before toWechat runs, so it is
                // already saved when the pay request is sent.
                editor.putString("outTradeNo", bean.getOut_trade_no());
                editor.apply();
                toWechat(bean);
            }

            @Override
            public void onError(int code, String msg) {
                // A server error code and a network failure (onFailed) both show the same toast,
                // and nothing is retried.
                Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();

            }
        });
    }



    /**
     * 付费查看接口调用
     */
    public void getParam(String data){
        String amount = "";
        String value = "";
        String payType = "info";
        if(!TextUtils.isEmpty(data)) {
            try {
                JSONObject dataObj = new JSONObject(data);
                String datas = dataObj.getString("data");
                dataObj = new JSONObject(datas);
                // Unlike the share and top path, amount and value are read as separate fields of
                // the inner object, and payType is always "info".
                amount = dataObj.getString("amount");
                value = dataObj.getString("value");
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Call<GSResponse2<WechatPayBean>> call = service2.getWechatPayParam(userId, infoId, payType, value, body, amount);
        call.enqueue(new GCallBack2<GSResponse2<WechatPayBean>>() {


            @Override
            public void onSuccessed(Call<GSResponse2<WechatPayBean>> call, GSResponse2<WechatPayBean> result) {
                WechatPayBean bean = result.getData();
                SharedPreferences pre = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = pre.edit();
                editor.putString("outTradeNo", bean.getOut_trade_no());
                editor.apply();
                toWechat(bean);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 跳转到微信支付界面
     */
    public void toWechat(WechatPayBean bean){
        // Every payment field is copied unchanged from the server's reply, so the sign the server
        // computed stays paired with the values it covers.
        PayReq req = new PayReq();
        /*
         * 以下参数由服务端获取
         */
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackages();
        req.sign = bean.getSign();
        req.extData = "app data";
        api = WXAPIFactory.createWXAPI(this, bean.getAppid()); // 初始化一个WXAPIImpl

        String WXAppid = "WECHAT_APP_ID_PLACEHOLDER";
        // 将应用的appId注册到微信
        api.registerApp(WXAppid);

        // 发送支付请求
        api.sendReq(req);
    }




}
