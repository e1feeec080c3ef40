/*
 * Binds a list of string-keyed maps to info_item rows and opens a detail screen when a row is
 * tapped. getView fills the title, content, time and hit count from the row's map, toggles a badge
 * and loads the image with Glide. The first call captures the parent as the ListView, and each
 * call installs a fresh item-click listener on it. That listener picks RichInfoDetailActivity or
 * InfoDetailsActivity from the row's catid and passes the row's id.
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
import java.util.Map;

import org.sellerix.app.R;
import org.sellerix.app.view.activity.InfoDetailsActivity;
import org.sellerix.app.view.activity.RichInfoDetailActivity;

public class MyAdapters extends BaseAdapter {
    Activity context;
    /**
     * Each map must hold non-null isTop, title, content, time and hit values, since toString is
     * called on each of them.
     */
    List<Map> dataList;
    private ListView listView;

    public MyAdapters(Activity activity, List<Map> data) {
        context = activity;
        dataList = data;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (listView == null) {
            // getView casts parent, so this adapter must back a ListView.
            listView = (ListView) parent;
        }
        View view;
        if (convertView == null) view = LayoutInflater.from(context).inflate(R.layout.info_item, null);
        else view = convertView;

        final Map item = (HashMap) getItem(position);

        TextView isTop = (TextView) view.findViewById(R.id.info_item_is_top);
        TextView title = (TextView) view.findViewById(R.id.info_item_title);
        TextView content = (TextView) view.findViewById(R.id.info_item_content);
        TextView time = (TextView) view.findViewById(R.id.info_item_time);
        TextView hit = (TextView) view.findViewById(R.id.info_item_hit_times);
        ImageView imageView = (ImageView) view.findViewById(R.id.info_item_img);

        // Only the string "2" shows the badge; any other value hides it, so a recycled row does
        // not keep a previous row's badge.
        if (item.get("isTop").toString().equals("2")) {
            isTop.setVisibility(View.VISIBLE);
        } else {
            isTop.setVisibility(View.GONE);
        }

        title.setText(item.get("title").toString());
        content.setText(item.get("content").toString());
        time.setText(item.get("time").toString());
        hit.setText(item.get("hit").toString() + "次浏览");
        if (item.containsKey("img")) {
            String path = item.get("img").toString();
            if (context != null) {
                Glide.with(context)
                        .load(path)
                        .placeholder(R.drawable.comm_place_holder)
                        .into(imageView);
            }
        } else {
            // Clearing cancels a load still pending for this recycled view, so an earlier row's
            // image cannot arrive after the placeholder is set.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.comm_place_holder);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the tapped row at click time by the click's own index i, not by the
                // position captured in this bind.
                Map data = dataList.get(i);
                Intent intent;
                if (RichInfoDetailActivity.isRichInformation((String) data.get("catid"))) {
                    intent = new Intent(context, RichInfoDetailActivity.class);
                } else {
                    intent = new Intent(context, InfoDetailsActivity.class);
                }

                intent.putExtra("id", data.get("id").toString());
                context.startActivity(intent);
            }
        });

        return view;
    }
}
