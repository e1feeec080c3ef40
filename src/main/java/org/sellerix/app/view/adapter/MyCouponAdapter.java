/*
 * Binds the user's store coupons to rows that show a type icon, name, details, store and validity
 * range, and lets each coupon be opened in its store or marked as used. Tapping the use area shows
 * a confirmation if the coupon is not yet in usedIds, and confirming sends PayService.useCoupon
 * asynchronously with the coupon id and userId. On success the id is added to usedIds, and
 * notifyDataSetChanged rebinds the rows, so that coupon's state label turns gray and disabled and
 * later taps return early. usedIds lives only in this adapter instance.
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

public class MyCouponAdapter extends BaseAdapter {

    /**
     * Replaced by the caller's list in the constructor; rows read it by position at bind time and
     * at click time.
     */
    List<StoreCouponBean> dataList = new ArrayList<StoreCouponBean>();
    Activity context;
    String userId;
    /**
     * Supplies the useCoupon call that is sent when the user confirms using a coupon.
     */
    PayService service;
    // Coupons used on this screen: a row's label follows its coupon, not the recycled view.
    Set<String> usedIds = new HashSet<>();

    private ListView listView;

    public MyCouponAdapter(Activity context, List<StoreCouponBean> dataList, PayService service, String userId) {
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
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (listView == null) {
            listView = (ListView) parent;
        }
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_coupon_item, null);
            viewHolder.model = (ImageView) convertView.findViewById(R.id.coupon_item_model);
            viewHolder.introduce = (TextView) convertView.findViewById(R.id.coupon_item_introduce);
            viewHolder.name = (TextView) convertView.findViewById(R.id.coupon_item_name);
            viewHolder.storeName = (TextView) convertView.findViewById(R.id.coupon_item_store_name);
            viewHolder.date = (TextView) convertView.findViewById(R.id.coupon_item_date);
            viewHolder.toStore = (LinearLayout) convertView.findViewById(R.id.coupon_item_to_store);
            viewHolder.toUse = (LinearLayout) convertView.findViewById(R.id.coupon_item_to_use);
            viewHolder.state = (TextView) convertView.findViewById(R.id.coupon_item_state);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final StoreCouponBean bean = dataList.get(position);
        String couponType = bean.getCouponType();
        // The comparisons are null-safe. "1", "2" and "3" pick the three coupon icons, and any
        // other type, including null, clears the image so a recycled row does not keep the last
        // coupon's icon.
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

            // Both ends go through changeDate, so a yyyy-MM-dd start and end show as MM.dd-MM.dd
            // after the prefix; a value that fails to parse is shown as null.
            viewHolder.date.setText("有效期：" + changeDate(startDate) + "-" + changeDate(endDate));
            boolean used = usedIds.contains(bean.getCouponid());
            // Used coupons get the gray used label and a disabled state, and others get the use
            // label in the accent color. This is reset on each bind, so a recycled view does not
            // carry another coupon's state.
            viewHolder.state.setText(used ? "已使用" : "使用");
            viewHolder.state.setEnabled(!used);
            viewHolder.state.setTextColor(used ? Color.GRAY : ContextCompat.getColor(context, R.color.colorAccent));

            viewHolder.toStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the business id at click time by the position captured in this
                    // bind. A rebind replaces this listener, so it follows the row's current
                    // coupon.
                    String storeId = dataList.get(position).getBusinessId();
                    Intent intent = new Intent(context, StoreInfoActivity.class);
                    intent.putExtra("storeId", storeId);
                    context.startActivity(intent);
                }
            });

            viewHolder.toUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns without a dialog for a coupon already marked used in this adapter.
                    if (usedIds.contains(dataList.get(position).getCouponid())) {
                        return;
                    }
                    new AlertDialog.Builder(context).setTitle("提示")
                            .setMessage("请于相应店铺消费之后再点击，是否确认使用？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Re-reads the coupon by position when the user confirms, so
                                    // the id sent is the one at that position at that moment.
                                    final StoreCouponBean bean = dataList.get(position);
                                    final String couponId = bean.getCouponid();
                                    getUseTime();
                                    Call<GSResponse2> call = service.useCoupon(couponId, userId);

                                    call.enqueue(new GCallBack2<GSResponse2>() {
                                        @Override
                                        public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                                            Toast.makeText(context, "该券已成功使用，祝您生活愉快！", Toast.LENGTH_SHORT).show();
                                            // Adding the id and then notifying rebinds the visible
                                            // rows, so the label and enabled state set above pick
                                            // up the change.
                                            usedIds.add(couponId);
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onError(int status, String message) {
                                            // Shows the server's message as given, while a
                                            // transport failure below gets a fixed text instead;
                                            // neither path marks the coupon used.
                                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onFailed(Throwable throwable) {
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

    /**
     * Parses the leading yyyy-MM-dd part of date and reformats it as MM.dd. On a ParseException
     * the trace is printed and null is returned.
     */
    public String changeDate(String date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd");
        Date tdate;
        String day = null;
        try {
            tdate = sdf1.parse(date);
            day = sdf2.format(tdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the device's default time zone.
     */
    public String getUseTime(){
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return sdf1.format(date);
    }

    /**
     * Holds a row's child views, stored as the inflated view's tag so recycled rows skip the
     * lookups.
     */
    class ViewHolder {
        TextView name;
        TextView date;
        TextView introduce;
        TextView state;
        TextView storeName;

        ImageView model;

        LinearLayout toStore;
        LinearLayout toUse;
    }
}
