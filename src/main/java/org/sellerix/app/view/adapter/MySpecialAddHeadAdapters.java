/*
 * Lays out CountryInforBean entries in the same row layout as the map-based list, for a ListView
 * with one header row above them. The bean's nested user supplies the avatar and name, which are
 * blank when absent. The top badge is always hidden, and zero to three image slots follow the
 * length of the image path list. Taps are shifted by one to skip the header before the entry is
 * looked up and InfoDetailsActivity is opened.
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

import com.bumptech.glide.Glide;

import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.CountryInforBean;
import org.sellerix.app.view.activity.InfoDetailsActivity;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.widget.CircleImageView;
import org.sellerix.widget.SquareImageView;

/**
 * 我的信息列表
 */
public class MySpecialAddHeadAdapters extends BaseAdapter {

    /**
     * Set from the parent on first bind; because of this cast getView can only run inside a
     * ListView.
     */
    private ListView listView;
    Activity context;
    /**
     * getCount counts only these entries and getView indexes them directly; only the click handler
     * applies the header offset.
     */
    List<CountryInforBean> dataList;

    public MySpecialAddHeadAdapters(Activity context, List<CountryInforBean> dataList){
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

        if(convertView == null){
            // No holder is kept, so every bind repeats the nine view lookups and resets each view,
            // which matters because rows are recycled.
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_info_list, null);
        }

        // 获取数据
        CountryInforBean item = (CountryInforBean)getItem(position);

        // 绑定控件
        CircleImageView userLogo = (CircleImageView) convertView.findViewById(R.id.special_info_item_logo);
        TextView userName = (TextView) convertView.findViewById(R.id.special_info_item_name);
        TextView isTop = (TextView) convertView.findViewById(R.id.special_info_item_is_top);
        TextView time = (TextView) convertView.findViewById(R.id.special_info_item_time);
        TextView catName = (TextView) convertView.findViewById(R.id.special_info_item_catname);
        TextView content = (TextView) convertView.findViewById(R.id.special_info_item_content);
        SquareImageView imageView1 = (SquareImageView) convertView.findViewById(R.id.special_info_item_image_1);
        SquareImageView imageView2 = (SquareImageView) convertView.findViewById(R.id.special_info_item_image_2);
        SquareImageView imageView3 = (SquareImageView) convertView.findViewById(R.id.special_info_item_image_3);

        // 加载数据
        // 用户头像
        if(item.getUser() != null && !TextUtils.isEmpty(item.getUser().getLogo())){
            if(context != null){
                Glide.with(context).load(item.getUser().getLogo()).into(userLogo);
            }
        }
        else{
            Glide.clear(userLogo);
            userLogo.setImageResource(R.drawable.ease_default_avatar);
        }

        // 用户名称
        if(item.getUser() != null && !TextUtils.isEmpty(item.getUser().getCname())){
            userName.setText(item.getUser().getCname());
        }
        else{
            userName.setText("");
        }

        // 是否被顶
        isTop.setVisibility(View.GONE);

        // 发布时间
        time.setText(item.getBegintime());

        // 类别
        if(!TextUtils.isEmpty(item.getCatname())){
            catName.setText(item.getCatname());
        }
        else{
            catName.setText("");
        }

        // 内容
        content.setText(item.getContent());

        // 三张图片，共有四种状态：包括三张、两张、一张和没有
        if(!ListUtils.isEmpty(item.getImagepath())){
            List<String> imgPathList = item.getImagepath();
            int size = imgPathList.size();
            if(size == 1){
                if(context != null){
                    Glide.with(context).load(imgPathList.get(0)).placeholder(R.drawable.comm_place_holder).into(imageView1);
                }
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
            }
            else if(size == 2){
                if(context != null){
                    Glide.with(context).load(imgPathList.get(0)).placeholder(R.drawable.comm_place_holder).into(imageView1);
                    Glide.with(context).load(imgPathList.get(1)).placeholder(R.drawable.comm_place_holder).into(imageView2);
                }
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.GONE);
            }
            else if(size >= 3){
                if(context != null){
                    Glide.with(context).load(imgPathList.get(0)).placeholder(R.drawable.comm_place_holder).into(imageView1);
                    Glide.with(context).load(imgPathList.get(1)).placeholder(R.drawable.comm_place_holder).into(imageView2);
                    Glide.with(context).load(imgPathList.get(2)).placeholder(R.drawable.comm_place_holder).into(imageView3);
                }
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);
            }
        }
        else{
            // With no paths all three slots are hidden.
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
        }

        // 点击列表项，跳转到信息详情界面（列表带有头部，需减去头部所占位置）
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes position 0, so clicked position 1 maps to dataList index 0 and
                // position 3 to index 2. A tap on the header itself opens nothing.
                if (position < 1) return;
                CountryInforBean data = dataList.get(position-1);
                // Only the plain detail screen opens here; there is no category check like the one
                // in the other detail lists.
                Intent intent = new Intent(context, InfoDetailsActivity.class);
                intent.putExtra("id", data.getId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
