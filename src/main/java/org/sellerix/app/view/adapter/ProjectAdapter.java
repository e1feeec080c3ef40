/*
 * Shows a list of ProjectShareBean records in a RecyclerView, one project_item row per bean.
 * onCreateViewHolder inflates a row and ViewHolder caches its child views. onBindViewHolder fills
 * those views from the bean at that position, loads its image with Glide, and sets a tap that
 * starts ProjectInforActivity with the bean's id. The list given to the constructor is kept as is,
 * so its size and contents drive both the item count and binding.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.ProjectShareBean;
import org.sellerix.app.view.activity.ProjectInforActivity;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ViewHolder> {
    /**
     * Used to inflate rows, as the Glide request context and to start the details activity.
     */
    Activity context;
    List<ProjectShareBean> dataList;

    public ProjectAdapter(Activity context, List<ProjectShareBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    // RecyclerView Item个数
    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    // 创建每个Item的视图
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching takes the layout params from the RecyclerView
        // but leaves adding the row to it.
        View view = LayoutInflater.from(this.context).inflate(R.layout.project_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // 绑定每个RecyclerViewHolder数据
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        ProjectShareBean data = this.dataList.get(i);
        // Copied into a final local so the click listener keeps this row's id instead of reading
        // the list later, when positions may have changed.
        final String id = data.getId();
        viewHolder.title.setText(data.getTitle());
        viewHolder.time.setText(data.getTime());
        viewHolder.hit.setText(data.getVisitCount());
        String url = data.getLink();
        // The flag is compared as a string, so only exactly "1" shows the marker (a missing flag
        // does not). Both branches set visibility because holders are recycled and would
        // otherwise keep the previous row's state.
        if ("1".equals(data.getIsTop())) {
            viewHolder.isTop.setVisibility(View.VISIBLE);
        }else{
            viewHolder.isTop.setVisibility(View.GONE);
        }
        // A null or empty link clears any pending Glide request on the recycled ImageView and
        // shows the placeholder. Otherwise the placeholder shows until the link loads.
        if (!TextUtils.isEmpty(url)){
            if (this.context != null)
                Glide.with(this.context)
                        .load(url)
                        .placeholder(R.drawable.comm_place_holder)
                        .into(viewHolder.imageView);
        }else{
            // Clearing first stops a request started for the holder's previous row from finishing
            // into this view.
            Glide.clear(viewHolder.imageView);
            viewHolder.imageView.setImageResource(R.drawable.comm_place_holder);
        }
        // Each bind sets a new listener, replacing the one left from the holder's previous row.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectInforActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            }
        });
    }

    // 创建ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        TextView isTop;
        TextView title;
        TextView time;
        TextView hit;
        LinearLayout item;

        /**
         * Each child is looked up once per inflated row, so binding never searches the view tree
         * again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView)itemView.findViewById(R.id.project_item_img);
            this.isTop = (TextView)itemView.findViewById(R.id.project_item_is_top);
            this.title = (TextView) itemView.findViewById(R.id.project_item_title);
            this.time = (TextView) itemView.findViewById(R.id.project_item_time);
            this.hit = (TextView) itemView.findViewById(R.id.project_item_hit_times);
            this.item = (LinearLayout) itemView.findViewById(R.id.project_item);
        }
    }
}
