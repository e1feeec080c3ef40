/*
 * Loads and lists the businesses of one category in one area. onCreate builds the request from the
 * "id" and "areaId" extras and calls initData, which runs getData and then analyticData on a new
 * thread. analyticData turns the JSON "data" array into name and contact rows, stores them in
 * businessList and sends LIST_DATA_READY to the handler, which binds the list on the main thread
 * and hides the progress bar. Network and parse failures go through showLoadError, which also
 * moves the work back to the main thread.
 */
package org.sellerix.app.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sellerix.app.R;

/**
 * 黄页某一类商家: 列出在该镇(areaId)登记在这一类型(id)下的商家. 由 ItemViewHolder 打开, extras id, name, areaId.
 */
public class YellowPageCatInfoActivity extends AppCompatActivity {

    ListView listView;
    ProgressBar progressBar;
    List<Map<String, String>> businessList = new ArrayList<>();

    /**
     * The message code for "rows ready"; the handler ignores any other code.
     */
    public static final int LIST_DATA_READY = 3000;

    /**
     * Created on the main thread as a field, so handleMessage and posted runnables run there,
     * where views may be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LIST_DATA_READY:
                    // Each row uses the two-line system layout, with "name" on the first line and
                    // "contact" on the second.
                    listView.setAdapter(new SimpleAdapter(YellowPageCatInfoActivity.this, businessList,
                            android.R.layout.simple_list_item_2, new String[]{"name", "contact"},
                            new int[]{android.R.id.text1, android.R.id.text2}));
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yellow_page_cat_info);

        listView = (ListView) findViewById(R.id.yp_cat_listview);
        progressBar = (ProgressBar) findViewById(R.id.list_view_progress);

        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.yp_cat_title)).setText(intent.getStringExtra("name"));
        // The type id and area id extras go into the query string unchanged.
        String url = "http://www.village-portal.example/app/getBusinessList.php?typeid=" + intent.getStringExtra("id")
                + "&areaid=" + intent.getStringExtra("areaId");
        initData(url);
    }

    public void initData(final String url) {
        progressBar.setVisibility(View.VISIBLE);
        // Network I/O runs on a worker thread because it may not run on the main thread; only the
        // handler touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                analyticData(getData(url));
            }
        }).start();
    }

    public void analyticData(String responseData) {
        // Null comes back when getData failed, and getData has already shown the error, so nothing
        // more happens here.
        if (TextUtils.isEmpty(responseData)) {
            return;
        }
        try {
            // The "data" field is read and parsed again as an array. A missing field or a value
            // that is not an array throws, which ends in the error toast.
            JSONArray jsonArray = new JSONArray(new JSONObject(responseData).get("data").toString());
            List<Map<String, String>> rows = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                map.put("name", item.getString("business_man_name"));
                // business_man_name and mobile are required and throw when missing; area and
                // address use optString, which gives an empty string when absent. Mobile 123, area
                // "East" and no address give "123  East ".
                map.put("contact", item.getString("mobile") + "  " + item.optString("area") + " " + item.optString("address"));
                rows.add(map);
            }
            // The rows are built in a local list and assigned in one step before the message is
            // sent, so the handler binds the finished list.
            businessList = rows;
            Message message = new Message();
            message.what = LIST_DATA_READY;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            showLoadError();
        }
    }

    /**
     * 发送请求拿到结果json的方法
     */
    public String getData(String url) {
        String data = null;
        try {
            // execute blocks the calling thread until the response arrives; here it is called only
            // from the worker thread.
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Response response = okHttpClient.newCall(request).execute();
            data = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            showLoadError();
        }
        return data;
    }

    /**
     * Called from the worker thread, so it goes through the handler to hide the progress bar and
     * show the toast on the main thread.
     */
    private void showLoadError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(YellowPageCatInfoActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
