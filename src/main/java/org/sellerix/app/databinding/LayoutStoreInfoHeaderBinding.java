/*
 * Exposes the views of the store info header layout as public typed fields. A factory obtains the
 * root view and hands it to the constructor. The constructor calls mapBindings once to collect the
 * id-listed views into an array indexed by sViewsWithIds, casts each slot into its field, tags the
 * root with this binding and marks it dirty. With no variables to bind, the dirty flag only
 * records whether a scheduled rebind has yet run, and that rebind changes no view.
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

public class LayoutStoreInfoHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns each of the 12 view ids a slot from 1 to 12. Index 0 stays free for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    public final TextView infoDetailsContactAddress;
    public final TextView infoDetailsContent;
    public final TextView infoDetailsHitTimes;
    public final TextView infoDetailsPublishTime;
    public final CircleImageView infoDetailsUserLogo;
    public final TextView infoDetailsUserName;
    public final LinearLayout introduceArea;
    public final TextView noComment;
    public final TextView storeAttention;
    public final TextView storeCat;
    public final LinearLayout storeDetailImage;
    public final RelativeLayout storeLocation;
    /**
     * This is slot 0, the root view passed to the constructor, exposed directly as a field.
     */
    @NonNull
    public final LinearLayout storeMain;
    /**
     * All bits are set at first, so the binding reports pending bindings from the moment it
     * exists.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info_details_user_logo, 1);
        sViewsWithIds.put(R.id.info_details_user_name, 2);
        sViewsWithIds.put(R.id.store_attention, 3);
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

    public LayoutStoreInfoHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 13 is the twelve mapped ids plus the root. For example, store_location is mapped to 7,
        // so storeLocation reads bindings[7] as a RelativeLayout.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.infoDetailsContactAddress = (TextView) bindings[6];
        this.infoDetailsContent = (TextView) bindings[10];
        this.infoDetailsHitTimes = (TextView) bindings[5];
        this.infoDetailsPublishTime = (TextView) bindings[4];
        this.infoDetailsUserLogo = (CircleImageView) bindings[1];
        this.infoDetailsUserName = (TextView) bindings[2];
        this.introduceArea = (LinearLayout) bindings[9];
        this.noComment = (TextView) bindings[12];
        this.storeAttention = (TextView) bindings[3];
        this.storeCat = (TextView) bindings[8];
        this.storeDetailImage = (LinearLayout) bindings[11];
        this.storeLocation = (RelativeLayout) bindings[7];
        this.storeMain = (LinearLayout) bindings[0];
        // Removes the layout marker tag from the root, since bind has already checked it.
        this.storeMain.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind; the eventual executeBindings just resets
        // the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Returns false for any id, because this layout accepts no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the flags under the instance lock shared with invalidateAll and
     * hasPendingBindings.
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
    public static LayoutStoreInfoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutStoreInfoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the resource, attaches it to root if asked, and returns the
        // binding for the inflated layout root.
        return (LayoutStoreInfoHeaderBinding)DataBindingUtil.<LayoutStoreInfoHeaderBinding>inflate(inflater, R.layout.layout_store_info_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutStoreInfoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutStoreInfoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The parent is null and attachment is off, so the caller must add the returned root to a
        // container.
        return bind(inflater.inflate(R.layout.layout_store_info_header, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutStoreInfoHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutStoreInfoHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Guards the constructor against a view from another layout. A mismatched or absent tag
        // throws, and the message includes the tag.
        if (!"layout/layout_store_info_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutStoreInfoHeaderBinding(dataBindingComponent, view);
    }
}
