/*
 * Binds the views of one info list row to typed fields. Every static inflate or bind overload
 * arrives at the constructor. The constructor walks the row's view tree once with mapBindings,
 * takes each view from the slot that sViewsWithIds assigns its id, and registers the binding on
 * the root. The layout has no variables, so the dirty flag set by invalidateAll is simply cleared
 * by executeBindings, and no view content is written.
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
import org.sellerix.widget.SquareImageView;

public class ListitemInfoListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the row's ten id-bearing views slots 1 to 10. The three image views occupy slots 8, 9
     * and 10.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slot 0, the row root. It is private, so callers reach it only through getRoot.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    public final TextView specialInfoItemCatname;
    public final TextView specialInfoItemContent;
    public final SquareImageView specialInfoItemImage1;
    public final SquareImageView specialInfoItemImage2;
    public final SquareImageView specialInfoItemImage3;
    public final LinearLayout specialInfoItemImages;
    public final TextView specialInfoItemIsTop;
    public final CircleImageView specialInfoItemLogo;
    public final TextView specialInfoItemName;
    public final TextView specialInfoItemTime;
    /**
     * Starts at -1 so the binding is pending from the moment it exists.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.special_info_item_logo, 1);
        sViewsWithIds.put(R.id.special_info_item_name, 2);
        sViewsWithIds.put(R.id.special_info_item_is_top, 3);
        sViewsWithIds.put(R.id.special_info_item_time, 4);
        sViewsWithIds.put(R.id.special_info_item_catname, 5);
        sViewsWithIds.put(R.id.special_info_item_content, 6);
        sViewsWithIds.put(R.id.special_info_item_images, 7);
        sViewsWithIds.put(R.id.special_info_item_image_1, 8);
        sViewsWithIds.put(R.id.special_info_item_image_2, 9);
        sViewsWithIds.put(R.id.special_info_item_image_3, 10);
    }

    public ListitemInfoListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: ten ids plus the root. A cast below throws if the layout declares a
        // different view class for that id, such as a plain ImageView where SquareImageView is
        // expected.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's layout marker tag after bind has matched it, so the tag slot is free.
        this.mboundView0.setTag(null);
        this.specialInfoItemCatname = (TextView) bindings[5];
        this.specialInfoItemContent = (TextView) bindings[6];
        this.specialInfoItemImage1 = (SquareImageView) bindings[8];
        this.specialInfoItemImage2 = (SquareImageView) bindings[9];
        this.specialInfoItemImage3 = (SquareImageView) bindings[10];
        this.specialInfoItemImages = (LinearLayout) bindings[7];
        this.specialInfoItemIsTop = (TextView) bindings[3];
        this.specialInfoItemLogo = (CircleImageView) bindings[1];
        this.specialInfoItemName = (TextView) bindings[2];
        this.specialInfoItemTime = (TextView) bindings[4];
        // Attaches this binding to the root view, which lets DataBindingUtil.getBinding return it
        // for that view.
        setRootTag(root);
        // Sets the single flag bit and schedules a rebind, which only clears the flag again.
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
     * No variable ids belong to this layout, so each call returns false and drops the value.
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
     * Reads and zeroes the flags atomically under the instance lock. After this,
     * hasPendingBindings is false until the next invalidateAll.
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
    public static ListitemInfoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListitemInfoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Uses DataBindingUtil to inflate and optionally attach the row, and returns the binding
        // for the row's root.
        return (ListitemInfoListBinding)DataBindingUtil.<ListitemInfoListBinding>inflate(inflater, R.layout.listitem_info_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListitemInfoListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListitemInfoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the row detached, with a null parent, so its root layout parameters take effect
        // only once a container adds it.
        return bind(inflater.inflate(R.layout.listitem_info_list, null, false), bindingComponent);
    }
    @NonNull
    public static ListitemInfoListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListitemInfoListBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Accepts only a root inflated from this row layout. Any other tag, or none, throws a
        // RuntimeException naming the tag found.
        if (!"layout/listitem_info_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemInfoListBinding(dataBindingComponent, view);
    }
}
