/*
 * Gives typed access to the views of the fragment_publish_info layout. A static table assigns
 * nineteen view IDs to slots 1 to 19. The constructor has mapBindings walk the inflated tree into
 * a twenty-slot array and casts each slot into a field, keeping slot 0 privately as the root
 * LinearLayout. Every inflate and bind factory ends in that constructor. With no variables or
 * observed fields, invalidateAll, hasPendingBindings and executeBindings only set, test and clear
 * one pending flag.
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

public class FragmentPublishInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each slot number must match the index the constructor casts: tv_cat_car goes to slot 9,
        // which becomes tvCatCar. Changing one side alone puts the wrong view in a field, or
        // throws ClassCastException if a LinearLayout lands in a TextView slot.
        sViewsWithIds.put(R.id.erji_layout, 1);
        sViewsWithIds.put(R.id.erji_title, 2);
        sViewsWithIds.put(R.id.tv_cat_coupon, 3);
        sViewsWithIds.put(R.id.tv_cat_popular, 4);
        sViewsWithIds.put(R.id.tv_cat_tejia, 5);
        sViewsWithIds.put(R.id.tv_cat_shangpu, 6);
        sViewsWithIds.put(R.id.tv_cat_ershou, 7);
        sViewsWithIds.put(R.id.tv_cat_zufang, 8);
        sViewsWithIds.put(R.id.tv_cat_car, 9);
        sViewsWithIds.put(R.id.tv_cat_food, 10);
        sViewsWithIds.put(R.id.tv_cat_yule, 11);
        sViewsWithIds.put(R.id.tv_cat_liren, 12);
        sViewsWithIds.put(R.id.tv_cat_zhaopin, 13);
        sViewsWithIds.put(R.id.tv_cat_jiaoyou, 14);
        sViewsWithIds.put(R.id.tv_cat_nongmao, 15);
        sViewsWithIds.put(R.id.tv_cat_fuwu, 16);
        sViewsWithIds.put(R.id.tv_cat_gouwu, 17);
        sViewsWithIds.put(R.id.tv_cat_zhuangxiu, 18);
        sViewsWithIds.put(R.id.tv_cat_jiaoyu, 19);
    }

    public final LinearLayout erjiLayout;
    public final TextView erjiTitle;
    private final LinearLayout mboundView0;
    public final TextView tvCatCar;
    public final TextView tvCatCoupon;
    public final TextView tvCatErshou;
    public final TextView tvCatFood;
    public final TextView tvCatFuwu;
    public final TextView tvCatGouwu;
    public final TextView tvCatJiaoyou;
    public final TextView tvCatJiaoyu;
    public final TextView tvCatLiren;
    public final TextView tvCatNongmao;
    public final TextView tvCatPopular;
    public final TextView tvCatShangpu;
    public final TextView tvCatTejia;
    public final TextView tvCatYule;
    public final TextView tvCatZhaopin;
    public final TextView tvCatZhuangxiu;
    public final TextView tvCatZufang;
    /**
     * Starts at -1, every bit set, so a new binding counts as pending until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public FragmentPublishInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 20 is the root slot plus the nineteen table entries, so it must exceed the highest slot
        // number in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.erjiLayout = (LinearLayout) bindings[1];
        this.erjiTitle = (TextView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag, which held the marker string that bind compares.
        this.mboundView0.setTag(null);
        this.tvCatCar = (TextView) bindings[9];
        this.tvCatCoupon = (TextView) bindings[3];
        this.tvCatErshou = (TextView) bindings[7];
        this.tvCatFood = (TextView) bindings[10];
        this.tvCatFuwu = (TextView) bindings[16];
        this.tvCatGouwu = (TextView) bindings[17];
        this.tvCatJiaoyou = (TextView) bindings[14];
        this.tvCatJiaoyu = (TextView) bindings[19];
        this.tvCatLiren = (TextView) bindings[12];
        this.tvCatNongmao = (TextView) bindings[15];
        this.tvCatPopular = (TextView) bindings[4];
        this.tvCatShangpu = (TextView) bindings[6];
        this.tvCatTejia = (TextView) bindings[5];
        this.tvCatYule = (TextView) bindings[11];
        this.tvCatZhaopin = (TextView) bindings[13];
        this.tvCatZhuangxiu = (TextView) bindings[18];
        this.tvCatZufang = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single bit this class uses, whatever was set before, then asks the base class to
     * schedule executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Written under the same lock that executeBindings reads and clears under, so a
                // concurrent rebind cannot drop this mark.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction or any invalidateAll until the next executeBindings zeroes the flags.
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
     * Refuses every variableId by returning false and keeps nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and zeroes the flags in one locked step and writes nothing to the views, so a rebind
     * only ends the pending state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static FragmentPublishInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPublishInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentPublishInfoBinding)DataBindingUtil.<FragmentPublishInfoBinding>inflate(inflater, org.sellerix.app.R.layout.fragment_publish_info, root, attachToRoot, bindingComponent);
    }
    public static FragmentPublishInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with a null parent and unattached, so the root's layout_ attributes have no parent
     * to apply to, then goes through bind and its tag check.
     */
    public static FragmentPublishInfoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(org.sellerix.app.R.layout.fragment_publish_info, null, false), bindingComponent);
    }
    public static FragmentPublishInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPublishInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must be exactly layout/fragment_publish_info_0. A view from another layout, or
        // one with a null tag, fails with a RuntimeException that prints the tag found.
        if (!"layout/fragment_publish_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPublishInfoBinding(bindingComponent, view);
    }
}
