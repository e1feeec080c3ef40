/*
 * Wraps the inflated main header layout and exposes its banner, category rows, topic-news strip,
 * reward and coupon rows and refresh controls as typed final fields. The static id table gives
 * each view a slot. The constructor has the base class walk the view tree once into an array of
 * that size, then casts each slot to its field. The binding declares no layout variables or
 * observed fields, so a rebind only clears the dirty flag. Instances come from the inflate
 * overloads, or from bind on a view whose root tag marks it as this layout.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.sellerix.app.R;
import org.sellerix.widget.convenientbanner.ConvenientBanner;

public class LayoutMainHeaderBinding extends ViewDataBinding {

    /**
     * No included sub-layouts are listed, so the view walk resolves only the plain views named in
     * sViewsWithIds.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id in the layout to its slot in the array mapBindings returns. Slot 0 is kept
     * for the root, so the ids use slots 1 to 30 and the array needs 31 entries. The table is
     * created here and filled in the static block below, so despite the annotation it is never
     * null.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers must stay unique and must match the indices the constructor reads. For
        // example, the topic news text id goes to slot 22, and the constructor casts bindings[22]
        // to a TextView. Adding a view means adding an id here, a field, a cast in the
        // constructor, and raising the array size passed to mapBindings.
        sViewsWithIds.put(R.id.banner_home_main, 1);
        sViewsWithIds.put(R.id.ll_category_line_1, 2);
        sViewsWithIds.put(R.id.tv_category_discount, 3);
        sViewsWithIds.put(R.id.tv_category_second_hand, 4);
        sViewsWithIds.put(R.id.tv_category_house_retal, 5);
        sViewsWithIds.put(R.id.tv_category_employ, 6);
        sViewsWithIds.put(R.id.tv_category_car, 7);
        sViewsWithIds.put(R.id.ll_category_line_2, 8);
        sViewsWithIds.put(R.id.tv_category_food, 9);
        sViewsWithIds.put(R.id.tv_category_entertainment, 10);
        sViewsWithIds.put(R.id.tv_category_liren, 11);
        sViewsWithIds.put(R.id.tv_category_shopping, 12);
        sViewsWithIds.put(R.id.tv_category_building_jiaoyu, 13);
        sViewsWithIds.put(R.id.ll_category_line_4, 14);
        sViewsWithIds.put(R.id.tv_category_market, 15);
        sViewsWithIds.put(R.id.tv_category_make_friend, 16);
        sViewsWithIds.put(R.id.tv_category_tour, 17);
        sViewsWithIds.put(R.id.tv_category_zhuangxiu, 18);
        sViewsWithIds.put(R.id.tv_category_shangpu, 19);
        sViewsWithIds.put(R.id.rl_topic_news, 20);
        sViewsWithIds.put(R.id.iv_topic_news_logo, 21);
        sViewsWithIds.put(R.id.tv_topic_news, 22);
        sViewsWithIds.put(R.id.view_topic_news_bottom, 23);
        sViewsWithIds.put(R.id.ll_category_line_3, 24);
        sViewsWithIds.put(R.id.ll_category_reward, 25);
        sViewsWithIds.put(R.id.imageView21, 26);
        sViewsWithIds.put(R.id.ll_category_coupon1, 27);
        sViewsWithIds.put(R.id.imageView211, 28);
        sViewsWithIds.put(R.id.tv_latest_publish_refresh, 29);
        sViewsWithIds.put(R.id.iv_latest_publish_refresh, 30);
    }

    // views
    @NonNull
    public final ConvenientBanner bannerHomeMain;
    @NonNull
    public final ImageView imageView21;
    @NonNull
    public final ImageView imageView211;
    @NonNull
    public final ImageView ivLatestPublishRefresh;
    @NonNull
    public final ImageView ivTopicNewsLogo;
    @NonNull
    public final LinearLayout llCategoryCoupon1;
    @NonNull
    public final LinearLayout llCategoryLine1;
    @NonNull
    public final LinearLayout llCategoryLine2;
    @NonNull
    public final LinearLayout llCategoryLine3;
    @NonNull
    public final LinearLayout llCategoryLine4;
    @NonNull
    public final LinearLayout llCategoryReward;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RelativeLayout rlTopicNews;
    @NonNull
    public final TextView tvCategoryBuildingJiaoyu;
    @NonNull
    public final TextView tvCategoryCar;
    @NonNull
    public final TextView tvCategoryDiscount;
    @NonNull
    public final TextView tvCategoryEmploy;
    @NonNull
    public final TextView tvCategoryEntertainment;
    @NonNull
    public final TextView tvCategoryFood;
    @NonNull
    public final TextView tvCategoryHouseRetal;
    @NonNull
    public final TextView tvCategoryLiren;
    @NonNull
    public final TextView tvCategoryMakeFriend;
    @NonNull
    public final TextView tvCategoryMarket;
    @NonNull
    public final TextView tvCategorySecondHand;
    @NonNull
    public final TextView tvCategoryShangpu;
    @NonNull
    public final TextView tvCategoryShopping;
    @NonNull
    public final TextView tvCategoryTour;
    @NonNull
    public final TextView tvCategoryZhuangxiu;
    @NonNull
    public final TextView tvLatestPublishRefresh;
    @NonNull
    public final TextView tvTopicNews;
    @NonNull
    public final View viewTopicNewsBottom;

    /**
     * Starts at -1, with every bit set, so the binding counts as pending from the moment it
     * exists. invalidateAll sets it to 1 and executeBindings resets it to 0, both under
     * synchronized(this).
     */
    private long mDirtyFlags = -1;

    /**
     * Passes 0 as the number of observed local fields because this layout binds none. mapBindings
     * walks root once and returns 31 slots: slot 0 holds the root and the rest are filled through
     * the id table. Each field then takes the cast of its slot, so a view whose type differs from
     * its field fails here with ClassCastException.
     */
    public LayoutMainHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.bannerHomeMain = (ConvenientBanner) bindings[1];
        this.imageView21 = (ImageView) bindings[26];
        this.imageView211 = (ImageView) bindings[28];
        this.ivLatestPublishRefresh = (ImageView) bindings[30];
        this.ivTopicNewsLogo = (ImageView) bindings[21];
        this.llCategoryCoupon1 = (LinearLayout) bindings[27];
        this.llCategoryLine1 = (LinearLayout) bindings[2];
        this.llCategoryLine2 = (LinearLayout) bindings[8];
        this.llCategoryLine3 = (LinearLayout) bindings[24];
        this.llCategoryLine4 = (LinearLayout) bindings[14];
        this.llCategoryReward = (LinearLayout) bindings[25];
        // Slot 0 is the layout root. Clearing its tag drops the layout marker string that bind
        // checked, and setRootTag below then records this binding on root.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlTopicNews = (RelativeLayout) bindings[20];
        this.tvCategoryBuildingJiaoyu = (TextView) bindings[13];
        this.tvCategoryCar = (TextView) bindings[7];
        this.tvCategoryDiscount = (TextView) bindings[3];
        this.tvCategoryEmploy = (TextView) bindings[6];
        this.tvCategoryEntertainment = (TextView) bindings[10];
        this.tvCategoryFood = (TextView) bindings[9];
        this.tvCategoryHouseRetal = (TextView) bindings[5];
        this.tvCategoryLiren = (TextView) bindings[11];
        this.tvCategoryMakeFriend = (TextView) bindings[16];
        this.tvCategoryMarket = (TextView) bindings[15];
        this.tvCategorySecondHand = (TextView) bindings[4];
        this.tvCategoryShangpu = (TextView) bindings[19];
        this.tvCategoryShopping = (TextView) bindings[12];
        this.tvCategoryTour = (TextView) bindings[17];
        this.tvCategoryZhuangxiu = (TextView) bindings[18];
        this.tvLatestPublishRefresh = (TextView) bindings[29];
        this.tvTopicNews = (TextView) bindings[22];
        this.viewTopicNewsBottom = (View) bindings[23];
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    /**
     * Sets the single dirty bit, value 1, inside the lock. requestRebind is called after the lock
     * is released, so scheduling does not hold this object's monitor.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set: -1 or 1 means pending, and 0, after
     * executeBindings, means nothing is left. No child bindings are checked because the layout
     * includes none.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The inner block sets the result to false unconditionally, so every variableId is rejected
     * and the passed object is ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The switch has no cases, so a change notice for any local field id returns false and
     * triggers no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Takes and clears the dirty flags in one locked step. An invalidateAll that arrives
     * afterwards sets the flag again and schedules another pass. With no variables or expressions,
     * nothing is written to the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Uses the default binding component. DataBindingUtil inflates the layout into root, attaching
     * it only when attachToRoot is true, and returns the binding built for it.
     */
    @NonNull
    public static LayoutMainHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the binding that DataBindingUtil.inflate builds from the layout id to this type.
     */
    @Nullable
    public static LayoutMainHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutMainHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.layout_main_header, root, attachToRoot, bindingComponent);
    }

    /**
     * Uses the default component with no parent; see the two-argument overload.
     */
    @Nullable
    public static LayoutMainHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout with no parent and without attaching, then hands the new root to bind,
     * which checks its layout tag before building the binding.
     */
    @Nullable
    public static LayoutMainHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_main_header, null, false), bindingComponent);
    }

    /**
     * Binds an existing view using the default component.
     */
    @Nullable
    public static LayoutMainHeaderBinding bind(@Nullable View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view whose tag equals this layout's marker string. Any other tag, including
     * one from a different layout, throws RuntimeException with the tag that was found. On a match
     * a new binding is built over the view.
     */
    @Nullable
    public static LayoutMainHeaderBinding bind(@Nullable View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/layout_main_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMainHeaderBinding(bindingComponent, view);
    }
}
