/*
 * Lists a store's high-quality customers with avatar, name and phone number, and offers calling
 * and deleting per row. Calling goes through the shared number field: a contact click stores that
 * row's number, then either requests CALL_PHONE or, when it is already granted, runs call() to
 * dial it. Deleting asks for confirmation, sends deleteHighQualityUser for the user and storeId
 * through the injected PayService, and only on success removes that customer from dataList and
 * refreshes the list. Errors and failures just show a toast and leave the list unchanged.
 */
package org.sellerix.app.view.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

/**
 *   高质量客户
 */

public class MyStoreHighQuantityUserAdapter extends BaseAdapter {
    Activity context;
    PayService service;
    List<CouponReceiveUserBean> dataList = new ArrayList<>();
    private ListView listView;
    /**
     * Number from the last contact click; call() takes no argument and dials this value, so it
     * must be set before call() runs.
     */
    String number;
    String storeId;
    /**
     * service carries out the delete request and must be non-null before any delete is confirmed.
     */
    public MyStoreHighQuantityUserAdapter(Activity context, List<CouponReceiveUserBean> dataList, PayService service,String storeId) {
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

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        if (listView == null) {
            listView = (ListView) viewGroup;
        }
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_store_high_quantity, null);
            viewHolder.image = (CircleImageView) convertView.findViewById(R.id.my_store_high_quantity_item_img);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.my_store_high_quantity_item_name);
            viewHolder.number = (TextView) convertView.findViewById(R.id.my_store_high_quantity_item_number);
            viewHolder.contact = (LinearLayout) convertView.findViewById(R.id.my_store_high_quantity_item_contact);
            viewHolder.delete = (LinearLayout) convertView.findViewById(R.id.my_store_high_quantity_item_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CouponReceiveUserBean bean = dataList.get(i);
        // A null or empty logo falls back to the default avatar.
        if (!TextUtils.isEmpty(bean.getUserLogo())){
            String url = bean.getUserLogo();
            // Glide.with needs a context; without one no load starts.
            if (context != null) {
                Glide.with(context).load(url).into(viewHolder.image);
            }
        }else {
            // Glide.clear cancels any pending load on this recycled view first, so an older row's
            // avatar cannot arrive after the default has been set.
            Glide.clear(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.ease_default_avatar);
        }
        viewHolder.userName.setText(bean.getUserName());
        viewHolder.number.setText(bean.getNumber());
        viewHolder.contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in the field before the permission check, so call() can read it whichever
                // branch runs.
                number = dataList.get(i).getNumber();
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // When the permission is missing, this branch only makes the request, with
                    // request code 1; no call is placed by this click.
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    call();
                }
            }
        });

        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("是否删除该客户？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // The customer is captured when the user confirms, so the success
                                // callback removes that exact object even if rows shift while the
                                // request is pending.
                                final CouponReceiveUserBean target = dataList.get(i);
                                String userId = target.getUserid();
                                Call<GSResponse2> call = service.deleteHighQualityUser(userId, storeId);
                                call.enqueue(new GCallBack2<GSResponse2>() {
                                    @Override
                                    public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                                        Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
                                        // Removing by object rather than by index i keeps the
                                        // right customer out of the list after other changes;
                                        // remove drops the first element equal to target.
                                        dataList.remove(target);
                                        // Redraws the list so the deleted row disappears.
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        // Shows the message the server returned; the list is left
                                        // unchanged.
                                        Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailed(Throwable t) {
                                        // A request-level failure; a fixed message is shown and
                                        // the list is left unchanged.
                                        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();

                                    }

                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        });
        return convertView;

    }

    class ViewHolder {
        CircleImageView image;
        TextView userName, number;
        LinearLayout contact, delete;
    }

    public void call() {
        try {
            // Builds a tel: URI from the stored number and starts ACTION_CALL, which places the
            // call directly instead of opening the dialer.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            context.startActivity(intent);
        } catch (SecurityException e) {
            // A SecurityException, thrown when CALL_PHONE is not granted, is only logged, and no
            // call is made.
            e.printStackTrace();
        }
    }

}
