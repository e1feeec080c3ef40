/*
 * Gives typed access to the views of the layout_country_yellow_page layout: a banner, three
 * LinearLayout rows and fifteen TextViews. A static table assigns their nineteen IDs to slots 1 to
 * 19. The constructor has mapBindings fill a twenty-slot array and casts each slot into a field,
 * keeping slot 0 privately as the root LinearLayout. Every factory ends in that constructor after
 * a tag check. The dirty flag only tracks whether a rebind is pending, since no variables or
 * observed fields exist.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.sellerix.app.R;
import org.sellerix.widget.convenientbanner.ConvenientBanner;

public class LayoutCountryYellowPageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.beauty_country_banner, 1);
        sViewsWithIds.put(R.id.ll_category_line_1, 2);
        sViewsWithIds.put(R.id.country_yellow_page_baihuo, 3);
        sViewsWithIds.put(R.id.country_yellow_page_canyin, 4);
        sViewsWithIds.put(R.id.country_yellow_page_yule, 5);
        sViewsWithIds.put(R.id.country_yellow_page_jiadian, 6);
        sViewsWithIds.put(R.id.country_yellow_page_fuzhuang, 7);
        sViewsWithIds.put(R.id.ll_category_line_2, 8);
        sViewsWithIds.put(R.id.country_yellow_page_hunqing, 9);
        sViewsWithIds.put(R.id.country_yellow_page_jiancai, 10);
        sViewsWithIds.put(R.id.country_yellow_page_jiaoyu, 11);
        sViewsWithIds.put(R.id.country_yellow_page_nongzi, 12);
        sViewsWithIds.put(R.id.country_yellow_page_hezuoshe, 13);
        sViewsWithIds.put(R.id.ll_category_line_3, 14);
        sViewsWithIds.put(R.id.country_yellow_page_nongye, 15);
        sViewsWithIds.put(R.id.country_yellow_page_lvyou, 16);
        sViewsWithIds.put(R.id.country_yellow_page_fuwu, 17);
        sViewsWithIds.put(R.id.country_yellow_page_yiyuan, 18);
        sViewsWithIds.put(R.id.country_yellow_page_kuaidi, 19);
    }

    public final ConvenientBanner beautyCountryBanner;
    public final TextView countryYellowPageBaihuo;
    public final TextView countryYellowPageCanyin;
    public final TextView countryYellowPageFuwu;
    public final TextView countryYellowPageFuzhuang;
    public final TextView countryYellowPageHezuoshe;
    public final TextView countryYellowPageHunqing;
    public final TextView countryYellowPageJiadian;
    public final TextView countryYellowPageJiancai;
    public final TextView countryYellowPageJiaoyu;
    public final TextView countryYellowPageKuaidi;
    public final TextView countryYellowPageLvyou;
    public final TextView countryYellowPageNongye;
    public final TextView countryYellowPageNongzi;
    public final TextView countryYellowPageYiyuan;
    public final TextView countryYellowPageYule;
    public final LinearLayout llCategoryLine1;
    public final LinearLayout llCategoryLine2;
    public final LinearLayout llCategoryLine3;
    private final LinearLayout mboundView0;
    /**
     * Starts at -1, so hasPendingBindings reports true from construction.
     */
    private long mDirtyFlags = -1L;

    public LayoutCountryYellowPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 20 slots are the root at 0 plus the nineteen table entries, and the constructor reads
        // every index from 0 to 19.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        // Slot 1 is cast to ConvenientBanner and slots 2, 8 and 14 to LinearLayout. A table change
        // that moves one of them into a TextView slot throws ClassCastException here.
        this.beautyCountryBanner = (ConvenientBanner) bindings[1];
        this.countryYellowPageBaihuo = (TextView) bindings[3];
        this.countryYellowPageCanyin = (TextView) bindings[4];
        this.countryYellowPageFuwu = (TextView) bindings[17];
        this.countryYellowPageFuzhuang = (TextView) bindings[7];
        this.countryYellowPageHezuoshe = (TextView) bindings[13];
        this.countryYellowPageHunqing = (TextView) bindings[9];
        this.countryYellowPageJiadian = (TextView) bindings[6];
        this.countryYellowPageJiancai = (TextView) bindings[10];
        this.countryYellowPageJiaoyu = (TextView) bindings[11];
        this.countryYellowPageKuaidi = (TextView) bindings[19];
        this.countryYellowPageLvyou = (TextView) bindings[16];
        this.countryYellowPageNongye = (TextView) bindings[15];
        this.countryYellowPageNongzi = (TextView) bindings[12];
        this.countryYellowPageYiyuan = (TextView) bindings[18];
        this.countryYellowPageYule = (TextView) bindings[5];
        this.llCategoryLine1 = (LinearLayout) bindings[2];
        this.llCategoryLine2 = (LinearLayout) bindings[8];
        this.llCategoryLine3 = (LinearLayout) bindings[14];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag, which carried the layout marker that bind tested.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x1 in a locked step, then calls requestRebind, which schedules
     * executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock as the writers, so it cannot see a half-done update of
     * the long. A nonzero value means a rebind is pending.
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
     * Returns false for every variableId, and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = false;
        return variableSet;
    }

    /**
     * Returns false, so no observed field change schedules a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Swaps the flags for zero under the lock and touches no view. After a rebind,
     * hasPendingBindings returns false and the views are unchanged.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static LayoutCountryYellowPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the parent and attachToRoot to DataBindingUtil.inflate, which returns the binding for
     * the inflated layout, and the cast narrows it to this class.
     */
    public static LayoutCountryYellowPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutCountryYellowPageBinding)DataBindingUtil.<LayoutCountryYellowPageBinding>inflate(inflater, org.sellerix.app.R.layout.layout_country_yellow_page, root, attachToRoot, bindingComponent);
    }
    public static LayoutCountryYellowPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and unattached, then validates and binds the result through bind.
     */
    public static LayoutCountryYellowPageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(org.sellerix.app.R.layout.layout_country_yellow_page, null, false), bindingComponent);
    }
    public static LayoutCountryYellowPageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCountryYellowPageBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must equal layout/layout_country_yellow_page_0. Any other tag, or none, throws a
        // RuntimeException that names the tag seen.
        if (!"layout/layout_country_yellow_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutCountryYellowPageBinding(bindingComponent, view);
    }
}
