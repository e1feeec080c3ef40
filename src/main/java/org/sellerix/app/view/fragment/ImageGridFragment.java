/*
 * Lists the device's videos in a grid so one can be picked. onCreateView fills an ArrayAdapter
 * through loadVideos before attaching it. Each cell shows a thumbnail and the title with its
 * duration, and a tap sets the result on the hosting activity and finishes it.
 */
package org.sellerix.app.view.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

import org.sellerix.app.R;
import org.sellerix.app.domain.VideoEntity;

/**
 * 本机的视频; 选中一个后把路径 ("path") 与时长 ("dur", 秒) 交回给打开相册的页面
 */
public class ImageGridFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_image_grid, container, false);
        // Resource id 0 is passed because getView below builds every cell itself and never
        // inflates a layout.
        final ArrayAdapter<VideoEntity> adapter = new ArrayAdapter<VideoEntity>(getActivity(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Cells are built in code once and then recycled; binding reaches the thumbnail
                // and the text by child index 0 and 1, so the order they are added in matters.
                LinearLayout cell = (LinearLayout) convertView;
                if (cell == null) {
                    cell = new LinearLayout(getContext());
                    cell.setOrientation(LinearLayout.VERTICAL);
                    ImageView thumb = new ImageView(getContext());
                    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The thumbnail is 100 dp tall, converted with the screen density, so 300 px
                    // at density 3.
                    cell.addView(thumb, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) (100 * getResources().getDisplayMetrics().density)));
                    cell.addView(new TextView(getContext()));
                }
                // The label is the title, then minutes:seconds from a duration in milliseconds:
                // 125000 gives 125000 / 60000 = 2 and 125000 / 1000 % 60 = 5, shown as 2:05, and
                // one hour shows as 60:00.
                VideoEntity video = getItem(position);
                Glide.with(getContext()).load(new File(video.filePath)).placeholder(R.drawable.image_placeholder)
                        .into((ImageView) cell.getChildAt(0));
                ((TextView) cell.getChildAt(1)).setText(String.format("%s %d:%02d", video.title,
                        video.duration / 60000, video.duration / 1000 % 60));
                return cell;
            }
        };
        loadVideos(adapter);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoEntity video = adapter.getItem(position);
                // The activity's own intent is reused as the result; dur is the duration in whole
                // seconds, so 125000 ms becomes 125.
                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent()
                        .putExtra("path", video.filePath).putExtra("dur", video.duration / 1000));
                getActivity().finish();
            }
        });
        return grid;
    }

    private void loadVideos(ArrayAdapter<VideoEntity> adapter) {
        // Queries all rows of the external video store on the calling thread, in the store's
        // default order; a null cursor leaves the grid empty.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                VideoEntity video = new VideoEntity();
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, and
                // the finally block closes the cursor either way.
                video.ID = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                video.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                video.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                video.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                video.size = (int) cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                adapter.add(video);
            }
        } finally {
            cursor.close();
        }
    }
}
