/*
 * Hosts a local HTML service page in a bridge web view and returns the service chosen on that page
 * to the calling activity. The page calls the "callNative" handler with JSON. The handler pulls
 * out the service details and the amount, puts them in a result intent and finishes.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.library.jsbridge.BridgeHandler;
import org.sellerix.library.jsbridge.BridgeWebView;
import org.sellerix.library.jsbridge.CallBackFunction;

public class TopServiceActivity extends AppCompatActivity {
    Activity context;//当前页面
    BridgeWebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_service);

        context = this;
        //返回按钮事件
        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回
            }
        });
        //JsBridge
        webview = (BridgeWebView)findViewById(R.id.webView);
        // Loads the page from the app's bundled assets, not from the network.
        webview.loadUrl("file:///android_asset/h5/service_top.html");
        webview.getSettings().setJavaScriptEnabled(true);

        webview.registerHandler("callNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // An empty payload is ignored and the page stays open.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        //获取html页面的交互参数
                        String datas = new JSONObject(data).getString("data");//服务信息
                        String total = new JSONObject(datas).getString("totalAmount");//支付金额
                        // totalAmount must be an integer string. "12.5" throws
                        // NumberFormatException, which is only logged like malformed JSON.
                        Integer fee = Integer.parseInt(total);//String转Integer
                        //数据传递
                        Intent intent=new Intent();
                        intent.putExtra("data", datas);//服务信息
                        intent.putExtra("fee", fee);//支付金额
                        // The caller receives RESULT_OK with the inner JSON text under "data" and
                        // the integer under "fee" in its onActivityResult.
                        setResult(RESULT_OK, intent);//这里面的两个参数主要用于子窗口传递信息回到父窗口
                        finish();
                    } catch (JSONException e) {
                        // Parse failures are only logged; no result is set and the page stays
                        // open.
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
