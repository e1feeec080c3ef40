/*
 * Holds typed references to the views of the store info header layout: user logo and name, state,
 * publish time, hit count, address, location, category, introduction area, content, detail images
 * and the no-comment text. The static id table assigns each view a slot, and the constructor casts
 * the slots from a single view-tree walk into final fields. The root LinearLayout is exposed as
 * storeMain. The binding declares no variables or observed fields, so executeBindings only clears
 * the dirty flag. Instances come from the inflate overloads, or from bind on a view whose root tag
 * matches this layout.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.sellerix.app.R;
import org.sellerix.widget.CircleImageView;

public class LayoutMyStoreInfoHeaderBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 through 12 and slot 0 is the root, which is why the constructor asks
     * mapBindings for 13 entries. Each number must match the index the constructor casts.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.info_details_user_logo, 1);
        sViewsWithIds.put(R.id.info_details_user_name, 2);
        sViewsWithIds.put(R.id.store_state, 3);
        sViewsWithIds.put(R.id.info_details_publish_time, 4);
        sViewsWithIds.put(R.id.info_details_hit_times, 5);
        sViewsWithIds.put(R.id.info_details_contact_address, 6);
        sViewsWithIds.put(R.id.store_location, 7);
        sViewsWithIds.put(R.id.store_cat, 8);
        sViewsWithIds.put(R.id.introduce_area, 9);
        sViewsWithIds.put(R.id.info_details_content, 10);
        sViewsWithIds.put(R.id.store_detail_image, 11);
        sViewsWithIds.put(R.id.no_comment, 12);
    }

    // views
    @NonNull
    public final TextView infoDetailsContactAddress;
    @NonNull
    public final TextView infoDetailsContent;
    @NonNull
    public final TextView infoDetailsHitTimes;
    @NonNull
    public final TextView infoDetailsPublishTime;
    @NonNull
    public final CircleImageView infoDetailsUserLogo;
    @NonNull
    public final TextView infoDetailsUserName;
    @NonNull
    public final LinearLayout introduceArea;
    @NonNull
    public final TextView noComment;
    @NonNull
    public final TextView storeCat;
    @NonNull
    public final LinearLayout storeDetailImage;
    @NonNull
    public final RelativeLayout storeLocation;
    @NonNull
    public final LinearLayout storeMain;
    @NonNull
    public final TextView storeState;

    /**
     * The initial -1 marks the binding as pending from the start. invalidateAll sets it to 1 and
     * executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1;

    /**
     * Worked slot mapping: the store location id is put at 7, and bindings[7] is cast to
     * RelativeLayout for storeLocation. If that view's type changed in the layout, this cast would
     * throw.
     */
    public LayoutMyStoreInfoHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.infoDetailsContactAddress = (TextView) bindings[6];
        this.infoDetailsContent = (TextView) bindings[10];
        this.infoDetailsHitTimes = (TextView) bindings[5];
        this.infoDetailsPublishTime = (TextView) bindings[4];
        this.infoDetailsUserLogo = (CircleImageView) bindings[1];
        this.infoDetailsUserName = (TextView) bindings[2];
        this.introduceArea = (LinearLayout) bindings[9];
        this.noComment = (TextView) bindings[12];
        this.storeCat = (TextView) bindings[8];
        this.storeDetailImage = (LinearLayout) bindings[11];
        this.storeLocation = (RelativeLayout) bindings[7];
        // The root from slot 0 is kept as a public field here. Its tag is cleared only after bind
        // has already checked it.
        this.storeMain = (LinearLayout) bindings[0];
        this.storeMain.setTag(null);
        this.storeState = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets dirty bit 1 under the lock, then requests a rebind outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true whenever mDirtyFlags is nonzero, which includes the moment right after
     * construction.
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
     * Returns false for every id, because the block overrides the initial true unconditionally.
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
     * The switch has no cases, so field changes never trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Reads and zeroes the flags in one locked step, so a concurrent invalidateAll either lands
     * before the read or re-marks the binding afterwards. No view is updated.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static LayoutMyStoreInfoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Lets DataBindingUtil inflate the layout by id and build the binding, attaching to root only
     * when asked.
     */
    @Nullable
    public static LayoutMyStoreInfoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutMyStoreInfoHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.layout_my_store_info_header, root, attachToRoot, bindingComponent);
    }

    @Nullable
    public static LayoutMyStoreInfoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public static LayoutMyStoreInfoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, then routes through bind so the root tag is verified.
        return bind(inflater.inflate(R.layout.layout_my_store_info_header, null, false), bindingComponent);
    }

    @Nullable
    public static LayoutMyStoreInfoHeaderBinding bind(@Nullable View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public static LayoutMyStoreInfoHeaderBinding bind(@Nullable View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws RuntimeException, naming the tag found, for a view not inflated from this layout.
        if (!"layout/layout_my_store_info_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMyStoreInfoHeaderBinding(bindingComponent, view);
    }
}
