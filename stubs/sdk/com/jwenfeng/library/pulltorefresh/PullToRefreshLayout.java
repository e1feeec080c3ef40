package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the pull-to-refresh library's layout (not served by any registry): holds one
 * content view. A drag down while the content is at its top, released after the head height
 * (60dp), calls refresh(); a drag up while it is at its end, released after the foot height,
 * calls loadMore(). The content follows the finger; no other pull starts until the matching
 * finishRefresh()/finishLoadMore().
 */
public class PullToRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final int headHeight;
    private int footHeight;
    private BaseRefreshListener listener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int direction;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headHeight = dp(60);
        footHeight = headHeight;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    public void setFootHeight(int height) {
        footHeight = dp(height);
    }

    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    /** Follows the gesture and tells whether it has become a pull. */
    private boolean track(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            direction = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && direction == 0
                && listener != null && !refreshing && !loadingMore) {
            float dy = event.getY() - downY;
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                direction = 1;
            } else if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
                direction = -1;
            }
        }
        return direction != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        float pulled = (event.getY() - downY) * direction;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (content != null) content.setTranslationY(Math.max(0, pulled) * direction / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) content.setTranslationY(0);
                boolean released = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && direction == 1 && pulled >= headHeight) {
                    refreshing = true;
                    listener.refresh();
                } else if (released && direction == -1 && pulled >= footHeight) {
                    loadingMore = true;
                    listener.loadMore();
                }
                direction = 0;
                break;
        }
        return true;
    }
}
