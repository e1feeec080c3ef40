/*
 * Binds each comment in the list to a data-bound row, and reuses the binding stored in the row's
 * tag when the list hands back a recycled view. The adapter reads the caller's list directly, so
 * the caller changes that list and then notifies the adapter.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.InfoCommentBean;
import org.sellerix.app.databinding.ListitemInfoCommentBinding;

/**
 * 信息详情页的评论列表: 头像, 昵称, 时间, 内容
 */
public class InfoDetailsCommentAdapter extends BaseAdapter {

    private Activity context;
    private List<InfoCommentBean> dataList;

    public InfoDetailsCommentAdapter(Activity context, List<InfoCommentBean> dataList) {
        this.context = context;
        this.dataList = dataList;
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
        // Positions double as ids, so an id belongs to a place in the list, not to a comment.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListitemInfoCommentBinding binding;
        // A fresh row is inflated and its binding saved as the tag; a recycled row gives its
        // binding back, which works because every row here comes from this same branch.
        if (convertView == null) {
            binding = ListitemInfoCommentBinding.inflate(LayoutInflater.from(context), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ListitemInfoCommentBinding) convertView.getTag();
        }
        InfoCommentBean item = dataList.get(position);
        binding.tvCommentName.setText(item.getCname());
        binding.tvCommentTime.setText(item.getReply_time());
        binding.tvCommentContent.setText(item.getReply_text());
        // 行会复用, 没有头像时也要重新设置
        Glide.with(context).load(item.getLogo()).placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar).into(binding.ivCommentAvatar);
        return convertView;
    }
}
