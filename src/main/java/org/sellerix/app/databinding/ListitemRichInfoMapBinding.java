/*
 * Binds the list-item layout listitem_rich_info_map, whose root view is a map SDK MapView exposed
 * as map. Inflation goes through DataBindingUtil with the layout id, or inflates without a parent
 * and validates the root tag in bind. The constructor picks the one mapped view, clears its marker
 * tag and requests a first rebind. executeBindings only clears the flags, because nothing in the
 * layout is bound to data.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class ListitemRichInfoMapBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final com.baidu.mapapi.map.MapView map;

    /**
     * All bits are set at start so the binding counts as pending until invalidateAll narrows it to
     * the single flag 0x1.
     */
    private long mDirtyFlags = -1L;

    public ListitemRichInfoMapBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Only one slot is needed because the MapView is the root and no child has an id of
        // interest.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.map = (com.baidu.mapapi.map.MapView) bindings[0];
        // The root's layout marker is removed here, and setRootTag then stores this binding on the
        // view.
        this.map.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Flags are set before requestRebind so the scheduled executeBindings finds work pending.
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
        // No variables exist in this layout, so any variable id returns false.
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
            // Swap under the lock so a concurrent invalidateAll is either seen now or leaves the
            // flag set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ListitemRichInfoMapBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ListitemRichInfoMapBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ListitemRichInfoMapBinding>inflate(inflater, R.layout.listitem_rich_info_map, root, attachToRoot, bindingComponent);
    }

    public static ListitemRichInfoMapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ListitemRichInfoMapBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflation without a parent gives a detached view; bind then rejects it unless it carries
        // this layout's tag.
        return bind(inflater.inflate(R.layout.listitem_rich_info_map, null, false), bindingComponent);
    }

    public static ListitemRichInfoMapBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListitemRichInfoMapBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/listitem_rich_info_map_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemRichInfoMapBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
