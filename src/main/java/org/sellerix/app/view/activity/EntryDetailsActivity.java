/*
 * Shows the users who have settled in one area. onCreate builds a request URL from the countryId
 * extra, and initData fetches and parses it on a worker thread. The result goes to the main-thread
 * handler as a DATA_READY or NO_DATA message. The worker fills dataList, peopleCount and adapter,
 * and the handler reads them only after DATA_READY arrives, so these fields are the state the two
 * threads share. The list is drawn as a four-column grid.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import org.sellerix.app.view.adapter.EntryAdapter;

public class EntryDetailsActivity extends AppCompatActivity {
    /**
     * Message codes sent from the worker thread; handleMessage ignores any other value.
     */
    public static final int DATA_READY = 10;
    public static final int NO_DATA = 11;

    ProgressBar progressBar;
    TextView peoples;

    /**
     * Set to the length of the parsed array. For example, an array of 5 entries gives 5, which the
     * handler shows in the header text.
     */
    int peopleCount = 0; // 人数
    Activity context;
    RecyclerView recyclerView;
    EntryAdapter adapter;

    String countryName;
    String countryId;
    String url;

    /**
     * Holds one raw map per user, keyed by the names copied in the parse loop: signId, userId,
     * cName, sex, phone, email, score and logo.
     */
    List<Map> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_details);
        context = this;
        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EntryDetailsActivity.this.finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.list_view_progress);
        TextView title = (TextView) findViewById(R.id.country_title);
        peoples = (TextView) findViewById(R.id.entry_peoples);
        recyclerView = (RecyclerView) findViewById(R.id.detail_recyclerview);
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(manager);
        Intent intent = getIntent();
        countryId = intent.getStringExtra("countryId");
        countryName = intent.getStringExtra("countryName");
        // A null countryName shows as "null" in the title, because of string concatenation.
        title.setText(countryName + "入驻详情");
        // The base address ends with the streetid parameter, and initData appends countryId to it.
        // A null id becomes the text "null".
        url = "http://www.app-host.example/app/getUserListByFollowCity.php?streetid=";
        initData();
    }

    public void initData() {
        url += countryId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a blocking network call, which is why it runs off the main thread.
                String responseData = getData(url);
                Message message = new Message();
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        JSONObject jsonObj = new JSONObject(responseData);
                        String dataJson = jsonObj.getString("data");

                        // A missing "data" key throws and is caught below. An empty string or the
                        // literal "[]" counts as no data.
                        if (!TextUtils.isEmpty(dataJson) && !dataJson.equals("[]")) {
                            JSONArray jsonArray = new JSONArray(dataJson);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                peopleCount = jsonArray.length();
                                String data = jsonArray.get(i).toString();
                                JSONObject item = new JSONObject(data);
                                Map map = new HashMap();
                                // Each JSON field is copied under a renamed key; for example,
                                // "mobile" becomes "phone" and "cname" becomes "cName". A missing
                                // field makes get throw, which ends parsing and sends NO_DATA.
                                map.put("signId", item.get("signid"));
                                map.put("userId", item.get("userid"));
                                map.put("cName", item.get("cname"));
                                map.put("sex", item.get("sex"));
                                map.put("phone", item.get("mobile"));
                                map.put("email", item.get("email"));
                                map.put("score", item.get("score"));
                                map.put("logo", item.get("logo"));

                                dataList.add(map);
                            }

                            // The adapter is built here but attached in handleMessage, because
                            // views may only be touched on the main thread.
                            adapter = new EntryAdapter(context, dataList);
                            message.what = DATA_READY;
                            handler.sendMessage(message);
                        } else {
                            message.what = NO_DATA;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse error, including a body that is not JSON, ends as NO_DATA, the
                        // same as an empty response.
                        handler.sendEmptyMessage(NO_DATA);
                    }
                } else {
                    message.what = NO_DATA;
                    handler.sendMessage(message);
                }

            }
        }).start();
    }

    // 获取数据
    public String getData(String url) {
        // Uses a new OkHttpClient for each call and returns the body text whatever the HTTP
        // status. It returns null on any exception, such as no network, and initData treats that
        // like an empty reply.
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Created with the no-argument constructor while the activity object is built, so it handles
     * messages on that thread's looper, the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DATA_READY:
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // peopleCount was written by the worker before the message was sent.
                    peoples.setText("当前入驻人数：" + peopleCount);
                    progressBar.setVisibility(View.GONE);
                    break;
                case NO_DATA:
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
