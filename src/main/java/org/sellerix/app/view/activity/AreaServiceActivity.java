/*
 * Hosts a local HTML page in a BridgeWebView where the user picks an area service. sendDataToJs
 * passes the city list to the page through the "callH5" handler. The page replies by calling
 * "callNative" with its selection. For a well-formed reply, the activity returns the inner JSON
 * string as "data" and the integer amount as "fee" with RESULT_OK, then finishes. A malformed
 * reply is only logged and the page stays open. The back arrow finishes without setting a result,
 * so the caller gets Android's default RESULT_CANCELED.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.bean.CityInforBean;
import org.sellerix.library.jsbridge.BridgeHandler;
import org.sellerix.library.jsbridge.BridgeWebView;
import org.sellerix.library.jsbridge.CallBackFunction;

public class AreaServiceActivity extends AppCompatActivity {

    BridgeWebView webview;
    Activity context;
    String cityId;
    List<CityInforBean> cityList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_service);

        context=this;


        ImageView back= (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaServiceActivity.this.finish();
            }
        });

        webview= (BridgeWebView) findViewById(R.id.webView);
        webview.loadUrl("file:///android_asset/h5/service_area.html");
        webview.getSettings().setJavaScriptEnabled(true);
        // The list comes from the "cityList" Serializable extra. sendDataToJs loops over it, so
        // the caller must supply this extra.
        cityList= (List<CityInforBean>) getIntent().getSerializableExtra("cityList");
        sendDataToJs();


        webview.registerHandler("callNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // An empty or null message is ignored. The if statement covers the whole try block
                // that follows.
                if(!TextUtils.isEmpty(data))
                try {
                    // The expected shape is {"data":"<json>"}, where the inner JSON holds "amount"
                    // as an integer. For example, {"data":"{\"amount\":\"30\"}"} gives fee 30. A
                    // value like "30.5" makes parseInt throw NumberFormatException, which is only
                    // logged like malformed JSON.
                    JSONObject jsonObject = new JSONObject(data);
                    String datas=jsonObject.getString("data");
                    JSONObject jsonObj=new JSONObject(datas);
                    String total= jsonObj.getString("amount");
                    Integer fee = Integer.parseInt(total);
                    Intent intent=new Intent();
                    // Passes the inner JSON string back unchanged, so the caller can read any
                    // fields besides amount.
                    intent.putExtra("data",datas);
                    intent.putExtra("fee",fee);
                    setResult(RESULT_OK,intent);
                    AreaServiceActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }

        });




    }

    /**
     * Builds a JSON array with one object per city, each holding only cityid and cityname. A
     * JSONException on one city drops that entry and keeps the rest. The page's reply to callH5 is
     * ignored.
     */
    public void sendDataToJs(){
        JSONArray jsonArray = new JSONArray();

        for(int i=0;i<cityList.size();i++){
            CityInforBean bean = cityList.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cityid",bean.getCityid());
                jsonObject.put("cityname",bean.getCityname());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        webview.callHandler("callH5", jsonArray.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {


            }
        });
    }

}
