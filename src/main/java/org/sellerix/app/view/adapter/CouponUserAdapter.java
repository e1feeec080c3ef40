/*
 * Backs a ListView of users who have used a store's coupon, showing each one's avatar, name, user
 * id and use time. Each row's add button asks for confirmation, then sends
 * PayService.addHighQualityUser with that row's user id and the store id given at construction.
 * The reply only produces a toast; this adapter never changes the list itself.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.CouponReceiveUserBean;
import org.sellerix.app.service.PayService;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.widget.CircleImageView;

import retrofit2.Call;

public class CouponUserAdapter extends BaseAdapter {

    List<CouponReceiveUserBean> dataList = new ArrayList<>();
    Activity context;
    PayService service;
    /**
     * Sent with every addHighQualityUser call to name the store the user is added to.
     */
    String storeId;

    private ListView listView;

    public CouponUserAdapter(Activity context, List<CouponReceiveUserBean> dataList, PayService service, String storeId) {
        this.context = context;
        this.dataList = dataList;
        this.service = service;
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
        return i;
    }

    /**
     * i is final because the dialog's confirm handler uses this index to read the row's user from
     * the list when tapped.
     */
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        if (listView == null) {
            listView = (ListView) viewGroup;
        }

        // Rows are reused without a holder, so the views are found again and refilled on each
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.coupon_user_item, null);
        }

        TextView name = (TextView) convertView.findViewById(R.id.coupon_receive_user_item_name);
        TextView number = (TextView) convertView.findViewById(R.id.coupon_receive_user_item_number);
        TextView time = (TextView) convertView.findViewById(R.id.coupon_receive_user_item_time);
        CircleImageView image = (CircleImageView) convertView.findViewById(R.id.coupon_receive_user_item_img);
        LinearLayout add = (LinearLayout) convertView.findViewById(R.id.coupon_receive_user_item_add);

        final CouponReceiveUserBean bean = dataList.get(i);
        // Uses the same avatar rule as the claim list: an empty logo or the site's bare root URL
        // falls back to the default avatar, after Glide.clear stops any earlier load into this
        // view.
        if (TextUtils.isEmpty(bean.getUserLogo()) || "http://www.sample-site.example/".equals(bean.getUserLogo())) {
            Glide.clear(image);
            image.setImageResource(R.drawable.ease_default_avatar);
        } else {
            String url = bean.getUserLogo();
            if (context != null) {
                Glide.with(context).load(url).into(image);
            }
        }
        name.setText(bean.getUserName());
        number.setText(bean.getUserid());
        // This list shows the use date rather than the claim date.
        time.setText("使用时间：" + bean.getUseDate());

        // A new listener replaces the old one on each bind, so a recycled row never acts on the
        // user it showed before.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("是否确定添加为优质客源？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Read from the list at confirm time, so the user id sent matches
                                // the list's current entry at that index.
                                String userId = dataList.get(i).getUserid();
                                Call<GSResponse2> call = service.addHighQualityUser(userId, storeId);
                                call.enqueue(new GCallBack2<GSResponse2>() {
                                    @Override
                                    public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                                        // Success only confirms with a toast. No flag is stored,
                                        // so the same user can be added again.
                                        Toast.makeText(context, "添加成功！", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailed(Throwable t) {
                                        // A transport failure gets a fixed retry prompt, while
                                        // onError shows the message it receives.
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
}
