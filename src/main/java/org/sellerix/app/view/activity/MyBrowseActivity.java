/*
 * Shows the user's browsing history page by page, fetched from a URL that ends in "&page="
 * followed by a page number. Startup fetches page 1 on a worker thread, and each pull-up load-more
 * raises page and fetches the next; pull-down refresh only closes its indicator. getData blocks,
 * analyticData parses on that same worker thread, and handler appends the rows to infoDataList on
 * the main thread, the only place the list changes.
 */
package org.sellerix.app.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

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
import org.sellerix.app.view.adapter.MyAdapters;

public class MyBrowseActivity extends AppCompatActivity {
    ListView listView;
    String listDataUrl;
    MyAdapters myAdapter;
    ProgressBar progressBar;
    List<Map> infoDataList=new ArrayList<>();
    public static final int LIST_DATA_READY=3000;
    public static final int LIST_DATA_REFRESH_READY=4000;
    PullToRefreshLayout pullToRefreshLayout;
    /**
     * Last page requested. It starts at 1 to match the first request, and loadMore raises it
     * before fetching, so the first pull-up asks for page 2.
     */
    private int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_browse);

        ImageButton backArrow=(ImageButton)findViewById(R.id.back_arrow);
        backArrow .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar=(ProgressBar)findViewById(R.id.list_view_progress);

        listView=(ListView)findViewById(R.id.my_browse_listview);

        String userId=getIntent().getStringExtra("userId");
        // The page number is appended later, e.g. page 3 gives a URL ending in "&page=3".
        listDataUrl="http://www.service-host.example/gethistory.php?userid=" + userId + "&page=";

        initListData(listDataUrl);

        // Only installs the pull listeners; the first page is already loading.
        refreshData(listDataUrl);

    }
    //获取数据
    public void initListData(final String listDataUrl){
        // Always page 1, independent of the page field.
        final String realUrl = listDataUrl + "1";
        progressBar=(ProgressBar)findViewById(R.id.list_view_progress);
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取data
                String responseData = getData(realUrl);
                analyticData(responseData, LIST_DATA_READY);
            }
        }).start();
    }

    //下拉刷新
    public void refreshData( final String listDataUrl){
        pullToRefreshLayout=(PullToRefreshLayout)findViewById(R.id.pull_to_refresh);
        pullToRefreshLayout.setFootHeight(1);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Pull-down does not reload anything; it only ends the refresh animation.
                pullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                // Raised on the main thread before the request starts, whether or not the fetch
                // succeeds.
                page++;
                String realUrl = listDataUrl + page;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //获取data
                        String responseData = getData(realUrl);
                        analyticData(responseData, LIST_DATA_REFRESH_READY);
                    }
                }).start();
            }
        });
    }

    //解析json
    public void analyticData(String responseData, int flag){
        // Stays an empty list when "data" is an empty string or an empty array. It becomes null on
        // an empty or missing response or any parse error, and addItems treats null as a failure.
        List<Map> newItems = new ArrayList<>();
        if (responseData != null && !responseData.equals("")) {
            try {
                JSONObject j = new JSONObject(responseData);
                String posts = j.get("data").toString();
                if (!TextUtils.isEmpty(posts)) {
                    JSONArray array = new JSONArray(posts);
                    for (int i = 0; i < array.length(); i++) {
                        String value = array.get(i).toString();
                        JSONObject jsonObject = new JSONObject(value);
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", jsonObject.get("id"));
                        map.put("catid", jsonObject.get("catid"));
                        map.put("title", jsonObject.get("title"));
                        map.put("content", jsonObject.get("content"));
                        if (jsonObject.has("img_path")) {
                            map.put("img", jsonObject.get("img_path"));
                        }
                        map.put("time", jsonObject.get("begintime"));
                        map.put("hit", jsonObject.get("hit"));
                        // isTop is always empty for history rows.
                        map.put("isTop", "");
                        newItems.add(map);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                newItems = null;
            }
        } else {
            newItems = null;
        }
        Message msg = new Message();
        // Only the first-page result builds the adapter, over infoDataList itself. It is built
        // here on the worker thread and installed by handler.
        if (flag == LIST_DATA_READY) {
            myAdapter = new MyAdapters(this, infoDataList);
        }
        msg.what = flag;
        msg.obj = newItems;
        handler.sendMessage(msg);
    }

    @SuppressWarnings("unchecked")
    private void addItems(Object items) {
        if (items != null) {
            infoDataList.addAll((List<Map>) items);
        } else {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    //获取数据
    public String getData(String url){
        String responseData = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            responseData = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseData;
    }


    /**
     * Bound to the main looper, so list changes and view updates happen there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LIST_DATA_READY:
                    addItems(msg.obj);
                    // The first-page adapter is installed even on failure, showing whatever
                    // infoDataList already holds.
                    listView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                    break;
                case LIST_DATA_REFRESH_READY:
                    addItems(msg.obj);
                    // A load-more result can arrive before the first page's result, while
                    // myAdapter is still null; the adapter is then created here.
                    if (myAdapter == null) {
                        myAdapter = new MyAdapters(MyBrowseActivity.this, infoDataList);
                        listView.setAdapter(myAdapter);
                    }
                    myAdapter.notifyDataSetChanged();
                    // Closes the load-more indicator even when the page failed to load.
                    pullToRefreshLayout.finishLoadMore();
                    break;
                default:
                    break;
            }
        }
    };
}
