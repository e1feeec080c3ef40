/*
 * Binds the user's favorited info items to info_item_favorite rows and handles taps on them
 * through listeners set on the owning ListView. A tap opens RichInfoDetailActivity or
 * InfoDetailsActivity, depending on the item's catid, and passes the item's id. A long press asks
 * for confirmation and then sends UserService.favoritesInfo with userId and the item id. The
 * callback has separate success methods, and only the removal outcome drops the item from dataList
 * and refreshes the list.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.FavoritesBean;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.activity.InfoDetailsActivity;
import org.sellerix.app.view.activity.RichInfoDetailActivity;
import org.sellerix.library.api.GCallBackForFavorites;
import org.sellerix.library.api.GResponse;

import retrofit2.Call;

public class MyFavoriteAdapter extends BaseAdapter {
    Activity context;
    /**
     * The caller's list, shrunk in place when a favorite is removed.
     */
    List<FavoritesBean> dataList;
    String userId;
    UserService service;

    private ListView listView;

    public MyFavoriteAdapter(Activity activity, List<FavoritesBean> data, String userId, UserService service) {
        context = activity;
        dataList = data;
        this.userId = userId;
        this.service = service;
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
        if (listView == null) {
            // getView casts parent, so this adapter must back a ListView; both listeners below are
            // set on it.
            listView = (ListView) parent;
        }
        View view;
        // Reuses a recycled row; each bind looks up the child views again by id.
        if (convertView == null) view = LayoutInflater.from(context).inflate(R.layout.info_item_favorite, null);
        else view = convertView;

        final FavoritesBean item = (FavoritesBean) getItem(position);

        TextView title = (TextView) view.findViewById(R.id.info_item_title);
        TextView content = (TextView) view.findViewById(R.id.info_item_content);
        TextView time = (TextView) view.findViewById(R.id.info_item_time);
        TextView hit = (TextView) view.findViewById(R.id.info_item_hit_times);
        ImageView imageView = (ImageView) view.findViewById(R.id.info_item_img);

        title.setText(item.getTitle());
        content.setText(item.getContent());
        time.setText(item.getBegintime());
        hit.setText(item.getHit());
        // isEmpty treats a null path and an empty path alike. Either one shows the placeholder
        // after any pending Glide load is cleared, so a recycled row does not show another item's
        // image.
        if(!TextUtils.isEmpty(item.getImg_path())){
            String path = item.getImg_path();
            if (context != null) {
                Glide.with(context)
                    .load(path)
                    .placeholder(R.drawable.comm_place_holder)
                    .into(imageView);
            }
        }else {
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.comm_place_holder);
        }

        // Replaced on each bind; it reads the tapped item at click time by the click's own index.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FavoritesBean data = dataList.get(i);
                Intent intent;
                if(RichInfoDetailActivity.isRichInformation(data.getCatid())){
                    intent = new Intent(context, RichInfoDetailActivity.class);
                }else intent = new Intent(context, InfoDetailsActivity.class);

                intent.putExtra("id", data.getId());
                context.startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Captures the pressed item itself, not just its index, so the removal below still
                // targets that item if the list changed while the request ran.
                final FavoritesBean target = dataList.get(i);
                new AlertDialog.Builder(context).setTitle("提示")
                        .setMessage("是否取消收藏本条信息？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String infoId = target.getId();
                                Call<GResponse> call = service.favoritesInfo(userId, infoId);

                                call.enqueue(new GCallBackForFavorites<GResponse>() {
                                    @Override
                                    public void onFavoritesSuccessed(Call<GResponse> call, GResponse result) {
                                        Toast.makeText(context, "收藏成功，请继续浏览。", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onEscFavoritesSuccessed(Call<GResponse> call, GResponse result) {
                                        // Removes the first element equal to target, then notifies
                                        // so the ListView rebinds without it.
                                        dataList.remove(target);
                                        notifyDataSetChanged();
                                        Toast.makeText(context, "取消收藏成功，请继续浏览。", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onError(int status, String message) {
                                        // Both failure paths only show a message, and the item
                                        // stays in the list.
                                        Toast.makeText(context, "操作失败，请稍候重试或检查网络", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailed(Throwable throwable) {
                                        Toast.makeText(context, "参数有误，请返回重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the plain click listener does not
                // also open the item.
                return true;
            }
        });
        return view;
    }
}
