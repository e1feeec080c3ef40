/*
 * Shows map points of interest, each a string map with name and describe, and lets the user pick
 * one. A click checks that the point has both coordinates, cuts the city prefix from its address,
 * and returns location, mLatitude and mLongitude to the host activity as its result before
 * finishing it.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.sellerix.app.R;

/**
 * 地图poi
 */

public class PoiAdapter extends BaseAdapter {
    Activity context;
    List<Map<String, String>> poiList = new ArrayList<>();
    private ListView listView;
    String cityName;
    /**
     * cityName must not be null, because the click handler calls contains with it.
     */
    public PoiAdapter(Activity context, List<Map<String, String>> poiList,String cityName) {
        this.context = context;
        this.poiList = poiList;
        this.cityName = cityName;
    }

    @Override
    public int getCount() {
        return poiList.size();
    }

    @Override
    public Object getItem(int i) {
        return poiList.get(i);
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
        // There is no view holder, so both text views are looked up on every bind.
        View v = convertView;
        if (v == null) {
            v =LayoutInflater.from(context).inflate(R.layout.poi_item,null);
        }
        TextView poiLocation = (TextView) v.findViewById(R.id.poi_location);
        TextView poiDescribe = (TextView) v.findViewById(R.id.poi_describe);

        Map<String, String> poi = (Map<String, String>) getItem(position);
        poiLocation.setText(poi.get("name"));
        poiDescribe.setText(poi.get("describe"));
        // The listener is reinstalled on every bind; it takes the clicked position from its own
        // argument, so the latest copy serves all rows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map<String, String> poi = (Map<String, String>) getItem(i);
                String name = poi.get("name");
                String addr = poi.get("describe");
                // A point missing either coordinate shows a toast; nothing is returned and the
                // screen stays open.
                if (TextUtils.isEmpty(poi.get("latitude")) || TextUtils.isEmpty(poi.get("longitude"))){
                    Toast.makeText(context, "定位出现错误，请返回重试或稍移动地图", Toast.LENGTH_SHORT).show();
                    return;
                }
                String latitude = poi.get("latitude");
                String longitude = poi.get("longitude");
                // The description comes first and the name is appended to it.
                String address = addr + name;
                // The part up to the last cityName is cut off. With cityName "X", "XRoadShop"
                // becomes "RoadShop". The name is matched as plain text, and "AXBX" yields an
                // empty string.
                if (address.contains(cityName)) {
                    address = address.substring(address.lastIndexOf(cityName) + cityName.length());
                }
                Intent intent = new Intent();
                intent.putExtra("location",address);
                intent.putExtra("mLatitude",latitude);
                intent.putExtra("mLongitude",longitude);
                context.setResult(Activity.RESULT_OK,intent);
                context.finish();
            }
        });
        return v;
    }
}
