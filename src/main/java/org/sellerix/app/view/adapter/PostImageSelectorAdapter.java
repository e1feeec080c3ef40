/*
 * Backs a RecyclerView of picked post images with a trailing add tile. The adapter owns
 * imageUrlList: addItem appends to it, each tile's delete button removes its own entry, and
 * getItems exposes the live list. While fewer than maxSelectNum images are held, one extra
 * position after the last image shows the add layout, and clicking it calls
 * OnAddPhotoListener.addPhoto; once the limit is reached the add tile disappears.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import org.sellerix.app.R;

/**
 * 相册选择器
 */

public class PostImageSelectorAdapter extends RecyclerView.Adapter<PostImageSelectorAdapter.ViewHolder> {

    private ArrayList<String> imageUrlList = new ArrayList<>();
    private Activity context;
    /**
     * Upper bound on the number of tiles shown.
     */
    private int maxSelectNum;
    private LayoutInflater inflater;
    private OnAddPhotoListener listener;
    public PostImageSelectorAdapter(Activity context, int maxSelectNum,OnAddPhotoListener listener) {
        this.context = context;
        this.maxSelectNum = maxSelectNum;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Nothing is checked here; getItemCount caps the tiles shown at maxSelectNum, so images past
     * the limit stay in the list but are not shown.
     */
    public void addItem(String imageUrl){
        imageUrlList.add(imageUrl);
        notifyDataSetChanged();
    }

    /**
     * Returns the list itself, so callers see the adapter's state and can change it.
     */
    public ArrayList<String> getItems(){
        return imageUrlList;
    }


    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder can inflate it directly;
        // the add layout only applies at position size, and that position exists only while below
        // the limit.
        return position == imageUrlList.size() ? R.layout.listitem_post_image_add :
                R.layout.listitem_post_image_selector;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(viewType,parent,false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (position == imageUrlList.size()){
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.addPhoto();
                }
            });
        } else {
            holder.ivPostDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time; notifyDataSetChanged rebinds
                    // every tile, so the remaining listeners get fresh positions.
                    imageUrlList.remove(position);
                    notifyDataSetChanged();
                }
            });

            String url = imageUrlList.get(position);
            // Strings containing the remote image prefix load as URLs; anything else, including an
            // empty string, is treated as a local file path.
            if (!TextUtils.isEmpty(url) && url.contains("http://images.example/")){
                if (context != null) {
                    Glide.with(context).load(url).fitCenter().thumbnail(0.5f)
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder).dontAnimate().into(holder.ivPostImage);
                }
            } else {
                if (context != null) {
                    Glide.with(context).load(new File(imageUrlList.get(position)))
                            .fitCenter().thumbnail(0.5f)
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder).dontAnimate().into(holder.ivPostImage);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // With maxSelectNum 9, three images give 4 items (the last one being the add tile), while
        // nine images give 9 items and no add tile; a limit of 0 shows nothing.
        return imageUrlList.size() < maxSelectNum ? imageUrlList.size() + 1 : maxSelectNum;
    }

    public interface OnAddPhotoListener{
        void addPhoto();
    }
    /**
     * One holder type serves both layouts; findViewById returns null for any id the inflated
     * layout lacks.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView ivPostImage, ivPostAdd, ivPostDelete;
        public ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            ivPostImage = (ImageView) itemView.findViewById(R.id.iv_post_image);
            ivPostDelete = (ImageView) itemView.findViewById(R.id.iv_post_del);
            ivPostAdd = (ImageView) itemView.findViewById(R.id.iv_post_add);
        }
    }

}
