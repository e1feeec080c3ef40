/*
 * Shows a page carousel built on a ViewPager, with a row of dot indicators at the bottom. setPages
 * installs an adapter that creates each page through a Holder from the creator. When looping is on
 * and there are two or more items, the adapter reports the item count times LOOP_TIMES and starts
 * in the middle, and positions are mapped back to data indices with the remainder. A posted
 * Runnable advances one page per interval while auto-turning is on; touches pause it and release
 * reschedules it. Page changes refresh the dots, whose selected image is picked by the same
 * remainder.
 */
package org.sellerix.widget.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.sellerix.widget.convenientbanner.holder.CBViewHolderCreator;
import org.sellerix.widget.convenientbanner.holder.Holder;
import org.sellerix.widget.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 翻页，底部圆点指示器，可循环、自动翻页；按住时暂停自动翻页。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ConvenientBanner extends RelativeLayout {
    /** 循环时页数为数据条数的这个倍数，从中间开始 */
    private static final int LOOP_TIMES = 1000;

    // Chooses which RelativeLayout rule positions the indicator row horizontally.
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private CBViewHolderCreator holderCreator;
    private List datas = new ArrayList();
    // Index 0 is the image for unselected dots and index 1 is the image for the selected dot. Dots
    // are built only once this is set.
    private int[] indicatorIds;
    private boolean canLoop = true;
    // turning says whether auto-turning is active. It decides whether turnTask reposts itself and
    // whether touch release restarts it.
    private boolean turning;
    private long turningInterval;
    private OnItemClickListener onItemClickListener;

    // Advances one page, wrapping to page 0 after the adapter's last page. It reposts itself after
    // turningInterval for as long as turning stays true.
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            if (turning) {
                postDelayed(this, turningInterval);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        // The 8dp margin is truncated to whole pixels, not rounded.
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every page change, whether by swipe, auto-turn or code, re-highlights the
                // matching dot.
                updateIndicator();
            }
        });
    }

    // Replaces the data and adapter. A null list becomes empty. When looping, the start is the
    // middle copy: with 3 items, page 500*3 = 1500, and 1500 % 3 = 0 shows the first item with
    // room to swipe both ways. The indicator is rebuilt after the adapter so the dot highlight
    // reads the new current page.
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List datas) {
        this.holderCreator = holderCreator;
        this.datas = datas == null ? new ArrayList() : datas;
        viewPager.setAdapter(new BannerAdapter());
        if (isLooping()) {
            viewPager.setCurrentItem(LOOP_TIMES / 2 * this.datas.size(), false);
        }
        buildIndicator();
        return this;
    }

    /** @param ids [未选中, 选中] 的圆点图片 */
    public ConvenientBanner setPageIndicator(int[] ids) {
        this.indicatorIds = ids;
        buildIndicator();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        // Passing 0 removes a rule, so exactly the chosen alignment rule is left set and the other
        // two are cleared.
        params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        indicator.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        // Looping changes the adapter's count, so if pages are already set they are reinstalled
        // with the new mode.
        if (holderCreator != null) {
            setPages(holderCreator, datas);
        }
        return this;
    }

    /** 每隔 interval 毫秒翻到下一页 */
    public ConvenientBanner startTurning(long interval) {
        turning = true;
        turningInterval = interval;
        removeCallbacks(turnTask);
        postDelayed(turnTask, interval);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turnTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningInterval);
        }
        return super.dispatchTouchEvent(ev);
    }

    // Looping needs canLoop and at least two items. A single page never loops.
    private boolean isLooping() {
        return canLoop && datas.size() > 1;
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        // With no dot images or fewer than two items, the indicator stays empty.
        if (indicatorIds == null || datas.size() < 2) {
            return;
        }
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            indicator.addView(dot);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicatorIds == null || datas.isEmpty()) {
            return;
        }
        // Maps the pager page to a data index. For example, with 4 items, page 2001 gives 2001 % 4
        // = 1, so the second dot is selected.
        int current = viewPager.getCurrentItem() % datas.size();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }

    // Creates a fresh Holder and view for every page the pager instantiates. Views are not reused
    // after destroyItem.
    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // In loop mode the count is the item count times LOOP_TIMES. For example, 3 items give
            // 3000 pages.
            return isLooping() ? datas.size() * LOOP_TIMES : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Uses the same remainder mapping as the indicator, so clicks and page content use the
            // data index, not the pager page.
            final int realPosition = position % datas.size();
            Holder holder = (Holder) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), realPosition, datas.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object returned by instantiateItem is the page view itself, which is why
            // isViewFromObject compares them directly.
            container.removeView((View) object);
        }
    }
}
