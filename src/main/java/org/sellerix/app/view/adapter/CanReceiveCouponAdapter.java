/*
 * Backs a ListView of store coupons that the user can claim. Each row shows a type-specific
 * background, the coupon's name, details and store, and a validity range whose dates changeDate
 * shortens to month and day. The store button opens StoreInfoActivity for the coupon's businessId.
 * The claim button asks for confirmation, then calls PayService.receiveCoupon with the coupon id
 * and userId. A successful reply adds the id to receivedIds and refreshes the list, and getView
 * reads that set so the row becomes a grey, disabled "已领取" label.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.sellerix.app.R;
import org.sellerix.app.bean.StoreCouponBean;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.activity.StoreInfoActivity;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;

import retrofit2.Call;

public class CanReceiveCouponAdapter extends BaseAdapter {

    List<StoreCouponBean> dataList = new ArrayList<>();
    Activity context;
    /**
     * Used only to build the receiveCoupon call; userId is sent with every claim.
     */
    PayService service;
    String userId;
    // Coupons claimed on this screen: a row's label follows its coupon, not the recycled view.
    Set<String> receivedIds = new HashSet<>();

    private ListView listView;

    public CanReceiveCouponAdapter(Activity context, List<StoreCouponBean> dataList, PayService service, String userId) {
        this.context = context;
        this.dataList = dataList;
        this.service = service;
        this.userId = userId;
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
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Keeps the parent from the first getView call; the cast requires this adapter to be
        // attached to a ListView.
        if (listView == null) {
            listView = (ListView) viewGroup;
        }

        ViewHolder viewHolder;
        // A freshly inflated row has its views looked up once and stored as the tag. A recycled
        // row reuses the stored holder, so every field below must be set again on each call.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.can_receive_coupon, null);
            // 背景、介绍、标题、店铺名、日期、进店、领取,已领取
            viewHolder.model = (ImageView) convertView.findViewById(R.id.coupon_item_model_receive);
            viewHolder.introduce = (TextView) convertView.findViewById(R.id.coupon_item_introduce);
            viewHolder.name = (TextView) convertView.findViewById(R.id.coupon_item_name);
            viewHolder.storeName = (TextView) convertView.findViewById(R.id.coupon_item_store_name);
            viewHolder.date = (TextView) convertView.findViewById(R.id.coupon_item_date);
            viewHolder.toStore = (LinearLayout) convertView.findViewById(R.id.coupon_item_to_store);
            viewHolder.toReceive = (LinearLayout) convertView.findViewById(R.id.coupon_item_to_receive);
            viewHolder.state = (TextView) convertView.findViewById(R.id.coupon_item_receive_state);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final StoreCouponBean bean = dataList.get(i);

        // Coupon types "1", "2" and "3" each choose a background drawable. Any other value clears
        // the image.
        String couponType = bean.getCouponType();
        if ("1".equals(couponType)) {
            viewHolder.model.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.store_coupon_daijin));
        } else if ("2".equals(couponType)) {
            viewHolder.model.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.store_coupon_manjian));
        } else if ("3".equals(couponType)) {
            viewHolder.model.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.store_coupon_zhekou));
        } else {
            viewHolder.model.setImageDrawable(null);
        }
        viewHolder.name.setText(bean.getCouponName());
        viewHolder.introduce.setText(bean.getCouponDetails());
        viewHolder.storeName.setText(bean.getBusinessName());
        String startDate = bean.getStartDate();
        String endDate = bean.getEndDate();
        // Both dates are expected as "yyyy-MM-dd". If one fails to parse, changeDate returns null
        // and string concatenation prints "null" in its place.
        viewHolder.date.setText("有效期：" + changeDate(startDate) + "-" + changeDate(endDate));
        // State is reset on every bind in both directions, so a recycled row that last showed a
        // claimed coupon becomes clickable again, with accent-coloured text, for an unclaimed one.
        boolean received = receivedIds.contains(bean.getCouponid());
        viewHolder.state.setText(received ? " 已领取 " : "领取");
        viewHolder.state.setEnabled(!received);
        viewHolder.toReceive.setEnabled(!received);
        viewHolder.state.setTextColor(received ? Color.GRAY : ContextCompat.getColor(context, R.color.colorAccent));
        viewHolder.toStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon is looked up by index when the button is tapped, not taken from the
                // bean captured at bind time.
                String storeId = dataList.get(i).getBusinessId();
                Intent intent = new Intent(context, StoreInfoActivity.class);
                intent.putExtra("storeId", storeId);
                context.startActivity(intent);
            }
        });

        viewHolder.toReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the user confirms; the negative button only dismisses the
                // dialog.
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("确定领取该券？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StoreCouponBean bean = dataList.get(i);
                                // Kept final so the success callback records exactly the id that
                                // was claimed.
                                final String couponId = bean.getCouponid();
                                getReceiveTime();
                                Call<GSResponse2> call = service.receiveCoupon(couponId, userId);
                                // The request runs asynchronously. Only the success callback
                                // updates receivedIds, so a rejected or failed claim leaves the
                                // row claimable.
                                call.enqueue(new GCallBack2<GSResponse2>() {
                                    @Override
                                    public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                                        Toast.makeText(context, "该券已成功领取，请在有效期内尽快使用！", Toast.LENGTH_SHORT).show();
                                        // 更改该item状态
                                        receivedIds.add(couponId);
                                        // Redraws the visible rows so getView picks up the new
                                        // entry in receivedIds.
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        // Shows whatever message the error callback receives,
                                        // unlike the fixed text used when the call fails outright.
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailed(Throwable t) {
                                        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView model;
        TextView introduce;
        TextView name;
        TextView storeName;
        TextView date;
        LinearLayout toStore;
        LinearLayout toReceive;
        TextView state;
    }

    /**
     * 将日期"2017-02-06"转换为"02.06"
     */
    public String changeDate(String str) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd");
        String format = null;
        try {
            Date date = sdf1.parse(str);
            format = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }

    /**
     * 获取领取时间
     */
    public String getReceiveTime() {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return sdf1.format(date);
    }
}
