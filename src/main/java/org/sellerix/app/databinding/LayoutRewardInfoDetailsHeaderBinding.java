/*
 * Gives typed access to the views of the reward info details header: banner, poster logo and name,
 * money row, publish time, hit count, the total amount, people and remaining counts with the dt
 * views around them, title, content, contact details and comment counters. A static id table
 * assigns slots 1 to 23, and the constructor casts the result of one view-tree walk into final
 * fields, with the root LinearLayout kept private. No variables or observed fields are bound, so
 * dirty-flag handling only tracks whether a rebind is pending. Instances come from the inflate
 * overloads, or from bind on a view whose root tag marks this layout.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import org.sellerix.app.R;
import org.sellerix.widget.CircleImageView;
import org.sellerix.widget.convenientbanner.ConvenientBanner;

public class LayoutRewardInfoDetailsHeaderBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Twenty-three ids map to slots 1 to 23 and slot 0 is the root, so the constructor requests 24
     * entries.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.info_details_banner, 1);
        sViewsWithIds.put(R.id.info_details_user_logo, 2);
        sViewsWithIds.put(R.id.info_details_user_name, 3);
        sViewsWithIds.put(R.id.info_details_money_layout, 4);
        sViewsWithIds.put(R.id.info_details_money_logo, 5);
        sViewsWithIds.put(R.id.info_details_publish_time, 6);
        sViewsWithIds.put(R.id.info_details_hit_times, 7);
        // The dt slots are interleaved with the amount, people and remaining-count views, so the
        // slot numbers are not grouped by name. Each number still has to match its cast in the
        // constructor: total_amount is put at 9 and bindings[9] becomes totalAmount.
        sViewsWithIds.put(R.id.dt1, 8);
        sViewsWithIds.put(R.id.total_amount, 9);
        sViewsWithIds.put(R.id.dt2, 10);
        sViewsWithIds.put(R.id.dt3, 11);
        sViewsWithIds.put(R.id.people_number, 12);
        sViewsWithIds.put(R.id.dt4, 13);
        sViewsWithIds.put(R.id.dt5, 14);
        sViewsWithIds.put(R.id.remain_count, 15);
        sViewsWithIds.put(R.id.dt6, 16);
        sViewsWithIds.put(R.id.info_details_title, 17);
        sViewsWithIds.put(R.id.info_details_content, 18);
        sViewsWithIds.put(R.id.info_details_contacts, 19);
        sViewsWithIds.put(R.id.info_details_contact_number, 20);
        sViewsWithIds.put(R.id.info_details_contact_address, 21);
        sViewsWithIds.put(R.id.comment_count, 22);
        sViewsWithIds.put(R.id.no_comment, 23);
    }

    // views
    @NonNull
    public final TextView commentCount;
    @NonNull
    public final TextView dt1;
    @NonNull
    public final TextView dt2;
    @NonNull
    public final TextView dt3;
    @NonNull
    public final TextView dt4;
    @NonNull
    public final TextView dt5;
    @NonNull
    public final TextView dt6;
    @NonNull
    public final ConvenientBanner infoDetailsBanner;
    @NonNull
    public final TextView infoDetailsContactAddress;
    @NonNull
    public final TextView infoDetailsContactNumber;
    @NonNull
    public final TextView infoDetailsContacts;
    @NonNull
    public final TextView infoDetailsContent;
    @NonNull
    public final TextView infoDetailsHitTimes;
    @NonNull
    public final LinearLayout infoDetailsMoneyLayout;
    @NonNull
    public final TextView infoDetailsMoneyLogo;
    @NonNull
    public final TextView infoDetailsPublishTime;
    @NonNull
    public final TextView infoDetailsTitle;
    @NonNull
    public final CircleImageView infoDetailsUserLogo;
    @NonNull
    public final TextView infoDetailsUserName;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView noComment;
    @NonNull
    public final TextView peopleNumber;
    @NonNull
    public final TextView remainCount;
    @NonNull
    public final TextView totalAmount;

    /**
     * The initial -1 counts as pending. invalidateAll sets it to 1 and executeBindings clears it
     * to 0.
     */
    private long mDirtyFlags = -1;

    /**
     * Passes 0 observed local fields. The 24-slot array from mapBindings is cast slot by slot; for
     * example, bindings[5] becomes infoDetailsMoneyLogo as a TextView, so a layout whose view
     * there has a different type throws ClassCastException.
     */
    public LayoutRewardInfoDetailsHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.commentCount = (TextView) bindings[22];
        this.dt1 = (TextView) bindings[8];
        this.dt2 = (TextView) bindings[10];
        this.dt3 = (TextView) bindings[11];
        this.dt4 = (TextView) bindings[13];
        this.dt5 = (TextView) bindings[14];
        this.dt6 = (TextView) bindings[16];
        this.infoDetailsBanner = (ConvenientBanner) bindings[1];
        this.infoDetailsContactAddress = (TextView) bindings[21];
        this.infoDetailsContactNumber = (TextView) bindings[20];
        this.infoDetailsContacts = (TextView) bindings[19];
        this.infoDetailsContent = (TextView) bindings[18];
        this.infoDetailsHitTimes = (TextView) bindings[7];
        this.infoDetailsMoneyLayout = (LinearLayout) bindings[4];
        this.infoDetailsMoneyLogo = (TextView) bindings[5];
        this.infoDetailsPublishTime = (TextView) bindings[6];
        this.infoDetailsTitle = (TextView) bindings[17];
        this.infoDetailsUserLogo = (CircleImageView) bindings[2];
        this.infoDetailsUserName = (TextView) bindings[3];
        // Slot 0 is the root. Its layout marker tag is cleared so setRootTag below can record this
        // binding on it.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noComment = (TextView) bindings[23];
        this.peopleNumber = (TextView) bindings[12];
        this.remainCount = (TextView) bindings[15];
        this.totalAmount = (TextView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the dirty bit inside the lock and calls requestRebind after leaving it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true for any nonzero flag value; there are no included bindings to consult.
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
     * Rejects every variable id: the block always resets the result to false.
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
     * The switch has no cases, so no field change requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Swaps the flags to 0 under the lock. There is nothing to push into the views, so the method
     * ends there.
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
     * Uses the default component and lets DataBindingUtil inflate and bind the layout under root.
     */
    @NonNull
    public static LayoutRewardInfoDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil builds the binding from the layout id, and the result is cast to this type.
     */
    @Nullable
    public static LayoutRewardInfoDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutRewardInfoDetailsHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.layout_reward_info_details_header, root, attachToRoot, bindingComponent);
    }

    @Nullable
    public static LayoutRewardInfoDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, then calls bind, which checks the root tag before constructing.
     */
    @Nullable
    public static LayoutRewardInfoDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_reward_info_details_header, null, false), bindingComponent);
    }

    @Nullable
    public static LayoutRewardInfoDetailsHeaderBinding bind(@Nullable View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A view whose tag is not this layout's marker string causes a RuntimeException showing the
     * actual tag. Otherwise a new binding walks the view and fills the fields.
     */
    @Nullable
    public static LayoutRewardInfoDetailsHeaderBinding bind(@Nullable View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/layout_reward_info_details_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutRewardInfoDetailsHeaderBinding(bindingComponent, view);
    }
}
