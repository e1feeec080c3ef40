/*
 * Fills info_item rows in a ListView from maps keyed by field name. It marks pinned rows, shows a
 * visit count and loads an optional image through Glide. getView reuses or inflates the row, then
 * reads each key through toString. On first use it keeps the parent as the owning ListView so it
 * can install the item click listener there.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.content.Intent;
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

import org.sellerix.app.R;
import org.sellerix.app.view.activity.InfoDetailsActivity;

/**
 * ListView adapter whose rows are read by key: id, isTop, title, content, time, hit, and an
 * optional img.
 */
public class StoreInfoAdapter extends BaseAdapter {
    Activity context;
    /**
     * Raw HashMaps. Every value is turned into text with toString, so a row missing id, isTop,
     * title, content, time or hit throws a NullPointerException when that key is read.
     */
    List<HashMap> dataList;
    ListView listView;

    public StoreInfoAdapter(Activity context, List<HashMap> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (this.listView == null) {
            // Captured on the first getView call so the item click listener below can be set on
            // the list itself.
            this.listView = (ListView) parent;
        }
        if (convertView == null) {
			// New rows are inflated with a null parent, so the layout params on the XML root are
			// not applied.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.info_item, null);
        }

        final HashMap item = (HashMap) this.getItem(position);
        TextView isTop=(TextView)convertView.findViewById(R.id.info_item_is_top);
        TextView title=(TextView)convertView.findViewById(R.id.info_item_title);
        TextView content=(TextView)convertView.findViewById(R.id.info_item_content);
        TextView time=(TextView)convertView.findViewById(R.id.info_item_time);
        TextView hit=(TextView)convertView.findViewById(R.id.info_item_hit_times);
        ImageView image=(ImageView) convertView.findViewById(R.id.info_item_img);

        // The marker shows only when the isTop value's text is exactly "2". Both branches set
        // visibility because the row view may be recycled.
        if (item.get("isTop").toString().equals("2")) {
            isTop.setVisibility(View.VISIBLE);
        }else{
            isTop.setVisibility(View.GONE);
        }

        title.setText(item.get("title").toString());
        content.setText(item.get("content").toString());
        time.setText(item.get("time").toString());
        // Appends the view-count suffix to the number, e.g. a hit of 15 shows as "15次浏览".
        hit.setText(item.get("hit").toString()+"次浏览");

        // This tests only that the key exists, so an "img" entry holding an empty string still
        // goes to Glide.
        if (item.containsKey("img")){
            String url = item.get("img").toString();

            if (this.context != null)
                Glide
                        .with(this.context)
                        .load(url)
                        .placeholder(R.drawable.comm_place_holder)
                        .into(image);
        }else{
            // Clearing cancels a request left over from the row's previous use before the
            // placeholder is set.
            Glide.clear(image);
            image.setImageResource(R.drawable.comm_place_holder);
        }

        // Reattached on every getView call. A tap opens InfoDetailsActivity with the row's id as
        // the "id" extra.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap data = dataList.get(position);
                Intent intent = new Intent(context, InfoDetailsActivity.class);
                intent.putExtra("id", data.get("id").toString());

                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
