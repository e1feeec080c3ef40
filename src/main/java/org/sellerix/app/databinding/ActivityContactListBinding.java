/*
 * Wraps the contact list layout, whose single held view is its root FrameLayout, and offers static
 * ways to inflate or attach it. bind checks the root's layout tag and hands the view to the
 * constructor, which fills the field, stores this binding on the root and marks it dirty. The
 * later executeBindings pass only clears the dirty bits, because the layout has no variables or
 * observed fields to push into the view.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class ActivityContactListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id map is needed because only the root is held; mapBindings with a count of 1 puts it in
     * slot 0.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.FrameLayout flContainer;

    /**
     * Starts with every bit set, so hasPendingBindings is already true before invalidateAll in the
     * constructor narrows it to bit 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityContactListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.flContainer = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag once it has been matched, so a second call to bind on the same
        // view fails the tag check.
        this.flContainer.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }

        // Only schedules executeBindings, so hasPendingBindings stays true until that pass has
        // run.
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
        // No variables are declared, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and cleared under the same lock used by invalidateAll, so a
            // request made at the same time is not lost; with nothing to update, clearing them is
            // all the pass does.
            mDirtyFlags = 0;
        }
    }

    public static ActivityContactListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityContactListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, 
                                                     android.databinding.DataBindingComponent bindingComponent) {
        // The parent lets the inflated root get layout params from it, and it is attached only
        // when attachToRoot is true.
        return (ActivityContactListBinding)DataBindingUtil.<ActivityContactListBinding>inflate(inflater, R.layout.activity_contact_list, root, attachToRoot, bindingComponent);
    }

    public static ActivityContactListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityContactListBinding inflate(LayoutInflater inflater, 
                                                     android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so nothing is attached, and the result still has to pass the
        // tag check in bind.
        return bind(inflater.inflate(R.layout.activity_contact_list, null, false), bindingComponent);
    }

    public static ActivityContactListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityContactListBinding bind(View view, 
                                                  android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/activity_contact_list_0".equals(view.getTag())) {
            // A root from another layout, or one with no tag, ends here; for example a null tag
            // gives a message ending in "view:null".
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityContactListBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
