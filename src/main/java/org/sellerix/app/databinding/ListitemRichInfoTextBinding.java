/*
 * Wraps an inflated rich-info text row whose only view is a TextView that is also the root.
 * Factories either inflate the layout or take an existing view, check its layout tag in bind, and
 * build the binding. The binding has no variables, so a rebind only clears the dirty flag.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.sellerix.app.R;

public class ListitemRichInfoTextBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table is needed because the single bound view is the root, which is found without an
     * id.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView tvContent;

    public ListitemRichInfoTextBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot is enough, since tvContent is the root at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tvContent = (TextView) bindings[0];
        // Clears the layout tag that bind checked, before setRootTag links this binding to the
        // view.
        this.tvContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag. Setting it and requesting a rebind keeps
                // hasPendingBindings true until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Always false, because the layout declares no variables to receive a value.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reset under the same lock that hasPendingBindings reads, so a check made during a
            // rebind sees a consistent value.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    public static ListitemRichInfoTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListitemRichInfoTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ListitemRichInfoTextBinding>inflate(inflater, org.sellerix.app.R.layout.listitem_rich_info_text, root, attachToRoot, bindingComponent);
    }
    public static ListitemRichInfoTextBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListitemRichInfoTextBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Passing a null parent means the XML root's layout parameters are dropped before bind
        // checks the tag.
        return bind(inflater.inflate(org.sellerix.app.R.layout.listitem_rich_info_text, null, false), bindingComponent);
    }
    public static ListitemRichInfoTextBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ListitemRichInfoTextBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with no tag, fails here with a RuntimeException
        // that names the tag it found.
        if (!"layout/listitem_rich_info_text_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemRichInfoTextBinding(bindingComponent, view);
    }
}
