/*
 * Feeds a RecyclerView of news items from the caller's list: onCreateViewHolder builds each row in
 * code and hands its two text views to the ViewHolder, and onBindViewHolder fills them and sets a
 * click that opens the detail screen with the item's id.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.sellerix.app.bean.NewsBean;
import org.sellerix.app.view.activity.NewsInforActivity;
import org.sellerix.library.utils.ScreenUtils;

/**
 * 新闻与公告列表: 每行标题和时间, 点击打开 NewsInforActivity
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private Activity context;
    private List<NewsBean> dataList;

    public NewsAdapter(Activity context, List<NewsBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 行在代码中创建: 竖直排列的标题与时间
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView expects its own LayoutParams on item views; MATCH_PARENT makes the row, and
        // so its click area, span the full width.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is converted from 12 dp with ScreenUtils, while the text sizes below are given
        // in sp.
        int padding = ScreenUtils.dip2px(context, 12);
        row.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView time = new TextView(context);
        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        row.addView(title);
        row.addView(time);
        return new ViewHolder(row, title, time);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewsBean item = dataList.get(position);
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getBegintime());
        // The listener is replaced on every bind, so a recycled holder opens the item now at its
        // position and not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsInforActivity.class);
                intent.putExtra("id", item.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the two text views so binding needs no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;

        ViewHolder(View itemView, TextView title, TextView time) {
            super(itemView);
            this.title = title;
            this.time = time;
        }
    }
}
