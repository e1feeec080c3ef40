/*
 * Binds the list-item layout listitem_rich_info_title: a LinearLayout root holding a title, a
 * circular avatar, a user name and a publish time. A static id table gives each child a fixed slot
 * in the array that mapBindings fills, and the constructor reads each view from its slot. The
 * inflate overloads either delegate to DataBindingUtil or inflate detached and go through bind,
 * which checks the root tag. No variables are declared, so the dirty flags are only set and
 * cleared.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class ListitemRichInfoTitleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to the slot it gets in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers here must match the indices the constructor casts; swapping two ids here
        // without changing the constructor would cast the wrong views.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.iv_user_avatar, 2);
        sViewsWithIds.put(R.id.tv_user_name, 3);
        sViewsWithIds.put(R.id.tv_publish_time, 4);
    }
    // views
    public final org.sellerix.widget.CircleImageView ivUserAvatar;
    /**
     * The root is kept private and always takes slot 0, so the id table starts at 1.
     */
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvPublishTime;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvUserName;

    /**
     * All bits are set at first, so hasPendingBindings is true until invalidateAll resets it to
     * the one flag 0x1.
     */
    private long mDirtyFlags = -1L;

    public ListitemRichInfoTitleBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the root at 0 plus the four ids at 1 to 4 listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Slot 2 is iv_user_avatar by the table above.
        this.ivUserAvatar = (org.sellerix.widget.CircleImageView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root carries the layout marker tag, so only its tag is cleared; the children
        // keep theirs.
        this.mboundView0.setTag(null);
        this.tvPublishTime = (android.widget.TextView) bindings[4];
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.tvUserName = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Sets flag 0x1 and schedules a rebind, so a binding made before any data exists still
        // counts as pending.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no variables in the layout, every id is refused with false.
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
            // Taken and reset under one lock so an invalidateAll arriving meanwhile is kept for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ListitemRichInfoTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListitemRichInfoTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ListitemRichInfoTitleBinding>inflate(inflater, R.layout.listitem_rich_info_title, root, attachToRoot, bindingComponent);
    }

    public static ListitemRichInfoTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListitemRichInfoTitleBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated without a parent and then checked in bind like any other root view.
        return bind(inflater.inflate(R.layout.listitem_rich_info_title, null, false), bindingComponent);
    }

    public static ListitemRichInfoTitleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListitemRichInfoTitleBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/listitem_rich_info_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemRichInfoTitleBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
