/*
 * Lists the subcategories of a chosen category and opens the matching posting screen when a row is
 * tapped. intData downloads the category JSON on a worker thread and fills catList. It also builds
 * the adapter and the click listener there, then signals the main-thread handler, which attaches
 * the adapter to the list. Location ids and the fee passed in by the caller are forwarded
 * unchanged to the next screen.
 */
package org.sellerix.app.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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

public class PublishErjiInfoActivity extends AppCompatActivity {

    ImageView backArrow;
    ListView listView;
    TextView textView;
    SimpleAdapter adapter;
    /**
     * Set only when the intent has a cityId extra; areaId and streetId are read along with it.
     */
    String cityId;
    String areaId;
    String streetId;
    /**
     * Zero means no fee, and the fee is forwarded only when it is nonzero.
     */
    Integer fee = 0;
    /**
     * Filled on the worker thread. Each map holds catid and catname, and a list position maps
     * directly to the tapped row.
     */
    List<Map<String, Object>> catList = new ArrayList<Map<String, Object>>();
    /**
     * Message codes for the handler; the worker thread never touches views itself.
     */
    private static final int CAT_DATA_READY = 1000;
    private static final int CAT_DATA_FAILED = 1001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_erji_info);


        backArrow = (ImageView) findViewById(R.id.back_arrow);
        listView = (ListView) findViewById(R.id.erji_info_listview);
        textView = (TextView) findViewById(R.id.erji_info_title);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        String catId = intent.getStringExtra("catId");
        String catName = intent.getStringExtra("catName");

        // The three location ids are read as a group, based only on whether cityId is present.
        if(intent.hasExtra("cityId")){
            cityId = intent.getStringExtra("cityId");
            areaId = intent.getStringExtra("areaId");
            streetId = intent.getStringExtra("streetId");
        }
        if(intent.hasExtra("fee")){
            fee = intent.getIntExtra("fee",0);
        }
        textView.setText(catName);
        intData(catId);
    }

    /**
     * Expects a response whose data field is an array, and lists only the first element's
     * children. For example, data [{children:[{catid:5,catname:X}]}] yields one row X with catid
     * 5.
     */
    public void intData(String catId) {
        final String  url = "http://www.appsite.example/app/getCategory.php?catid="+catId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseData = getData(url);
                // getData returns null on any network error, which falls through to the failure
                // branch.
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String dataJson = jsonObject.getString("data");
                        // An empty data value sends neither message, so the list stays empty and
                        // no toast is shown.
                        if (!TextUtils.isEmpty(dataJson)) {
                            JSONArray jsonArray = new JSONArray(dataJson);
                            // getString(0) throws on an empty array, and any parse error sends
                            // CAT_DATA_FAILED through the catch block.
                            String firstItem = jsonArray.getString(0);
                            JSONObject firstItemJson = new JSONObject(firstItem);
                            String childrenJson = firstItemJson.getString("children");
                            JSONArray dataArray = new JSONArray(childrenJson);
                            for (int i = 0; i < dataArray.length(); i++) {
                                String datas = dataArray.get(i).toString();
                                JSONObject data = new JSONObject(datas);
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("catid", data.get("catid"));
                                map.put("catname", data.get("catname"));
                                catList.add(map);
                            }
                            // Only catname is bound to the row text; catid stays in the map for
                            // the click handler.
                            adapter = new SimpleAdapter(PublishErjiInfoActivity.this, catList, R.layout.listitem_publish_erji, new String[]{"catname"}, new int[]{R.id.menu_item_text});
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                @Override
                                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                                    String cid = catList.get(position).get("catid").toString();
                                                                    Intent intent;
                                                                    // The tapped category id decides which posting
                                                                    // screen opens.
                                                                    if(PostRichInformationActivity.isRichInformation(cid)){
                                                                        intent = new Intent(PublishErjiInfoActivity.this, PostRichInformationActivity.class);
                                                                    }else{
                                                                        intent = new Intent(PublishErjiInfoActivity.this, PostInformationActivity.class);
                                                                    }
                                                                    // Location ids are forwarded only when cityId is
                                                                    // non-empty, and then all three go together.
                                                                    if(!TextUtils.isEmpty(cityId)){
                                                                        intent.putExtra("cityId",cityId);
                                                                        intent.putExtra("areaId",areaId);
                                                                        intent.putExtra("streetId",streetId);
                                                                    }
                                                                    if(fee!=0){
                                                                        intent.putExtra("fee",fee);
                                                                    }
                                                                    intent.putExtra("catid",cid);
                                                                    startActivity(intent);
                                                                }
                                                            }

                            );
                            // The list receives the adapter only in the handler, on the main
                            // thread.
                            Message message = new Message();
                            message.what = CAT_DATA_READY;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(CAT_DATA_FAILED);
                    }

                } else {
                    handler.sendEmptyMessage(CAT_DATA_FAILED);
                }

            }
        }).start();
    }
    /**
     * Created with the no-argument constructor while the activity is instantiated, so it handles
     * messages on the main thread's looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CAT_DATA_READY:
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case CAT_DATA_FAILED:
                    Toast.makeText(PublishErjiInfoActivity.this, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Blocking GET, so it must run off the main thread. Returns the body text whatever the HTTP
     * status, or null when the request or the read throws.
     */
    public String getData(String url) {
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
}
