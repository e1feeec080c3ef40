/*
 * Binds the layout_chat_titlebar_right layout, whose root view is itself the single ImageView that
 * the public field exposes. With no ids to look up, mapBindings fills a one-slot array holding
 * only the root, and the constructor casts that slot to ImageView. The static inflate and bind
 * methods check the root's layout tag and construct the binding; the dirty flag then only tracks
 * whether the empty initial pass has run.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class LayoutChatTitlebarRightBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null, not an empty map, because no child view has to be found by id; the root alone fills
     * the array.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.ImageView ivChatTitlebarRight;

    private long mDirtyFlags = -1L;

    public LayoutChatTitlebarRightBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot: the root. If the layout's root is not an ImageView, the cast on the next line
        // throws.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.ivChatTitlebarRight = (android.widget.ImageView) bindings[0];
        // Here the cleared tag belongs to the ImageView, since the image is the root; a second
        // static bind on it therefore throws.
        this.ivChatTitlebarRight.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the single flag and requests a pass; executeBindings then resets it to 0.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered, so nothing can trigger a rebind
        // from outside.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock; no views are written because nothing is
        // bound.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LayoutChatTitlebarRightBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutChatTitlebarRightBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutChatTitlebarRightBinding>inflate(inflater, R.layout.layout_chat_titlebar_right, root, attachToRoot, bindingComponent);
    }

    public static LayoutChatTitlebarRightBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutChatTitlebarRightBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the ImageView's layout attributes have no parent to
        // resolve against until it is added to one.
        return bind(inflater.inflate(R.layout.layout_chat_titlebar_right, null, false), bindingComponent);
    }

    public static LayoutChatTitlebarRightBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutChatTitlebarRightBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/layout_chat_titlebar_right_0".equals(view.getTag())) {
            // The message includes the tag actually found, null when the view carries none.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatTitlebarRightBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
