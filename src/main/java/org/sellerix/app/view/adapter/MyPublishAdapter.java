/*
 * Shows the user's own posts in a ListView and lets each row be opened, republished, edited or
 * deleted. getView binds a row from the shared dataList through a cached ViewHolder, then wires
 * four actions. A list-wide item click opens a detail screen. The republish and delete buttons ask
 * for confirmation, then call UserService with userId and the row's id. The edit button starts
 * InfoResetActivity. Results come back through callbacks that show toasts; only a successful
 * delete changes dataList, and both success paths call notifyDataSetChanged to redraw.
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
import org.sellerix.app.bean.MyPublishBean;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.activity.InfoDetailsActivity;
import org.sellerix.app.view.activity.InfoResetActivity;
import org.sellerix.app.view.activity.RichInfoDetailActivity;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.progress.GCallBackForInfoRePublish;

import retrofit2.Call;

/**
 * 我的发布
 */

public class MyPublishAdapter extends BaseAdapter {

    /**
     * Captured from the parent on the first getView call and used to carry the single item click
     * listener, so the adapter must be attached to a ListView or the cast throws.
     */
    private ListView listView;
    Activity context;
    /**
     * Holds the list reference passed in, not a copy, so the delete path's removal also changes
     * the caller's list.
     */
    List<MyPublishBean> dataList;
    /**
     * Sent with every republish and delete request as the acting user.
     */
    String userId;
    UserService service;   // 网络请求接口

    /**
     * Nothing is bound until the ListView calls getView; all four values are kept for the click
     * handlers built there.
     */
    public MyPublishAdapter(Activity context, String userId, UserService service, List<MyPublishBean> dataList){
        this.context = context;
        this.userId = userId;
        this.dataList = dataList;
        this.service = service;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after a delete an id names whatever entry now sits at
        // that place, not the same entry.
        return position;
    }

    @Override
    public int getCount() {
        // An empty list yields zero rows, and getView is then never called.
        return dataList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(listView == null){
            listView = (ListView)parent;
        }

        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, so the eight findViewById
        // lookups run once per inflated view rather than on every bind.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_publish_info_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.info_item_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.info_item_content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.info_item_time);
            viewHolder.catname= (TextView) convertView.findViewById(R.id.info_item_catname);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.info_item_img);
            viewHolder.republish = (TextView) convertView.findViewById(R.id.info_item_republish);
            viewHolder.reset = (TextView) convertView.findViewById(R.id.info_item_reset);
            viewHolder.delete = (TextView) convertView.findViewById(R.id.info_item_delete);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 获取数据
        final MyPublishBean item = (MyPublishBean) getItem(position);
        viewHolder.title.setText(item.getTitle());
        viewHolder.content.setText(item.getContent());
        viewHolder.time.setText(item.getBegintime());
        viewHolder.catname.setText(item.getCatname());
        // A null or empty path takes the else branch, which cancels any pending Glide load on the
        // reused view before showing the placeholder, so an earlier row's image is not left or
        // delivered into this one.
        if(!TextUtils.isEmpty(item.getImg_path())){
            String url = item.getImg_path();
            // Glide.with needs a non-null host; without one the image view keeps whatever it
            // showed before.
            if(context != null){
                Glide.with(context).load(url).placeholder(R.drawable.comm_place_holder).into(viewHolder.image);
            }
        }
        else{
            Glide.clear(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.comm_place_holder);
        }

        // 点击列表项，跳转到信息详情界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                MyPublishBean data = dataList.get(position);
                // isRichInformation picks the detail screen from the category id alone; both
                // screens receive the post id under the key "id".
                if(RichInfoDetailActivity.isRichInformation(data.getCatid())){
                    // 大图信息详情页面
                    intent = new Intent(context, RichInfoDetailActivity.class);
                }else{
                    // 其他
                    intent = new Intent(context, InfoDetailsActivity.class);
                }
                intent.putExtra("id", data.getId());
                context.startActivity(intent);
            }
        });

        // 重新发布
        viewHolder.republish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only after the user confirms. The item is the one bound to
                // this row.
                new AlertDialog.Builder(context).setTitle("提示")
                        .setMessage("确认重新发布该信息吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 获取信息ID
                                String infoId = item.getId();
                                // The service builds the request and enqueue runs it
                                // asynchronously; the callback below reports one of four outcomes.
                                Call<GResponse> call = service.infoRePublish(userId, infoId); // 获取网络请求
                                call.enqueue(new GCallBackForInfoRePublish<GResponse>() {
                                    // Republishing leaves dataList untouched, so this only redraws
                                    // the rows already held.
                                    @Override
                                    public void onSuccessed(Call<GResponse> call, GResponse result) {
                                        // 成功重发该信息，刷新列表
                                        notifyDataSetChanged();
                                        Toast.makeText(context, "该信息已成功重发！", Toast.LENGTH_SHORT).show();
                                    }

                                    // A separate outcome from onError, for a republish sent before
                                    // the required interval has passed.
                                    @Override
                                    public void onTimeShort(Call<GResponse> call, GResponse result) {
                                        // 没有到重发的规定时间间隔
                                        Toast.makeText(context, "重发功能的间隔为5分钟，请稍候！", Toast.LENGTH_SHORT).show();
                                    }

                                    // onError and onFailed show the same message, so the user
                                    // cannot tell a rejected request from a failed call.
                                    @Override
                                    public void onError(int code, String message) {
                                        // 信息错误
                                        Toast.makeText(context, "参数有误，重发失败，请刷新后重试！", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailed(Throwable t) {
                                        Toast.makeText(context, "参数有误，重发失败，请刷新后重试！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();   // 对话框关闭，不操作
                            }
                        }).show();
            }
        });

        // 删除该信息
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("提示")
                        .setMessage("确认删除该信息吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 获取信息ID
                                String infoId = item.getId();
                                // Same confirm-then-request flow as republish, but through the
                                // plain GCallBack, which has no too-soon case.
                                Call<GResponse> call = service.infoDelete(userId, infoId); // 获取网络请求
                                call.enqueue(new GCallBack<GResponse>() {
                                    // remove(item) drops the first entry equal to the one this row
                                    // was bound to, not the entry at a position, so a shifted list
                                    // still loses the right entry; notifyDataSetChanged then
                                    // rebinds the remaining rows.
                                    @Override
                                    public void onSuccessed(Call<GResponse> call, GResponse result) {
                                        // 成功删除该信息，将数据从数据集中移除
                                        dataList.remove(item);
                                        notifyDataSetChanged();
                                        Toast.makeText(context, "该信息已成功删除！", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        // 信息错误
                                        Toast.makeText(context, "删除失败，请返回重试", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailed(Throwable t) {
                                        Toast.makeText(context, "删除失败，请返回重试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();   // 对话框关闭，不操作
                            }
                        }).show();
            }
        });

        // 编辑该信息
        viewHolder.reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Republish and delete use the item captured at bind time, but this handler reads
                // dataList at the bound position when tapped.
                String infoId = dataList.get(position).getId();
                String catId = dataList.get(position).getCatid();
                // 跳转到信息编辑页面
                Intent intent = new Intent(context, InfoResetActivity.class);
                // InfoResetActivity receives the post and category ids under "infoId" and "catId",
                // not the "id" key the detail screens use.
                intent.putExtra("infoId", infoId);
                intent.putExtra("catId", catId);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches one row's views; created only when a row is inflated, and stored as that view's tag.
     */
    class ViewHolder{
        TextView title;
        TextView content;
        TextView time;
        TextView catname;
        ImageView image;
        TextView republish;
        TextView reset;
        TextView delete;
    }
}
