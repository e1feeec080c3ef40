/*
 * Backs a ListView of users who have claimed a coupon, showing each one's avatar, name, user id
 * and claim time.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.CouponReceiveUserBean;
import org.sellerix.widget.CircleImageView;

public class CouponReceiveAdapter extends BaseAdapter {

    List<CouponReceiveUserBean> dataList = new ArrayList<>();
    Activity context;

    private ListView listView;

    public CouponReceiveAdapter(Activity context, List<CouponReceiveUserBean> dataList) {
        this.context = context;
        this.dataList = dataList;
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
        if (listView == null) {
            listView = (ListView) viewGroup;
        }

        // No holder is kept, so the child views are looked up with findViewById on every bind,
        // whether the row was just inflated or recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.coupon_receive_item, null);
        }

        TextView name = (TextView) convertView.findViewById(R.id.coupon_receive_user_item_name);
        TextView number = (TextView) convertView.findViewById(R.id.coupon_receive_user_item_number);
        TextView time = (TextView) convertView.findViewById(R.id.coupon_receive_user_item_time);
        CircleImageView image = (CircleImageView) convertView.findViewById(R.id.coupon_receive_user_item_img);
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.coupon_receive_user_item_add);

        final CouponReceiveUserBean bean = dataList.get(i);
        // An empty logo or the site's bare root URL means no avatar. Glide.clear cancels any load
        // still bound to a recycled image view, so that load cannot later overwrite the default
        // avatar set here.
        if (TextUtils.isEmpty(bean.getUserLogo()) || "http://www.sample-site.example/".equals(bean.getUserLogo())) {
            Glide.clear(image);
            image.setImageResource(R.drawable.ease_default_avatar);
        } else {
            String url = bean.getUserLogo();
            // The image is loaded only while a context is held; otherwise the view keeps whatever
            // it showed before.
            if (context != null) {
                Glide.with(context).load(url).into(image);
            }
        }
        name.setText(bean.getUserName());
        number.setText(bean.getUserid());
        // The claim date is shown as received from the bean, after a fixed prefix.
        time.setText("领取时间：" + bean.getReceiveDate());

        return convertView;
    }
}
