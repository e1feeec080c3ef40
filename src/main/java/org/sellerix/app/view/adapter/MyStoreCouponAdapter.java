/*
 * Fills a ListView with a store's coupons, one row per StoreCouponBean. getView reuses recycled
 * rows through the ViewHolder kept in each row's tag, picks a badge image from the coupon type,
 * and shows the name, details, store name and a validity range shortened by changeDate. Each row
 * has two buttons; each starts its own activity (receive or use) and passes the coupon id and the
 * adapter's storeId. The list is held by reference, so changes to it show once
 * notifyDataSetChanged is called.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.StoreCouponBean;
import org.sellerix.app.view.activity.CouponReceiveActivity;
import org.sellerix.app.view.activity.CouponUseActivity;

/**
 * 店铺优惠券列表
 */
public class MyStoreCouponAdapter extends BaseAdapter {
    Activity context;
    List<StoreCouponBean> dataList = new ArrayList<>();
    private ListView listView;
    String storeId;
    /**
     * dataList is stored as given and replaces the empty list the field starts with; a null list
     * would make getCount throw.
     */
    public MyStoreCouponAdapter(Activity context, List<StoreCouponBean> dataList,String storeId) {
        this.context = context;
        this.dataList = dataList;
        this.storeId = storeId;
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so an id belongs to the row slot rather than to a particular
        // coupon.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (listView == null) {
            listView = (ListView) viewGroup;
        }
        ViewHolder viewHolder;
        // Only new rows are inflated and searched with findViewById; recycled rows get their
        // cached holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_store_coupon_item, null);
            viewHolder.model = (ImageView) convertView.findViewById(R.id.store_coupon_item_model);
            viewHolder.introduce = (TextView) convertView.findViewById(R.id.store_coupon_item_introduce);
            viewHolder.name = (TextView) convertView.findViewById(R.id.store_coupon_item_name);
            viewHolder.storeName = (TextView) convertView.findViewById(R.id.store_coupon_item_store_name);
            viewHolder.date = (TextView) convertView.findViewById(R.id.store_coupon_item_date);
            viewHolder.toReceive = (LinearLayout) convertView.findViewById(R.id.store_coupon_item_to_receive);
            viewHolder.toUse = (LinearLayout) convertView.findViewById(R.id.store_coupon_item_to_use);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StoreCouponBean bean = dataList.get(i);
        String couponType = bean.getCouponType();
        // Calling equals on the literal keeps a null couponType from throwing; a null type falls
        // through to the else branch.
        if ("1".equals(couponType)) {
            viewHolder.model.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.store_coupon_daijin));
        } else if ("2".equals(couponType)) {
            viewHolder.model.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.store_coupon_manjian));
        } else if ("3".equals(couponType)) {
            viewHolder.model.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.store_coupon_zhekou));
        } else {
            // Clearing is needed because rows are recycled: without it, an unknown type would keep
            // the badge of the coupon the row showed before.
            viewHolder.model.setImageDrawable(null);
        }
        viewHolder.name.setText(bean.getCouponName());
        viewHolder.introduce.setText(bean.getCouponDetails());
        viewHolder.storeName.setText(bean.getBusinessName());
        String startDate = bean.getStartDate();
        String endDate = bean.getEndDate();
        // Both ends go through changeDate, so a value in yyyy-MM-dd HH:mm:ss form shows only as
        // month.day; a value that fails to parse gives null, which string concatenation prints as
        // the text null.
        viewHolder.date.setText("有效期："+changeDate(startDate)+"-"+changeDate(endDate));
        // The listener is replaced on every bind, so a recycled row never keeps the click target
        // of the row it showed before.
        viewHolder.toReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The coupon is looked up again by the bound position when the click happens, so
                // it reflects the list at click time rather than the bean read during binding.
                String couponId = dataList.get(i).getCouponid();
                Intent intent = new Intent(context, CouponReceiveActivity.class);
                intent.putExtra("couponId", couponId);
                intent.putExtra("storeId",storeId);
                context.startActivity(intent);
            }
        });

        viewHolder.toUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String couponId = dataList.get(i).getCouponid();
                Intent intent = new Intent(context, CouponUseActivity.class);
                intent.putExtra("couponId", couponId);
                intent.putExtra("storeId",storeId);
                context.startActivity(intent);

            }
        });
        return convertView;
    }

    //日期转换
    public String changeDate(String date){
        // The input must match the full timestamp pattern; the output keeps only month and day,
        // dropping the year and the time.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd");
        String result = null;
        try {
            Date tdate = sdf1.parse(date);
            result = sdf2.format(tdate);
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and the method returns null instead of
            // throwing.
            e.printStackTrace();
        }
        return result;

    }
    /**
     * Caches a row's views so findViewById runs only once per inflated row.
     */
    class ViewHolder{
        ImageView model;
        TextView name,introduce,storeName,date;
        LinearLayout toReceive,toUse;
    }

}
