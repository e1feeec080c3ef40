/*
 * Holds the views of the listitem_contact_search layout: an avatar image, a nickname text and an
 * add button inside a root LinearLayout. A binding is made either by inflating the layout or by
 * binding an existing root whose tag names this layout; both routes run the constructor, which
 * maps the tree into four slots and casts them into final fields. Nothing is bound to the views,
 * so callers set the avatar, text and button themselves through these fields.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class ListitemContactSearchBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Avatar at slot 1, nickname at 2, button at 3; the constructor's casts use these same
     * indices, so changing one side alone breaks the casts.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_contact_avatar, 1);
        sViewsWithIds.put(R.id.tv_contact_nickname, 2);
        sViewsWithIds.put(R.id.btn_contact_add, 3);
    }
    // views
    public final android.widget.Button btnContactAdd;
    public final android.widget.ImageView ivContactAvatar;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvContactNickname;

    /**
     * -1 sets every bit, so a newly built binding reports pending work; only bit 0x1 is used after
     * that.
     */
    private long mDirtyFlags = -1L;

    public ListitemContactSearchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings returns the four views in slot order; any slot whose id is not found stays
        // null.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnContactAdd = (android.widget.Button) bindings[3];
        this.ivContactAvatar = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // After this the root has no layout tag, so it cannot pass the static bind a second time.
        this.mboundView0.setTag(null);
        this.tvContactNickname = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is written under the lock, but requestRebind is called after the lock is
            // released.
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
        // No observable is registered, so false is returned for any field id and no rebind is
        // triggered.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copy and reset happen together under the lock; the copy is not used because no
        // expression depends on it.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ListitemContactSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListitemContactSearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the given parent, so layout params on the root come from
        // that parent, and attaches the view only if attachToRoot is true.
        return DataBindingUtil.<ListitemContactSearchBinding>inflate(inflater, R.layout.listitem_contact_search, root, attachToRoot, bindingComponent);
    }

    public static ListitemContactSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListitemContactSearchBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // A null parent means the root's layout attributes have nothing to resolve against until a
        // caller adds the view to a parent.
        return bind(inflater.inflate(R.layout.listitem_contact_search, null, false), bindingComponent);
    }

    public static ListitemContactSearchBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListitemContactSearchBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/listitem_contact_search_0".equals(view.getTag())) {
            // The tag shown is the one found on the view, null if it has none.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemContactSearchBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
