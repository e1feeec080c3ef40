/*
 * Binds the listitem_info_comment layout, exposing a round avatar view and name, time and content
 * texts inside a root RelativeLayout. Both inflate paths and the bind path end in the constructor,
 * which maps the view tree into a five-slot array by id and casts each slot into a final field.
 * Since no variables are accepted and no field is observed, the only state after construction is
 * the pending-rebind flag, and each pass merely clears it.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class ListitemInfoCommentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four ids at slots 1 to 4; slot 0 is the root RelativeLayout, which is found as the view
     * passed in and not by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_comment_avatar, 1);
        sViewsWithIds.put(R.id.tv_comment_name, 2);
        sViewsWithIds.put(R.id.tv_comment_time, 3);
        // Content is slot 4 although its field is declared before name and time; the constructor
        // reads it from bindings[4] to match.
        sViewsWithIds.put(R.id.tv_comment_content, 4);
    }
    // views
    public final org.sellerix.widget.CircleImageView ivCommentAvatar;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView tvCommentContent;
    public final android.widget.TextView tvCommentName;
    public final android.widget.TextView tvCommentTime;

    /**
     * Every bit is set at first, so hasPendingBindings is true before the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ListitemInfoCommentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root and the four ids. A view whose class differs from its field's type
        // makes the matching cast throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivCommentAvatar = (org.sellerix.widget.CircleImageView) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag on the root; a later static bind on the same view fails the tag
        // check and throws.
        this.mboundView0.setTag(null);
        this.tvCommentContent = (android.widget.TextView) bindings[4];
        this.tvCommentName = (android.widget.TextView) bindings[2];
        this.tvCommentTime = (android.widget.TextView) bindings[3];
        // Marks the root as belonging to this binding so the binding can be looked up from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag, so assigning it is the same as adding it.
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
        // Returns false for any id because the binding has no variables to set.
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
            // Zeroed under the lock; the copied value is not read, since no views are bound to
            // expressions.
            mDirtyFlags = 0;
        }
    }

    public static ListitemInfoCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListitemInfoCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates with the given parent and returns the binding for the new root.
        return DataBindingUtil.<ListitemInfoCommentBinding>inflate(inflater, R.layout.listitem_info_comment, root, attachToRoot, bindingComponent);
    }

    public static ListitemInfoCommentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListitemInfoCommentBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then bind checks the tag before the
        // binding is built.
        return bind(inflater.inflate(R.layout.listitem_info_comment, null, false), bindingComponent);
    }

    public static ListitemInfoCommentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListitemInfoCommentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/listitem_info_comment_0".equals(view.getTag())) {
            // Thrown for a null tag as well, since equals on the literal is false for null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemInfoCommentBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
