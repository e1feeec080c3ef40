/*
 * Lets the user pick images from the device's media store, shown as a three-column grid, newest
 * first. The caller's Param picks single mode, where a tap returns that image at once, or multiple
 * mode. In multiple mode taps toggle paths in an ordered selection list, capped at maxSelectNum,
 * and the title bar's right text button returns the selection. Each toggle redraws the whole grid
 * so the numbered badges follow the selection order. Both ways of finishing go through finishWith,
 * which puts the path list in the result intent.
 */
package org.sellerix.widget.multiimageselector.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import org.sellerix.app.R;
import org.sellerix.widget.GCommonTitleBar;
import org.sellerix.widget.SquareImageView;
import org.sellerix.widget.multiimageselector.utils.GridSpacingItemDecoration;
import org.sellerix.widget.multiimageselector.utils.ScreenUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 从系统图库（MediaStore）选择图片。单选模式点一张即返回；多选模式点选最多 maxSelectNum 张后点“完成”。
 * 结果以 RESULT_OK 返回给 {@link #start} 的调用页面（请求码 66），路径列表在 "outputList"（ArrayList&lt;String&gt;）中。
 */
public class ImageSelectorActivity extends AppCompatActivity {
    /**
     * The caller sees this request code in onActivityResult, because start() always uses it.
     */
    public static final int REQUEST_IMAGE = 66;
    public static final String REQUEST_OUTPUT = "outputList";
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;
    private static final String EXTRA_PARAM = "param";

    private Param param;
    private final List<String> images = new ArrayList<>();
    /**
     * The order of this list is the order of selection. Both the badge numbers and the returned
     * list follow it.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private GCommonTitleBar titleBar;
    private ImageAdapter adapter;

    /**
     * Param travels in the intent as a Serializable extra.
     */
    public static void start(Activity activity, Param param) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        // A missing Param falls back to the defaults: multiple mode, up to 9 images.
        param = (Param) getIntent().getSerializableExtra(EXTRA_PARAM);
        if (param == null) {
            param = new Param();
        }
        titleBar = (GCommonTitleBar) findViewById(R.id.tbar_image_selector);
        titleBar.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                } else if (action == GCommonTitleBar.ACTION_RIGHT_TEXT && !selected.isEmpty()) {
                    finishWith(selected);
                }
            }
        });
        titleBar.getRightTextView().setVisibility(param.mode == MODE_MULTIPLE ? View.VISIBLE : View.GONE);
        // Called once with the empty selection, so the button starts disabled with a 0 count. In
        // multiple mode with the default limit it reads "(0/9)".
        updateDoneButton();

        // Only the file path column is read, sorted by date added, newest first. A null cursor
        // leaves the grid empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_image_selector);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns with 2dp gaps between cells and no outer edge spacing.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 2), false));
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * In single mode the first tap finishes at once. Otherwise a tap on a selected image removes
     * it. A tap on an unselected one adds it, unless the limit is reached, in which case a toast
     * shows the limit and nothing changes.
     */
    private void onImageClicked(String path) {
        if (param.mode == MODE_SINGLE) {
            finishWith(Collections.singletonList(path));
            return;
        }
        if (!selected.remove(path)) {
            if (selected.size() >= param.maxSelectNum) {
                Toast.makeText(this, "你最多只能选择" + param.maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
        }
        // Removing one path shifts the badge numbers of every later selection, so the whole grid
        // is rebound, not just the tapped cell.
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        TextView done = titleBar.getRightTextView();
        done.setText("完成(" + selected.size() + "/" + param.maxSelectNum + ")");
        done.setEnabled(!selected.isEmpty());
    }

    private void finishWith(List<String> paths) {
        Intent data = new Intent();
        // Copied into a new ArrayList because single mode passes an immutable singleton list, and
        // the extra needs a Serializable ArrayList.
        data.putExtra(REQUEST_OUTPUT, new ArrayList<>(paths));
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is a frame with the image as child 0 and the badge as child 1.
            // onBindViewHolder relies on these indexes.
            FrameLayout item = new FrameLayout(ImageSelectorActivity.this);
            // A square image view makes each cell as tall as its column is wide.
            SquareImageView image = new SquareImageView(ImageSelectorActivity.this, null);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView check = new TextView(ImageSelectorActivity.this);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(0xFFFFFFFF);
            int size = ScreenUtils.dip2px(ImageSelectorActivity.this, 24);
            FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
            // The badge is 24dp square with a top and right margin of a sixth of its size. At
            // density 2 that is 48 px with an 8 px margin.
            checkParams.setMargins(0, size / 6, size / 6, 0);
            item.addView(check, checkParams);
            // ViewHolder is abstract, so an empty anonymous subclass is made. Bind looks up the
            // views through itemView.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String path = images.get(position);
            FrameLayout item = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) item.getChildAt(0);
            TextView check = (TextView) item.getChildAt(1);
            Glide.with(ImageSelectorActivity.this).load(new File(path)).centerCrop().into(image);
            // indexOf gives the path's place in the selection, or -1 if it is not selected.
            int index = selected.indexOf(path);
            check.setVisibility(param.mode == MODE_MULTIPLE ? View.VISIBLE : View.GONE);
            // Selected cells show their 1-based selection order on red and are dimmed. Unselected
            // cells show an empty translucent black badge and no filter. Both states are set on
            // every bind because cells are recycled.
            check.setText(index >= 0 ? String.valueOf(index + 1) : "");
            check.setBackgroundColor(index >= 0 ? 0xFFE53935 : 0x66000000);
            if (index >= 0) {
                image.setColorFilter(0x66000000);
            } else {
                image.clearColorFilter();
            }
            // The listener is replaced on every bind, so a recycled cell always reports the path
            // it shows now.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageClicked(path);
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    /** 选择参数：mode 为 MODE_MULTIPLE(1) 或 MODE_SINGLE(2)，多选时最多 maxSelectNum 张 */
    public static class Param implements Serializable {
        private int mode = MODE_MULTIPLE;
        private int maxSelectNum = 9;
        private boolean show;
        private boolean enableCrop;
        private boolean enablePreview;
        private int widthRatio;
        private int heightRatio;
        private int maxImageSize;

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setMaxSelectNum(int maxSelectNum) {
            this.maxSelectNum = maxSelectNum;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public void setEnableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
        }

        public void setEnablePreview(boolean enablePreview) {
            this.enablePreview = enablePreview;
        }

        public void setWidthRatio(int widthRatio) {
            this.widthRatio = widthRatio;
        }

        public void setHeightRatio(int heightRatio) {
            this.heightRatio = heightRatio;
        }

        public void setMaxImageSize(int maxImageSize) {
            this.maxImageSize = maxImageSize;
        }
    }
}
