/*
 * Supplies banner pages: createView builds one center-cropped ImageView and keeps it in the field,
 * and UpdateUI later loads the item's image into that same view, so createView has to run first
 * for each holder.
 */
package org.sellerix.app.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.sellerix.app.R;
import org.sellerix.app.bean.HomeAdvBean;
import org.sellerix.widget.convenientbanner.holder.Holder;

/**
 * 首页轮播图的一页: 一张按比例裁剪的图片
 */
public class HomeBannerViewHolder implements Holder<HomeAdvBean> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, HomeAdvBean data) {
        // With no context nothing is loaded and the view keeps what it showed before.
        if (context != null) {
            Glide.with(context).load(data.getImage()).placeholder(R.drawable.comm_place_holder).into(imageView);
        }
    }
}
