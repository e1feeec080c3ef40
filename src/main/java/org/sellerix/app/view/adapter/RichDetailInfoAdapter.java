/*
 * Renders one published detail as a RecyclerView. Position 0 is a title header built from the
 * response's title, user and begin time. Each later position p shows content entry p - 1 as text,
 * an image or a map. getItemViewType picks the kind, onCreateViewHolder inflates the matching
 * data-binding layout, and onBindViewHolder narrows the generic holder to that binding and fills
 * it. Binding a map row stores its MapView in a field, and onResume, onPause and onDestory forward
 * the host screen's lifecycle to that view, so the owner must call them.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.PublishContent;
import org.sellerix.app.databinding.ListitemRichInfoImageBinding;
import org.sellerix.app.databinding.ListitemRichInfoMapBinding;
import org.sellerix.app.databinding.ListitemRichInfoTextBinding;
import org.sellerix.app.databinding.ListitemRichInfoTitleBinding;
import org.sellerix.app.service.response.RichInfoResponse;

public class RichDetailInfoAdapter extends RecyclerView.Adapter<RichDetailInfoAdapter.ViewHolder> {

    /**
     * Holds the MapView of the most recently bound map row. It stays null until one is bound, and
     * until then the three lifecycle forwarders do nothing.
     */
    private MapView mapView;

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_IMAGE = 3;
    private static final int TYPE_MAP = 4;

    private RichInfoResponse detail;
    private LayoutInflater inflater;
    private Activity context;

    public RichDetailInfoAdapter(Activity context, RichInfoResponse detail) {
        this.context = context;
        this.detail = detail;
        // Built once from the activity and reused to inflate every row type.
        this.inflater = LayoutInflater.from(context);

        // Stable ids let RecyclerView match rows across data changes. Since getItemId returns the
        // position, an item's id is simply where it sits.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onDestory() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the title header, so an empty content list still gives a count of 1.
        return detail.getContent().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        List<PublishContent> contentList = this.detail.getContent();

        // Worked example: with content types [0, 1, 5], position 0 is the title, 1 is text, 2 is
        // an image, and 3 is a map, because its type is neither 0 nor 1. Every type other than 0
        // or 1 falls through to the map layout. The size check only affects positions past the end
        // of the content list, which also end up as maps.
        return position == 0 ? TYPE_TITLE :
                (position < contentList.size() + 1 && contentList.get(position - 1).getType() == 0) ? TYPE_TEXT :
                        (position < contentList.size() + 1 && contentList.get(position - 1).getType() == 1) ? TYPE_IMAGE : TYPE_MAP;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // Each branch inflates through DataBindingUtil so the holder keeps the generated binding
        // and can reach the row's views as typed fields.
        if (viewType == TYPE_TITLE) {
            ListitemRichInfoTitleBinding titleBinding = DataBindingUtil.inflate(inflater,
                    R.layout.listitem_rich_info_title, parent, false);
            holder = new ViewHolder<>(titleBinding);
        } else if (viewType == TYPE_TEXT) {
            ListitemRichInfoTextBinding textBinding = DataBindingUtil.inflate(inflater,
                    R.layout.listitem_rich_info_text, parent, false);
            holder = new ViewHolder<>(textBinding);
        } else if (viewType == TYPE_IMAGE) {
            ListitemRichInfoImageBinding imgBinding = DataBindingUtil.inflate(inflater,
                    R.layout.listitem_rich_info_image, parent, false);
            holder = new ViewHolder<>(imgBinding);
        } else {
            ListitemRichInfoMapBinding mapBinding = DataBindingUtil.inflate(inflater,
                    R.layout.listitem_rich_info_map, parent, false);
            holder = new ViewHolder<>(mapBinding);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The type is worked out again from the position, not read from the holder. It matches the
        // layout onCreateViewHolder chose as long as the content has not changed in between.
        int type = getItemViewType(position);

        if (type == TYPE_TITLE) {
            // The raw holder is narrowed to the title binding without a check. That is right only
            // because type came from the same position.
            final ViewHolder<ListitemRichInfoTitleBinding> titleHolder = holder;
            titleHolder.binding.tvTitle.setText(this.detail.getTitle());
            titleHolder.binding.tvUserName.setText(this.detail.getUser().getCname());
            // The same placeholder covers loading and failure. dontAnimate makes the avatar appear
            // without a cross-fade.
            if (context != null)
            Glide.with(this.context).
                    load(this.detail.getUser().getLogo())
                    .fitCenter()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .dontAnimate()
                    .into(titleHolder.binding.ivUserAvatar);
            titleHolder.binding.tvPublishTime.setText(this.detail.getBegintime());

        } else if (type == TYPE_TEXT) {
            final ViewHolder<ListitemRichInfoTextBinding> textHolder = holder;
            String richText = this.detail.getContent().get(position - 1).getContent();
            textHolder.binding.tvContent.setText(richText);
        } else if (type == TYPE_IMAGE) {
            final ViewHolder<ListitemRichInfoImageBinding> imageHolder = holder;
            // For image entries the entry's content string is used as the URL given to Glide.
            final String imageUrl = this.detail.getContent().get(position - 1).getContent();
            final ImageView imageView = imageHolder.binding.ivSlogon;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            if (this.context != null)
            Glide
                    .with(this.context)
                    .load(imageUrl)
                    .dontAnimate()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure in its usual way.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            // When the image arrives, the view is stretched with FIT_XY and its
                            // height is reset so the picture keeps its aspect ratio at the view's
                            // current inner width.
                            if(imageView.getScaleType() != ImageView.ScaleType.FIT_XY)
                            {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            // Example: a view 720 wide with 20 padding on each side gives vw =
                            // 680. A 1000x500 image then gives scale 0.68 and vh = 340, so the
                            // height becomes 340 plus the top and bottom padding. If the view has
                            // not been laid out yet, its width is 0 and the height shrinks to the
                            // padding.
                            int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                            float scale = (float) vw / resource.getIntrinsicWidth();
                            int vh = Math.round(resource.getIntrinsicHeight() * scale);
                            params.height = vh + imageView.getPaddingTop() + imageView.getPaddingBottom();
                            imageView.setLayoutParams(params);
                            // Returning false lets Glide still put the drawable into the view
                            // itself.
                            return false;
                        }
                    })
                    .into(imageView);

        } else {
            final ViewHolder<ListitemRichInfoMapBinding> mapHolder = holder;
            // Each bind of a map row replaces the stored view, so only the latest one gets the
            // forwarded lifecycle calls.
            mapView = mapHolder.binding.map;
            BaiduMap map = mapView.getMap();
            // The map serves as a fixed preview, with the compass off and no user interaction.
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setAllGesturesEnabled(false); //设置禁止手势
            // Centers on the response's latitude and longitude at zoom level 18, animating to that
            // position.
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(
                    new LatLng(this.detail.getLatitude(), this.detail.getLongitude()), 18);
            map.animateMapStatus(msu);
        }
    }

    /**
     * Wraps any generated binding and passes its root view to RecyclerView. The type parameter
     * lets bind code reach views through the binding's fields.
     */
    static class ViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

        private T binding;

        public ViewHolder(T binding) {
            super(binding.getRoot());
            this.setBinding(binding);
        }

        public T getBinding() {
            return this.binding;
        }

        public void setBinding(T binding) {
            this.binding = binding;
        }

    }

}
