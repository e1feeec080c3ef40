/*
 * Wraps an inflated latest-publish list row and gives typed access to its image view and four text
 * views. Every factory method ends in bind, which checks the root's layout tag before the
 * constructor maps the views by id into fixed slots. The binding declares no variables, so
 * invalidateAll and executeBindings only set and clear a dirty flag, and no view is ever written
 * here.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.sellerix.app.R;

public class ListitemLatestPublishBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the array that mapBindings returns. Slot 0 is left
     * for the root, so the five ids take slots 1 to 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_latest_publish_image, 1);
        sViewsWithIds.put(R.id.tv_latest_publish_name, 2);
        sViewsWithIds.put(R.id.tv_latest_publish_content, 3);
        sViewsWithIds.put(R.id.tv_lasest_publish_liulan, 4);
        sViewsWithIds.put(R.id.tv_lasest_publish_time, 5);
    }
    // views
    public final ImageView ivLatestPublishImage;
    /**
     * The root layout is kept private and is touched only in the constructor, to clear its tag.
     */
    private final RelativeLayout mboundView0;
    public final TextView tvLasestPublishLiulan;
    public final TextView tvLasestPublishTime;
    public final TextView tvLatestPublishContent;
    public final TextView tvLatestPublishName;

    public ListitemLatestPublishBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 6 must cover slots 0 to 5, which are the root plus the five mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivLatestPublishImage = (ImageView) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag that bind compared against, before setRootTag attaches this binding to
        // the root.
        this.mboundView0.setTag(null);
        this.tvLasestPublishLiulan = (TextView) bindings[4];
        this.tvLasestPublishTime = (TextView) bindings[5];
        this.tvLatestPublishContent = (TextView) bindings[3];
        this.tvLatestPublishName = (TextView) bindings[2];
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so it reports pending bindings until the
        // first executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the single flag in the mapping below. Any nonzero value means a rebind
                // is owed.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that executeBindings uses to reset the flags, so a check
            // made during a rebind sees either the old value or zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No layout variables exist, so every id is refused with false and nothing is stored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset under the lock so that hasPendingBindings turns false.
            // The copied value has no expression to drive.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    public static ListitemLatestPublishBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component. Attaching to the parent is left to DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListitemLatestPublishBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the row layout through DataBindingUtil, which returns this binding type for
        // that layout.
        return android.databinding.DataBindingUtil.<ListitemLatestPublishBinding>inflate(inflater, org.sellerix.app.R.layout.listitem_latest_publish, root, attachToRoot, bindingComponent);
    }
    public static ListitemLatestPublishBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListitemLatestPublishBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the XML root's layout parameters are not applied, then
        // binds the result.
        return bind(inflater.inflate(org.sellerix.app.R.layout.listitem_latest_publish, null, false), bindingComponent);
    }
    public static ListitemLatestPublishBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListitemLatestPublishBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag. Any other view, or one with no
        // tag, throws a RuntimeException that shows the tag it found.
        if (!"layout/listitem_latest_publish_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemLatestPublishBinding(bindingComponent, view);
    }
}
