/*
 * Shows a bundled HTML page in a bridged web view and returns the amount the page reports to the
 * calling activity. The page calls the "callNative" handler with a JSON payload whose "data" entry
 * holds another JSON object. Its "totalAmount" is parsed as an integer. That nested data and the
 * integer fee are set as the RESULT_OK result before the activity finishes.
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

public class RepackServiceActivity extends AppCompatActivity {

    Activity context;
    BridgeWebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repack_service);
        context = this;

        // Finishing here sets no result, so the caller receives the default cancelled result.
        ImageView back = (ImageView)findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webview = (BridgeWebView)findViewById(R.id.webView);
        webview.loadUrl("file:///android_asset/h5/service_redpack.html");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.registerHandler("callNative", new BridgeHandler(){
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty payloads are ignored and the page stays open.
                if(!TextUtils.isEmpty(data)){
                    try {
                        String datas = new JSONObject(data).getString("data");
                        // For data {"data":"{\"totalAmount\":\"500\"}"}, datas is the inner JSON
                        // text and total is "500".
                        String total = new JSONObject(datas).getString("totalAmount");
                        // A value such as "12.5" throws NumberFormatException, which is caught
                        // below, so no result is set and the activity stays open.
                        Integer fee = Integer.parseInt(total);

                        Intent intent = new Intent();
                        intent.putExtra("data", datas);
                        intent.putExtra("fee", fee);
                        // The raw inner JSON text is returned alongside the fee so the caller can
                        // read other fields.
                        setResult(RESULT_OK, intent);
                        context.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

}
