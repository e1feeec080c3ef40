/*
 * Binds untyped Map entries into rows with an avatar, name, optional top badge, time, category,
 * content and up to three images, and opens a detail screen when a row is tapped. Each row reads
 * fixed string keys from its map. getView shows or hides the three image slots from the length of
 * the imageArray list. A listener set on the parent ListView chooses between the rich and plain
 * detail screens from the entry's catid.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sellerix.app.R;
import org.sellerix.app.view.activity.InfoDetailsActivity;
import org.sellerix.app.view.activity.RichInfoDetailActivity;
import org.sellerix.widget.CircleImageView;
import org.sellerix.widget.SquareImageView;

/**
 * 我的信息列表
 */
public class MySpecialAdapters extends BaseAdapter {

    private ListView listView;
    Activity context;
    /**
     * Entries must be HashMap instances, because getView casts to that. Each must hold non-null
     * values for userName, isTop, time, catName, content and id, since these are read with
     * toString and no null check; userLogo and imageArray may be absent.
     */
    List<Map> dataList;

    public MySpecialAdapters(Activity context, List<Map> dataList){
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
            // No holder is cached, so views are looked up on every bind; a reused row keeps its
            // old images and visibility until the branches below reset them.
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_info_list, null);
        }

        // 获取数据
        Map item = (HashMap)getItem(position);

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
        if(item.containsKey("userLogo")){
            if(context != null){
                Glide.with(context).load(item.get("userLogo").toString()).into(userLogo);
            }
        }
        else{
            Glide.clear(userLogo);
            userLogo.setImageResource(R.drawable.ease_default_avatar);
        }

        // 用户名称
        userName.setText(item.get("userName").toString());

        // 是否被顶
        if(item.get("isTop").toString().equals("2")){
            isTop.setVisibility(View.VISIBLE);
        }
        else{
            isTop.setVisibility(View.GONE);
        }

        // 发布时间
        time.setText(item.get("time").toString());

        // 类别
        if(!TextUtils.isEmpty(item.get("catName").toString())){
            catName.setText(item.get("catName").toString());
        }
        else{
            catName.setText("");
        }

        // 内容
        content.setText(item.get("content").toString());

        // 三张图片，共有四种状态：包括三张、两张、一张和没有
        if(item.containsKey("imageArray") && !((List) item.get("imageArray")).isEmpty()){
            List<String> imgPathList = (List) item.get("imageArray");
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
            // A missing or empty imageArray hides all three slots; the images last loaded into
            // them stay set but out of sight.
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
        }

        // 点击列表项，跳转到信息详情界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The tapped entry comes from dataList by the list's own position, with no header
            // offset.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                Map data = dataList.get(position);
                // catid is cast to String, unlike the other keys, so it must hold a String or the
                // cast throws; the id is passed as text under "id".
                if(RichInfoDetailActivity.isRichInformation((String)data.get("catid"))){
                    // 大图信息详情页面
                    intent = new Intent(context, RichInfoDetailActivity.class);
                }else{
                    // 其他
                    intent = new Intent(context, InfoDetailsActivity.class);
                }
                intent.putExtra("id", data.get("id").toString());
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
