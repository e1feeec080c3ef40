/*
 * Gives typed access to the views of the activity_rich_info_detail layout: a title bar and a
 * RecyclerView under a LinearLayout root. The inflate overloads create the root, bind checks that
 * its tag names this layout, and the constructor takes each view from the array that mapBindings
 * fills using sViewsWithIds. Because the layout binds no data, executeBindings only clears the
 * dirty flag that invalidateAll sets.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class ActivityRichInfoDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * tbar_info_detail maps to slot 1 and rv_info_detail to slot 2. The constructor reads those
     * same indices.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbar_info_detail, 1);
        sViewsWithIds.put(R.id.rv_info_detail, 2);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.support.v7.widget.RecyclerView rvInfoDetail;
    public final org.sellerix.widget.GCommonTitleBar tbarInfoDetail;

    /**
     * Starts at -1. invalidateAll replaces it with 1 and executeBindings brings it back to 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityRichInfoDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0 plus the two ids. Mapping another id at slot 3 would need a
        // count of 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag that bind compared, once the root has been mapped.
        this.mboundView0.setTag(null);
        this.rvInfoDetail = (android.support.v7.widget.RecyclerView) bindings[2];
        this.tbarInfoDetail = (org.sellerix.widget.GCommonTitleBar) bindings[1];
        setRootTag(root);
        // Makes the binding pending immediately and schedules a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking on the binding keeps this write ordered with the read in hasPendingBindings and
        // the reset in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings has cleared the flag.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and zeroes the flags under the lock. The value is not used further, because
            // there is nothing to bind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityRichInfoDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityRichInfoDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the given parent and attaches it only if asked.
        return DataBindingUtil.<ActivityRichInfoDetailBinding>inflate(inflater, R.layout.activity_rich_info_detail, root, attachToRoot, bindingComponent);
    }

    public static ActivityRichInfoDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityRichInfoDetailBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view is never attached, and routes the root through bind
        // for the tag check.
        return bind(inflater.inflate(R.layout.activity_rich_info_detail, null, false), bindingComponent);
    }

    public static ActivityRichInfoDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityRichInfoDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/activity_rich_info_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRichInfoDetailBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
