package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu map SDK's map (not served by any registry; the renderer is not rebuilt):
 * keeps the status it is given and, as the real map does once it has moved, tells the
 * status-change listener on the main thread.
 */
public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus.Builder().build();
    private OnMapStatusChangeListener listener;

    public MapStatus getMapStatus() {
        return status;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        final MapStatus moved = update.status;
        status = moved;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onMapStatusChangeStart(moved);
                listener.onMapStatusChange(moved);
                listener.onMapStatusChangeFinish(moved);
            }
        });
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }
}
