/*
 * ListView adapter that shows StoreActivityBean records in store_activity_item rows: a category
 * label, the business name, content text and an image loaded by Glide. The category label is
 * looked up by the bean's type in the map given to the constructor. Tapping a row starts
 * StoreActivityDetailsActivity with that activity's id.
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
import org.sellerix.app.bean.StoreActivityBean;
import org.sellerix.app.view.activity.StoreActivityDetailsActivity;

public class StoreActivityListAdapter extends BaseAdapter {
    Activity context;
    List<StoreActivityBean> dataList;
    ListView listView;
    /**
     * Replaced by the constructor's map. A type with no entry looks up as null, and the category
     * label shows empty.
     */
    Map<String, String> activityCatMap = new HashMap<>();

    public StoreActivityListAdapter(Activity context, List<StoreActivityBean> dataList, Map<String, String> activityCatMap) {
        this.context = context;
        this.dataList = dataList;
        this.activityCatMap = activityCatMap;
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

        // The parent ViewGroup is taken as the owning ListView on the first getView call, so the
        // item click listener can be installed on it.
        if (this.listView == null) {
            this.listView = (ListView) parent;
        }
        if (convertView == null) {
			// Only new rows are inflated, and offered rows are reused. Inflating with a null
			// parent means the layout params set on the XML root are not applied.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.store_activity_item, null);
        }

        final StoreActivityBean data = (StoreActivityBean) this.getItem(position);
        TextView cat = (TextView) convertView.findViewById(R.id.store_activity_cat);
        TextView name = (TextView) convertView.findViewById(R.id.store_name);
        TextView content = (TextView) convertView.findViewById(R.id.store_activity_content);
        ImageView image = (ImageView) convertView.findViewById(R.id.store_logo);
        cat.setText(this.activityCatMap.get(data.getSpType()));
        name.setText(data.getBusinessName());
        content.setText(data.getSpContent());
        String url = data.getSpImgs();
        if (this.context != null)
            Glide
                    .with(this.context)
                    .load(url)
                    .placeholder(R.drawable.comm_place_holder)
                    .into(image);
        // Set again on every getView call, each time replacing the previous listener. The listener
        // looks up dataList at the clicked position, not the position captured here.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StoreActivityBean data = dataList.get(position);
                String activityId = data.getSpId();
                Intent intent = new Intent(context, StoreActivityDetailsActivity.class);
                intent.putExtra("storeActivityId", activityId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
