/*
 * Shows the streets the user follows and lets the user pick one or stop following it. Tapping a
 * row hands its city, area and street ids and its name back to MyAttentionActivity as an OK result
 * and finishes that activity. Tapping a row's delete label asks for confirmation, and then a
 * background thread calls the server through getData. On a "200" status it lowers the stored
 * follow count, clears the remembered street if it matches and removes the row. The outcome
 * reaches the caller's handler as ATTENTION_CANCEL_SUCCESS or ATTENTION_CANCEL_FAILURE.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import org.sellerix.app.bean.User;
import org.sellerix.app.view.activity.MyAttentionActivity;

public class MyAttentionAdapter extends BaseAdapter {
    /**
     * The what values sent to the handler after an unfollow attempt; the two must stay distinct
     * for the handler to tell the outcomes apart.
     */
    public static final int ATTENTION_CANCEL_SUCCESS = 5000;
    public static final int ATTENTION_CANCEL_FAILURE = 7000;

    MyAttentionActivity attentionActivity;
    Activity context;
    String userId;
    /**
     * The caller's list, changed here: a successful unfollow removes the row's map through a
     * Runnable posted to handler. Each map must hold non-null streetName, cityId, areaId and
     * streetId values, which are read with toString.
     */
    List<Map> dataList;
    User currentUser;
    /**
     * Receives both the removal Runnable and the result message, so the list change runs on the
     * handler's thread rather than the request thread.
     */
    Handler handler;

    private ListView listView;

    public MyAttentionAdapter(Activity context, Handler handler, String userId, List<Map> dataList,
                              User currentUser, MyAttentionActivity attentionActivity) {
        this.context = context;
        this.dataList = dataList;
        this.userId = userId;
        this.handler = handler;
        this.currentUser = currentUser;
        this.attentionActivity = attentionActivity;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * Caches the three child views of an inflated row, stored as the row's tag so recycled rows
     * skip findViewById.
     */
    class ViewHolder {
        TextView name;
        TextView delete;
        ImageView image;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (listView == null) {
            listView = (ListView) parent;
        }
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_attention_info_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.my_attention_name);
            viewHolder.delete = (TextView) convertView.findViewById(R.id.my_attention_delete);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.my_attention_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Map item = (HashMap) getItem(position);

        viewHolder.name.setText(item.get("streetName").toString());
        // Without an img key, the pending Glide load is cleared and the placeholder is set, so a
        // recycled row does not show another street's image.
        if (item.containsKey("img")) {
            String path = item.get("img").toString();
            if (context != null) {
                Glide.with(context)
                        .load(path)
                        .placeholder(R.drawable.comm_place_holder)
                        .into(viewHolder.image);
            }
        } else {
            Glide.clear(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.comm_place_holder);
        }
        // Replaced on every bind and reads the tapped row by the click's own position. areaId is
        // passed under townId and streetId under villageId, so the receiver reads those extra
        // names.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map data = dataList.get(position);

                Intent intent = new Intent();
                intent.putExtra("cityId", data.get("cityId").toString());
                intent.putExtra("townId", data.get("areaId").toString());
                intent.putExtra("villageId", data.get("streetId").toString());
                intent.putExtra("villageName", data.get("streetName").toString());
                attentionActivity.setResult(Activity.RESULT_OK,intent);
                attentionActivity.finish();
            }
        });

        viewHolder.delete
                .setOnClickListener(new View.OnClickListener() {
                    // Captured when the listener is created during binding, so the dialog names
                    // the street this row showed at that time.
                    String streetName = dataList.get(position).get("streetName").toString();
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(context).setTitle("提示")
                                .setMessage("确定取消关注" + streetName + "吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The count is read on the UI thread when the user
                                        // confirms, before the request starts; a stored 3 is
                                        // written back as 2 on success, and a missing key reads as
                                        // 0.
                                        SharedPreferences infos = context.getSharedPreferences("data", 0);
                                        final int myAttentionCount = infos.getInt("myAttentionCount", 0);

                                        final String streetId = dataList.get(position).get("streetId").toString();
                                        // Built at confirm time from this adapter's userId and the
                                        // row's streetId as query parameters.
                                        final String thisurl = "http://www.app-server.example/delmemberstreet.php?userid=" + MyAttentionAdapter.this.userId + "&streetid=" + streetId;

                                        /**
                                         * 加载数据
                                         */
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // getData blocks on the network, which is why it
                                                // runs on this new thread. A null result means the
                                                // request itself threw, and it is reported as
                                                // failure.
                                                String responseData = getData(thisurl);
                                                if (responseData == null) {
                                                    handler.sendEmptyMessage(ATTENTION_CANCEL_FAILURE);
                                                    return;
                                                }
                                                try {
                                                    // A body that is not JSON, or that lacks status,
                                                    // throws JSONException and is reported as failure in
                                                    // the catch below.
                                                    JSONObject reponseObject = new JSONObject(responseData);
                                                    String status = reponseObject.getString("status");
                                                    Message msg = new Message();

                                                    // Only the string "200" counts as success; any other
                                                    // status, such as "500", sends
                                                    // ATTENTION_CANCEL_FAILURE.
                                                    if (status.equals("200")) {
                                                        SharedPreferences.Editor editor = context.getSharedPreferences("data", 0).edit();
                                                        editor.putInt("myAttentionCount", myAttentionCount - 1);
                                                        editor.apply();

                                                        msg.what = ATTENTION_CANCEL_SUCCESS;
                                                        // The removal is posted before the message is sent,
                                                        // so on the same handler it runs first, and the list
                                                        // has already shrunk when ATTENTION_CANCEL_SUCCESS
                                                        // is handled.
                                                        handler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Removes by map equality rather than by position,
                                                                // so the confirmed row is the one removed even if
                                                                // positions shifted while the request ran.
                                                                dataList.remove(item);
                                                            }
                                                        });

                                                        SharedPreferences info = context.getSharedPreferences("data", 0);
                                                        String lastMemoryId = info.getString("lastMemoryCountryId", null);

                                                        // Clears the remembered street only when it is the
                                                        // one just unfollowed; putting null for a key
                                                        // removes it from the preferences.
                                                        if (lastMemoryId != null && lastMemoryId.equals(streetId)) {
                                                            editor.putString("lastMemoryCountryId", null);
                                                            editor.apply();
                                                        }
                                                    } else msg.what = ATTENTION_CANCEL_FAILURE;

                                                    handler.sendMessage(msg);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    handler.sendEmptyMessage(ATTENTION_CANCEL_FAILURE);
                                                }
                                            }
                                        }).start();

                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    }
                });

        return convertView;
    }


    /**
     * Performs a synchronous GET with a new OkHttpClient and returns the body as a string,
     * whatever the HTTP status. Any exception, including a network error, is printed and yields
     * null.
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
