/*
 * Shows who shared a post. On start, the post id from the intent is sent to the share endpoint on
 * a worker thread, and each record in the response's "data" array becomes a map of user id, name,
 * share time, count and an optional logo. An adapter is then built over that list, and the worker
 * signals the Handler, which attaches the adapter on the main thread and hides the progress bar.
 * If the request or the parsing fails, the bar is hidden instead and a toast is shown.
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
import org.sellerix.app.view.adapter.InfoShareAdapter;

public class InfoShareActivity extends AppCompatActivity {

    InfoShareAdapter adapter;
    ListView listView;
    ProgressBar progressBar;
    String listDataUrl;
    /**
     * The worker thread appends to it and it is never cleared; it is handed to the adapter only
     * after parsing ends.
     */
    List<Map> infoDataList = new ArrayList<>();

    public static final int LIST_DATA_READY = 3000;


    /**
     * Built in a field initializer, so it runs on the main looper where views may be changed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case LIST_DATA_READY:
                    // The adapter is attached here rather than in the worker, because views must
                    // be touched on the main thread.
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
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
        setContentView(R.layout.activity_info_share);

        listView = (ListView) findViewById(R.id.info_share_listview);
        progressBar = (ProgressBar) findViewById(R.id.list_view_progress);

        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        String infoId = intent.getStringExtra("infoId");

        // infoId is appended to the query without encoding.
        String url = "http://www.infohub.example/getsharemsg.php?infoid="+infoId;
        initData(url);

    }

    public void initData(final String url) {
        // The bar is shown before the thread starts and is hidden either by handler or by
        // hideProgress.
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseData = getData(url);
                analyticData(responseData);
            }
        }).start();

    }

    public void analyticData(String responseData){
        // A null or empty body returns silently; a request failure was already reported in
        // getData.
        if(null!=responseData && !responseData.equals("")){
            try {
                // "data" is read as a string and parsed again as an array. An empty value skips
                // the loop but still builds an adapter over an empty list.
                String dataArray = new JSONObject(responseData).get("data").toString();

                if (!TextUtils.isEmpty(dataArray)) {
                    //把json字符串转化成json数组
                    JSONArray jsonArray = new JSONArray(dataArray);

                    //遍历json数组中的每个json对象并解析
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String datas = jsonArray.get(i).toString();
                        JSONObject item = new JSONObject(datas);

                        Map<String, Object> map = new HashMap<>();
                        // Values are stored as the JSON parser returns them, without converting
                        // them to strings.
                        map.put("userId", item.get("userid"));
                        map.put("cName", item.get("cname"));
                        map.put("shareTime", item.get("share_time"));
                        map.put("shareNumber", item.get("number"));
                        // get throws when "logo" is missing, which ends parsing in the catch; an
                        // empty logo is simply left out of the map.
                        if(!TextUtils.isEmpty(item.get("logo").toString())){
                            map.put("logo", item.get("logo"));
                        }
                        infoDataList.add(map);
                    }

                }
                // The adapter is created on the worker thread; handler attaches it.
                adapter = new InfoShareAdapter(InfoShareActivity.this,infoDataList);
                Message message = new Message();
                message.what = LIST_DATA_READY;
                handler.sendMessage(message);
            }catch (Exception e) {
                e.printStackTrace();
                hideProgress();
            }
        }
    }

    /**
     * Runs the hiding and the toast on the main thread through post.
     */
    private void hideProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(InfoShareActivity.this, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 发送请求拿到结果json的方法
     */
    public String getData(String url) {
        // Blocking call made on the worker thread. On failure it hides the progress and returns
        // null, which analyticData ignores, so the error is reported once.
        String data = null;
        try {
            /*****构建请求部分*****/
            // 创建OkHttpClient 对象；
            OkHttpClient okHttpClient = new OkHttpClient();
            // 创建Request 对象；
            Request request = new Request.Builder().url(url).build();
            /*****发出请求并拿到结果部分*****/
            // 调用Call的execute()发送请求；

            Response response = okHttpClient.newCall(request).execute();
            // 获取返回的消息字符串
            data = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
        return data;

    }
}
