/*
 * Lists the villages of one chosen town and lets the user confirm one as their hometown. Each row
 * shows placeName and an optional image. Every getView call installs an item-click listener on the
 * parent ListView, and a click opens a confirmation dialog for that village. Confirming builds a
 * result intent from the town map's city and area entries plus the village id and name, and hands
 * it to homeTownActivity.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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

import org.sellerix.app.R;
import org.sellerix.app.view.activity.MyHomeTownActivity;

public class MyVillageAdapter extends BaseAdapter {
    Activity context;
    List<Map> dataList;
    MyHomeTownActivity homeTownActivity;
    /**
     * Set from the first parent passed to getView; the item-click listener is installed on it.
     */
    ListView listView;
    Map town = new HashMap();

    /**
     * town must hold cityId, cityName, areaId and areaName, which are returned along with the
     * chosen village. It replaces the empty HashMap the field starts with.
     */
    public MyVillageAdapter(Activity context, List<Map> dataList, Map town, MyHomeTownActivity homeTownActivity) {
        this.context = context;
        this.dataList = dataList;
        this.town = town;
        this.homeTownActivity = homeTownActivity;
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


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (listView == null) {

            listView = (ListView) parent;

        }
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_villages_area_list, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.villages_name);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.villages_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Items must be HashMap instances; any other Map type makes this cast throw
        // ClassCastException.
        Map tempMap = (HashMap) getItem(position);
        tempMap.get("placeId").toString();
        final String placeName = tempMap.get("placeName").toString();
        viewHolder.name.setText(placeName);
        // Rows without an img key show the placeholder; an img key with a null value would make
        // toString throw.
        if (tempMap.containsKey("img")) {
            String url = tempMap.get("img").toString();
            if (context != null) {
                // The placeholder stays in place while the remote image loads.
                Glide.with(context).load(url).placeholder(R.drawable.comm_place_holder).into(viewHolder.image);
            }
        } else {
            // Clearing first stops a pending load from a previous row from replacing the
            // placeholder on this recycled view.
            Glide.clear(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.comm_place_holder);

        }

        // The listener is set again on every getView call, and each call replaces the last one; it
        // takes the clicked position from its own argument, so every copy acts the same. No clicks
        // are handled until getView has run at least once.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same rule as in getView applies: the clicked item must be a HashMap holding
                // placeId and placeName.
                Map map = (HashMap) getItem(position);
                final String placesId = map.get("placeId").toString();
                final String placesName = map.get("placeName").toString();
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("确认" + placesName + "是您的家乡吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.putExtra("cityId", MyVillageAdapter.this.town.get("cityId").toString());
                                intent.putExtra("cityName", MyVillageAdapter.this.town.get("cityName").toString());
                                // The town map's areaId and areaName are sent under the keys
                                // townId and townName.
                                intent.putExtra("townId", MyVillageAdapter.this.town.get("areaId").toString());
                                intent.putExtra("townName", MyVillageAdapter.this.town.get("areaName").toString());
                                intent.putExtra("villageId", placesId);
                                intent.putExtra("villageName", placesName);
                                // The chosen city, town and village go back to homeTownActivity as its result,
                                // and homeTownActivity then closes.
                                homeTownActivity.setResult(Activity.RESULT_OK, intent);
                                homeTownActivity.finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();


            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView name;
        ImageView image;
    }
}
