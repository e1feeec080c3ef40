/*
 * Lists the villages of one town so the user can pick one; each row shows a name and a Glide
 * image. Tapping a row puts townId, townName and the village's placeId and placeName into an
 * Intent. That Intent is set as businessAreaActivity's OK result, and the activity is then
 * finished. The town values are fixed at construction and are the same for every row.
 */
package org.sellerix.app.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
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

import org.sellerix.app.R;
import org.sellerix.app.view.activity.BusinessAreaActivity;

public class VillagesAreaAdapter extends BaseAdapter {
    List<Map> dataList;
    /**
     * Taken from the parent on the first getView call; the item click listener is attached to it.
     */
    ListView listView;
    Activity context;
    Handler handler;
    BusinessAreaActivity businessAreaActivity;
    String userId;
    /**
     * Both town fields are copied unchanged into every result Intent.
     */
    String townId;
    String townName;

    public VillagesAreaAdapter(Activity context, List<Map> dataList, Handler handler, String userId, String townId, String townName, BusinessAreaActivity businessAreaActivity) {
        super();
        this.context = context;
        this.dataList = dataList;
        this.handler = handler;
        this.userId = userId;
        this.townId = townId;
        this.townName = townName;
        this.businessAreaActivity = businessAreaActivity;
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
        return position;
    }

    public class ViewHolder {
        TextView name;
        ImageView image;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // The parent must be a ListView, or this cast throws ClassCastException.
        if (listView == null) {
            listView = (ListView) parent;
        }

        // A row is inflated once and its views are kept in a holder tag, so recycled rows reuse
        // them.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_villages_area_list, null);

            viewHolder.name = (TextView) convertView.findViewById(R.id.villages_name);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.villages_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each item must be a HashMap for this cast to work.
        Map item = (HashMap) getItem(position);

        item.get("placeId").toString();
        String placeName = item.get("placeName").toString();

        viewHolder.name.setText(placeName);

        if (item.containsKey("img")){
            String picUrl = item.get("img").toString();
            if (context != null) {
                Glide.with(context).load(picUrl).placeholder(R.drawable.comm_place_holder).into(viewHolder.image);
            }
        } else {
            // Cancelling any pending Glide load stops a recycled row's previous image from
            // replacing the placeholder.
            Glide.clear(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.comm_place_holder);
        }

        // The listener is set again on every getView call; it reads dataList by the clicked
        // position at tap time, so it reflects the list as it is at that moment.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // 选择某个村后将结果返回上一个页面
                Map map = dataList.get(i);
                Intent mHomeIntent = new Intent();
                mHomeIntent.putExtra("townId", townId);
                mHomeIntent.putExtra("townName", townName);
                mHomeIntent.putExtra("villageId", map.get("placeId").toString());
                mHomeIntent.putExtra("villageName", map.get("placeName").toString());
                //setResult()向上一个Activity传值
                businessAreaActivity.setResult(Activity.RESULT_OK, mHomeIntent);
                //finish()关闭当前Activity
                businessAreaActivity.finish();
            }
        });

        return convertView;

    }

}
