/*
 * Lists villages in a ListView, each row showing a name, an image loaded with Glide and a follow
 * button whose state depends on whether attentionMap holds the row's placeId. Tapping follow
 * checks a count kept in the "data" SharedPreferences against a cap of 30, then calls a web
 * endpoint through getData on a background thread. On a "200" status the stored count goes up by
 * one, and the placeId is added to attentionMap and the list redrawn on the UI thread.
 * ATTENTION_SUCCESS or ATTENTION_FAIL is then sent to the supplied handler. The constructor casts
 * its Activity to CountryListActivity, so it must be given that activity.
 */
package org.sellerix.app.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.view.activity.CountryListActivity;

public class VillagesAdapter extends BaseAdapter {
    /**
     * One map per row; getView requires "placeId" and "placeName" in each and uses "img" when
     * present.
     */
    List<Map> dataList;
    ListView listView;
    Activity context;
    Handler handler;
    CountryListActivity countryActivity;
    String userId;
    /**
     * Only the presence of a placeId key is checked, never its value; new follows are put into the
     * same map object the caller passed in.
     */
    Map attentionMap;
    /**
     * Message codes posted to the handler once a follow request has been answered.
     */
    public static final int ATTENTION_SUCCESS = 2000;
    public static final int ATTENTION_FAIL = 3000;

    public VillagesAdapter(Activity context, List<Map> dataList, Handler handler, String userId, Map attentionMap) {
        super();
        this.context = context;
        this.dataList = dataList;
        this.handler = handler;
        this.userId = userId;
        this.attentionMap = attentionMap;

        // Throws ClassCastException when the activity passed in is not a CountryListActivity.
        countryActivity = (CountryListActivity) context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    public class ViewHolder {
        TextView name;
        ImageView image;
        public TextView attention;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (listView == null) {
            listView = (ListView) parent;
        }

        // A new row is inflated and its views looked up only once; the holder is kept as the tag
        // so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_villages_list, null);

            viewHolder.name = (TextView) convertView.findViewById(R.id.villages_name);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.villages_img);
            viewHolder.attention = (TextView) convertView.findViewById(R.id.villages_attention);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Items must be HashMap instances, or this cast throws ClassCastException.
        Map item = (HashMap) getItem(position);

        // toString throws NullPointerException if a row lacks "placeId" or "placeName".
        final String placeId = item.get("placeId").toString();
        String placeName = item.get("placeName").toString();

        viewHolder.name.setText(placeName);

        if (item.containsKey("img")){
            String picUrl = item.get("img").toString();
            if (context != null) {
                Glide.with(context).load(picUrl).placeholder(R.drawable.comm_place_holder).into(viewHolder.image);
            }
        } else {
            // Cancelling any Glide load still pending on a recycled view keeps an older image from
            // later replacing the placeholder.
            Glide.clear(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.comm_place_holder);
        }

        // A followed village shows the grey "已关注" label with the second border drawable and takes
        // no clicks.
        if (attentionMap.containsKey(placeId)) {
            viewHolder.attention.setText("已关注");
            viewHolder.attention.setTextColor(Color.parseColor("#999999"));
            Drawable followedBackground = ContextCompat.getDrawable(context, R.drawable.textview_border_select2);
            viewHolder.attention.setBackground(followedBackground);
            // A recycled row drops the follow listener of the village it showed before.
            viewHolder.attention.setOnClickListener(null);
        } else {
            viewHolder.attention.setText("关注");
            viewHolder.attention.setTextColor(Color.parseColor("#ff5d3c"));
            Drawable followBackground = ContextCompat.getDrawable(context, R.drawable.textview_border_select);
            viewHolder.attention.setBackground(followBackground);

            viewHolder.attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences pref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    // The count is read at click time and defaults to 0; once it reaches 30, only
                    // the toast is shown and no request is made.
                    final int myAttentionCount = pref.getInt("myAttentionCount", 0);
                    if (myAttentionCount >= 30) {
                        Toast.makeText(context, "最多可关注30个村！", Toast.LENGTH_SHORT).show();
                    } else {
                        final String url = "http://www.villages.example/addmemberstreet.php?userid=" + userId + "&streetid=" + placeId;
                        // The blocking HTTP call in getData runs on its own thread, so it stays
                        // off the UI thread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String responseData = getData(url);
                                // An empty body, or null because getData failed, is reported as
                                // ATTENTION_FAIL.
                                if (!TextUtils.isEmpty(responseData)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseData);
                                        // A body without "status" throws JSONException here, which
                                        // is caught below, so the handler then gets no message.
                                        String status = jsonObject.getString("status");
                                        // 通过handler更新UI
                                        Message message = new Message();
                                        if (status.equals("200")) {
                                            SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                                            // Stores the value read at click time plus one, for
                                            // example 5 becomes 6.
                                            editor.putInt("myAttentionCount", myAttentionCount + 1);
                                            editor.apply();
                                            message.what = ATTENTION_SUCCESS;
                                            // Noted, and the rows shown again as followed, on the UI thread.
                                            context.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Changing the map and redrawing on the UI thread
                                                    // keeps getView's reads in step; the redraw switches
                                                    // this row to the followed style and clears its
                                                    // listener.
                                                    attentionMap.put(placeId, true);
                                                    notifyDataSetChanged();
                                                }
                                            });
                                        } else {
                                            message.what = ATTENTION_FAIL;
                                        }
                                        //将Message对象发送出去
                                        handler.sendMessage(message);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    handler.sendEmptyMessage(ATTENTION_FAIL);
                                }
                            }
                        });
                        thread.start();
                    }
                }
            });
        }
        return convertView;
    }

    //Okhttp发起请求
    public String getData(String url) {
        // Blocks until the whole response arrives, using a new OkHttpClient each call; the body is
        // returned whatever the HTTP status, and null on any exception.
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
