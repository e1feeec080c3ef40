/*
 * Adds swipe-to-go-back to activities. onCreate keeps a SwipeBackPage of settings for each
 * activity in a static map. onPostCreate moves the decor view's first child into a SwipeLayout,
 * and onDestroy drops the map entry. SwipeLayout takes over a gesture that starts in the left edge
 * strip and moves mostly rightward, slides the content with the finger, and on release either
 * finishes the activity or slides the content back. The order of calls matters: a page exists only
 * after onCreate, and the content is wrapped only if onPostCreate runs after it.
 */
package org.sellerix.widget.swipebackhelper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 滑动返回：onCreate 为页面建立配置，onPostCreate 把页面内容包进一个可拖动的容器，
 * 从左边缘向右拖动超过阈值（随灵敏度变小）时结束页面；onDestroy 释放。
 */
public class SwipeBackHelper {
    /**
     * Keyed by activity instance, and an entry stays until onDestroy removes it. getCurrentPage
     * returns null for an activity never registered or already removed.
     */
    private static final Map<Activity, SwipeBackPage> pages = new HashMap<>();

    public static void onCreate(Activity activity) {
        // A second onCreate for the same activity keeps the existing page and its settings rather
        // than resetting them.
        if (!pages.containsKey(activity)) {
            pages.put(activity, new SwipeBackPage(activity));
        }
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = pages.get(activity);
        // The null layout check keeps a repeated onPostCreate from wrapping the already wrapped
        // content again; an activity without a page is left untouched.
        if (page != null && page.layout == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View content = decor.getChildAt(0);
            // The content is detached first because a view can have only one parent, and adding it
            // to the new layout would otherwise fail.
            decor.removeView(content);
            page.layout = new SwipeLayout(activity, page);
            page.layout.addView(content);
            decor.addView(page.layout);
        }
    }

    public static void onDestroy(Activity activity) {
        pages.remove(activity);
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        return pages.get(activity);
    }

    public static class SwipeBackPage {
        private final Activity activity;
        private boolean enable = true;
        private float edgePercent = 0.1f;
        private float sensitivity = 0.5f;
        private boolean relateEnable;
        private SwipeLayout layout;

        SwipeBackPage(Activity activity) {
            this.activity = activity;
        }

        public SwipeBackPage setSwipeBackEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        /** 可开始拖动的左边缘宽度占屏幕宽度的比例 */
        public SwipeBackPage setSwipeEdgePercent(float edgePercent) {
            this.edgePercent = edgePercent;
            return this;
        }

        /** 0 迟钝（拖过一半才返回）到 1 灵敏（拖过五分之一即返回） */
        public SwipeBackPage setSwipeSensitivity(float sensitivity) {
            this.sensitivity = sensitivity;
            return this;
        }

        /** 是否与下一级页面联动（记录设置，本实现只拖动当前页面） */
        public SwipeBackPage setSwipeRelateEnable(boolean relateEnable) {
            this.relateEnable = relateEnable;
            return this;
        }
    }

    private static class SwipeLayout extends FrameLayout {
        private final SwipeBackPage page;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean fromEdge;
        private boolean dragging;

        SwipeLayout(Context context, SwipeBackPage page) {
            super(context);
            this.page = page;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!page.enable) {
                return false;
            }
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                // Only a down inside edgePercent of the width can start a swipe; with the default
                // 0.1 on a 1080 px wide layout, that means x at most 108.
                fromEdge = downX <= getWidth() * page.edgePercent;
                dragging = false;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE && fromEdge) {
                float dx = ev.getX() - downX;
                // A swipe needs a rightward move past the touch slop that is also larger than the
                // vertical move, so vertical scrolling in child views keeps its events.
                dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // A move that reaches here without interception, because no child took the down, is
            // judged by the same rule; returning true for an edge down keeps the rest of the
            // gesture coming here.
            if (!dragging && ev.getAction() == MotionEvent.ACTION_MOVE) {
                onInterceptTouchEvent(ev);
            }
            if (!dragging) {
                return fromEdge && page.enable;
            }
            View content = getChildAt(0);
            // Clamped at zero so dragging back past the starting point never moves the content
            // left.
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(dx);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (ev.getAction() == MotionEvent.ACTION_UP
                            && dx > getWidth() * (0.5f - 0.3f * page.sensitivity)) {
                        content.animate().translationX(getWidth()).setDuration(150);
                        page.activity.finish();
                    } else {
                        content.animate().translationX(0).setDuration(150);
                    }
                    break;
            }
            return true;
        }
    }
}
