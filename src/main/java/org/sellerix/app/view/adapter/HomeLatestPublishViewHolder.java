/*
 * Binds one latest-publish item from the home response into the listitem_latest_publish row
 * through data binding, filling in its image, title, content, view count and start time.
 */
package org.sellerix.app.view.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;

import com.hyphenate.easeui.utils.EaseUserUtils;

import org.sellerix.app.R;
import org.sellerix.app.databinding.ListitemLatestPublishBinding;
import org.sellerix.app.service.response.HomeCompexResponse;
import org.sellerix.library.adapter.GBaseViewHolder;

public class HomeLatestPublishViewHolder extends GBaseViewHolder<HomeCompexResponse.LatestPublishBean> {
    public HomeLatestPublishViewHolder(Context context) {
        super(context);
    }

    @Override
    public int getViewItemType(HomeCompexResponse.LatestPublishBean latestPublishBean) {
        // Every item uses the same type, so only one layout is used.
        return 0;
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.listitem_latest_publish;
    }

    /**
     * Left empty; all views are reached through the binding in bindData.
     */
    @Override
    public void initView(int type) {

    }

    @Override
    protected void bindData(HomeCompexResponse.LatestPublishBean currentT, int type) {
        // Binds convertView on each call and reads the generated fields from the result.
        ListitemLatestPublishBinding listitemLatestPublishBinding = DataBindingUtil.bind(convertView);
        EaseUserUtils.setImageUrl(context, listitemLatestPublishBinding.ivLatestPublishImage, currentT.getImg_path());
        listitemLatestPublishBinding.tvLatestPublishName.setText(currentT.getTitle());
        listitemLatestPublishBinding.tvLatestPublishContent.setText(currentT.getContent());
        // The hit count is followed by a fixed suffix, so a count of 12 shows as "12人浏览".
        listitemLatestPublishBinding.tvLasestPublishLiulan.setText(currentT.getHit() + "人浏览");
        listitemLatestPublishBinding.tvLasestPublishTime.setText(currentT.getBegintime());
    }


}
