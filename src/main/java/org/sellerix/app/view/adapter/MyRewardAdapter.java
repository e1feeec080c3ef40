/*
 * Shows a read-only list of MyRewardBean entries with title, content, time, view count and an
 * optional image, and opens InfoDetailsActivity for a tapped row. getView inflates or reuses a
 * row, looks its views up each time and binds them. The item click listener it installs on the
 * parent ListView reads the tapped entry from dataList by position.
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
import org.sellerix.app.bean.MyRewardBean;
import org.sellerix.app.view.activity.InfoDetailsActivity;

public class MyRewardAdapter extends BaseAdapter {

    /**
     * Taken from the parent on first bind, so the adapter must be used by a ListView; it holds the
     * item click listener.
     */
    private ListView listView;
    Activity context;
    List<MyRewardBean> dataList;

    public MyRewardAdapter(Activity context, List<MyRewardBean> dataList){
        this.context = context;
        this.dataList = dataList;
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
        if(listView == null){
            listView = (ListView)parent;
        }

        // No holder is kept, so the five findViewById lookups repeat on every bind, recycled or
        // not.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.info_item, null);
        }

        // 获取数据
        MyRewardBean item = (MyRewardBean)getItem(position);

        // 绑定控件
        TextView title = (TextView)convertView.findViewById(R.id.info_item_title);
        TextView content = (TextView)convertView.findViewById(R.id.info_item_content);
        TextView time = (TextView)convertView.findViewById(R.id.info_item_time);
        TextView hit = (TextView)convertView.findViewById(R.id.info_item_hit_times);
        ImageView image = (ImageView)convertView.findViewById(R.id.info_item_img);

        // 加载数据
        title.setText(item.getTitle());
        content.setText(item.getContent());
        time.setText(item.getTime());
        // The count gets a suffix meaning views; a hit value of 12 shows as "12次浏览".
        hit.setText(item.getHit() + "次浏览");
        // Without an image the placeholder clears any image left from a reused row.
        if(item.getImg() != null){
            String url = item.getImg();
            if(context != null){
                Glide.with(context).load(url).placeholder(R.drawable.comm_place_holder).into(image);
            }
        }
        else{
            Glide.clear(image);
            image.setImageResource(R.drawable.comm_place_holder);
        }

        // 点击列表项，跳转到信息详情界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyRewardBean bean = dataList.get(position);
                Intent intent = new Intent(context, InfoDetailsActivity.class);
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
