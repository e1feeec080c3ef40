/*
 * Gives typed access to the views of the activity_post_image_selector layout: a title bar and a
 * RecyclerView under a LinearLayout root. Each inflate overload leads either through
 * DataBindingUtil or through bind, which checks the root's tag before the constructor reads views
 * from the slot array. The only mutable state is the dirty flag, which invalidateAll sets and
 * executeBindings clears, because nothing is bound to data.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class ActivityPostImageSelectorBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * rv_post_image_selector maps to slot 2, so the constructor casts bindings[2] to the
     * RecyclerView. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbar_post_image_selector, 1);
        sViewsWithIds.put(R.id.rv_post_image_selector, 2);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.support.v7.widget.RecyclerView rvPostImageSelector;
    public final org.sellerix.widget.GCommonTitleBar tbarPostImageSelector;

    /**
     * Only bit 0 carries meaning. It is set to 1 on invalidation and to 0 after executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityPostImageSelectorBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots, one for the root and one for each mapped id. The count must stay above the
        // highest slot number.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout marker from the root once bind has checked it.
        this.mboundView0.setTag(null);
        this.rvPostImageSelector = (android.support.v7.widget.RecyclerView) bindings[2];
        this.tbarPostImageSelector = (org.sellerix.widget.GCommonTitleBar) bindings[1];
        setRootTag(root);
        // Schedules the first pass, so the binding reports pending bindings from the start.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Writes the flag under the binding's lock, which pairs with the locked reads elsewhere in
        // the class.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means a scheduled executeBindings has not yet run.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so this always returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes the flags and resets them while holding the lock. Nothing else happens,
            // because no view is driven by data.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityPostImageSelectorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPostImageSelectorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, using the given parent and attachToRoot flag.
        return DataBindingUtil.<ActivityPostImageSelectorBinding>inflate(inflater, R.layout.activity_post_image_selector, root, attachToRoot, bindingComponent);
    }

    public static ActivityPostImageSelectorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPostImageSelectorBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attach, and then validates the root through bind.
        return bind(inflater.inflate(R.layout.activity_post_image_selector, null, false), bindingComponent);
    }

    public static ActivityPostImageSelectorBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPostImageSelectorBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/activity_post_image_selector_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPostImageSelectorBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
