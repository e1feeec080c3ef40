/*
 * Shows images full screen. The "image_path" extra is split on commas into imagePaths, and a
 * ViewPager shows one ImageView per path, loaded with Glide and starting at the "position" extra.
 * Tapping any image closes the screen.
 */
package org.sellerix.app.view.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.sellerix.app.R;

/**
 * 信息图片大图浏览: "image_path" 为逗号分隔的图片地址, "position" 为先显示的一张; 左右滑动翻看, 点击图片返回
 */
public class WholeInfoImageActivity extends AppCompatActivity {

    String[] imagePaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whole_info_image);

        String imagePath = getIntent().getStringExtra("image_path");
        // A missing extra gives zero pages. "a.jpg,b.jpg" gives two paths, and because split drops
        // trailing empty entries, "a.jpg," gives one.
        imagePaths = imagePath == null ? new String[0] : imagePath.split(",");

        ViewPager pager = (ViewPager) findViewById(R.id.whole_info_image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imagePaths.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check matches a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(WholeInfoImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The placeholder shows until the image has loaded.
                Glide.with(WholeInfoImageActivity.this).load(imagePaths[position])
                        .placeholder(R.drawable.comm_place_holder).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // A page's view is removed from the container when the pager releases it, so only
                // pages near the current one stay attached.
                container.removeView((View) object);
            }
        });
        // This is set after the adapter so the index can apply; ViewPager clamps an out-of-range
        // value to the first or last page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
