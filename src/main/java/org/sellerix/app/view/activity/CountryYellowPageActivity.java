/*
 * Shows a rotating banner of featured items for one area above a list of business categories,
 * where each category title is followed by a row of its subcategories. onCreate reads the area id
 * from the intent and starts two independent background requests. Each request parses its response
 * and posts a message so the main-thread handler can build the UI. A banner item opens an
 * information detail page or a product page, depending on its URL. The area id is passed to
 * CYPAdapter together with the flattened category rows.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.view.adapter.CYPAdapter;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.convenientbanner.ConvenientBanner;
import org.sellerix.widget.convenientbanner.holder.CBViewHolderCreator;
import org.sellerix.widget.convenientbanner.holder.Holder;
import org.sellerix.widget.convenientbanner.listener.OnItemClickListener;

public class CountryYellowPageActivity extends AppCompatActivity {

    Activity context;
    RecyclerView.Adapter adapter;
    ConvenientBanner banner;
    RecyclerView recyclerView;
    List<String> imgpaths;
    String areaId;
    String userId;
    String cityId;
    /**
     * Holds the raw "data" text of the category tree. It is written on the worker thread before
     * LIST_DATA_READY is posted and parsed on the main thread.
     */
    String typeTreeJson;

    public static final  int ROLL_DATA_READY=2300;
    public static final int LIST_DATA_READY=3000;
    List<Map> rollViewList=new ArrayList<Map>();
    List<Map> dataList=new ArrayList<Map>();

    /**
     * The handler runs on the main thread because it is created while the activity is constructed.
     * A banner message that arrives with an empty list is ignored.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ROLL_DATA_READY:
                    if(!ListUtils.isEmpty(rollViewList))
                        rollView();
                    break;
                case LIST_DATA_READY:
                    analysisData(typeTreeJson);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_yellow_page);

        context=this;

        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        banner = (ConvenientBanner) findViewById(R.id.beauty_country_banner);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);

        Intent intent = getIntent();
        areaId=intent.getStringExtra("areaId");
        userId= PreferencesUtils.getString("user_name");
        cityId= PreferencesUtils.getString("city_id","1");

        //-----------------roll view-------------------
        String rollViewUrl="http://www.village-portal.example/app/getStreetFocus.php?areaid="+areaId;

        // Starts the banner request. The category request from getCatData runs in parallel on its
        // own thread, and either may finish first, since each message updates only its own view.
        loadRollViewData(rollViewUrl);


        //-------------list--------------
        RecyclerView.LayoutManager manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        getCatData();
    }

    /**
     * Expects {"data":[{id,image,url,words,cityid,areaid,streetid}, ...]}. A missing field throws
     * and ends parsing; items already added are kept, but ROLL_DATA_READY is never posted.
     */
    public void loadRollViewData(final String rollViewUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseData=getData(rollViewUrl);
                if(!(TextUtils.isEmpty(responseData))){
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String jsonData = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(jsonData);

                        // An empty array posts nothing, so the banner is never set up.
                        if (jsonArray != null&&jsonArray.length()>0) {
                            for(int i=0;i<jsonArray.length();i++){
                                String d= jsonArray.getString(i);
                                JSONObject data = new JSONObject(d);
                                Map item = new HashMap();
                                item.put("id", data.getString("id"));
                                item.put("image", data.getString("image"));
                                item.put("url", data.getString("url"));
                                item.put("words", data.getString("words"));
                                item.put("cityid", data.getString("cityid"));
                                item.put("areaid", data.getString("areaid"));
                                item.put("streetid", data.getString("streetid"));
                                rollViewList.add(item);
                            }
                            Message message = new Message();
                            message.what = ROLL_DATA_READY;
                            handler.sendMessage(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        }).start();
    }

    /**
     * Builds the image URL list in the same order as rollViewList, so one click position indexes
     * both lists. Pages turn every 4000 ms.
     */
    public void rollView(){
        imgpaths = new ArrayList<String>();

        for (int i=0;i<rollViewList.size();i++){
            String img=rollViewList.get(i).get("image").toString();
            imgpaths.add(img);
        }


        banner.startTurning(4 * 1000);
        banner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, imgpaths)
                .setPageIndicator(new int[]{R.drawable.home_banner_unselected, R.drawable.home_banner_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if(!ListUtils.isEmpty(rollViewList)){
                            String url=rollViewList.get(position).get("url").toString();
                            if (url.contains("mod=information")) {
                                // Takes the text after the first "id=" up to the next & or #. For
                                // "...?mod=information&id=42#top" this gives "42", which is passed
                                // as the "id" extra.
                                String id=url.split("id=")[1].split("[&#]")[0];
                                Intent intent = new Intent(context, InfoDetailsActivity.class);
                                intent.putExtra("id",id);
                                context.startActivity(intent);
                            } else {
                                // Any other link opens the product page, passing an empty first
                                // argument and the full URL.
                                ProductDetailActivity.to(context,"",url);
                            }
                        }

                    }
                });
    }

    /**
     * Fetches the whole business type tree, which does not depend on the area. Only a "status" of
     * "200", read as a string, stores the data and posts LIST_DATA_READY; any other status shows
     * nothing.
     */
    public void getCatData(){
        final String url="http://village-portal.example/app/getBusinessTypeTree.php";
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseData = getData(url);
                if (TextUtils.isEmpty(responseData)) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseData);
                    if (jsonObject.getString("status").equals("200")) {
                        typeTreeJson = jsonObject.getString("data");
                        Message message = new Message();
                        message.what = LIST_DATA_READY;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Flattens the tree into dataList as pairs of rows: a title row for each type, then one item
     * row holding all of its children. With 3 types dataList gets 6 rows, with titles at 0, 2 and
     * 4 and their children at 1, 3 and 5. This is why an item row is added even when a type has no
     * children.
     */
    public void analysisData(String data){
        try {
            JSONArray typeArray = new JSONArray(data);
            for (int i = 0; i < typeArray.length(); i++) {
                String typeJson = typeArray.get(i).toString();
                JSONObject obj = new JSONObject(typeJson);
                Map titleRow = new HashMap();

                titleRow.put("flag","title");
                titleRow.put("id",obj.getString("typeorder"));
                titleRow.put("content", obj.getString("type_name"));
                dataList.add(titleRow);

                // 无子类也留一行(空表): 标题的"我要入驻"取下一行的 children
                Map itemRow = new HashMap();
                itemRow.put("flag", "item");
                List<Map> childList = new ArrayList<Map>();

                // A type with no children field gets an empty child list instead of causing an
                // error.
                String itemData = obj.optString("children", "[]");
                JSONArray childArray = new JSONArray(itemData);
                for (int j = 0; j < childArray.length(); j++) {
                    String items = childArray.getString(j);
                    JSONObject item = new JSONObject(items);
                    // Child maps use the same id and content keys as title rows but have no flag.
                    Map child = new HashMap();
                    child.put("id", item.getString("typeorder"));
                    child.put("content", item.getString("type_name"));
                    childList.add(child);
                }
                itemRow.put("children",childList);
                dataList.add(itemRow);

            }

            // The adapter is created only after every type parses. On a JSON error the list is
            // left without an adapter, and rows already added stay in dataList.
            adapter = new CYPAdapter(this,dataList,areaId);

            recyclerView.setAdapter(adapter);
        }catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Makes a blocking GET with a new OkHttpClient on each call. It is called only from worker
     * threads and returns the body text, or null on any exception.
     */
    public String getData(String url){
        String responseData=null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            responseData = response.body().string();

        }catch (Exception e){
            e.printStackTrace();
        }
        return responseData;
    }

    /**
     * Holder for one banner page. createView makes a single center-cropped ImageView and keeps it,
     * and UpdateUI loads the page's URL into that view with Glide, showing a placeholder until the
     * image arrives. UpdateUI therefore relies on createView having run first.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // With a null context the load is skipped and the view stays as it is.
            if (context != null) {
                Glide.with(context)
                        .load(data)
                        .placeholder(R.drawable.comm_place_holder)
                        .into(imageView);
            }
        }
    }

}
