/*
 * Gives typed access to the views of the activity_image_grid layout: a title bar and a FrameLayout
 * container under a LinearLayout root. An inflate overload produces the root view, bind checks its
 * tag, and the constructor reads the views out of the array that mapBindings fills by id. The
 * dirty flag set by invalidateAll and cleared by executeBindings is the only mutable state,
 * because the layout binds no data.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class ActivityImageGridBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * fl_container maps to slot 2, so the constructor casts bindings[2] to FrameLayout. Slot 0
     * stays free for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbar_image_grid, 1);
        sViewsWithIds.put(R.id.fl_container, 2);
    }
    // views
    public final android.widget.FrameLayout flContainer;
    private final android.widget.LinearLayout mboundView0;
    public final org.sellerix.widget.GCommonTitleBar tbarImageGrid;

    /**
     * Only bit 0 is ever set again after construction. A value of 0 means nothing is pending.
     */
    private long mDirtyFlags = -1L;

    public ActivityImageGridBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two mapped ids. The count must exceed the largest slot
        // number.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.flContainer = (android.widget.FrameLayout) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the layout tag from the root once its check in bind has passed.
        this.mboundView0.setTag(null);
        this.tbarImageGrid = (org.sellerix.widget.GCommonTitleBar) bindings[1];
        setRootTag(root);
        // Marks the binding pending from the start and schedules a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Uses the same monitor as the read in hasPendingBindings, so the flag is never seen
        // half-updated.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, because the layout declares no variables to accept.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clears the flags under the lock. No view update follows, because the layout holds no
            // expressions.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityImageGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityImageGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, using the supplied parent and attachToRoot.
        return DataBindingUtil.<ActivityImageGridBinding>inflate(inflater, R.layout.activity_image_grid, root, attachToRoot, bindingComponent);
    }

    public static ActivityImageGridBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityImageGridBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view is not attached, and relies on bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.activity_image_grid, null, false), bindingComponent);
    }

    public static ActivityImageGridBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityImageGridBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/activity_image_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImageGridBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
