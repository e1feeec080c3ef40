/*
 * Gives typed access to the activity_main layout: a FrameLayout container and seven tab TextViews
 * under a LinearLayout root. The inflate overloads create the tree, bind checks that the root's
 * tag names this layout, and the constructor resolves every view from the slot array built by
 * mapBindings. invalidateAll sets the dirty flag and executeBindings only clears it, because the
 * layout binds no data.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class ActivityMainBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns slots 1 to 8 in the order of the puts, not the alphabetical order of the fields.
     * tv_main_tab_home gets slot 2 and tv_main_tab_mine gets slot 8.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fl_main_container, 1);
        sViewsWithIds.put(R.id.tv_main_tab_home, 2);
        sViewsWithIds.put(R.id.tv_main_tab_news, 3);
        sViewsWithIds.put(R.id.tv_main_tab_country, 4);
        sViewsWithIds.put(R.id.tv_main_tab_publish, 5);
        sViewsWithIds.put(R.id.tv_main_tab_store, 6);
        sViewsWithIds.put(R.id.tv_main_tab_discover, 7);
        sViewsWithIds.put(R.id.tv_main_tab_mine, 8);
    }
    // views
    public final android.widget.FrameLayout flMainContainer;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvMainTabCountry;
    public final android.widget.TextView tvMainTabDiscover;
    public final android.widget.TextView tvMainTabHome;
    public final android.widget.TextView tvMainTabMine;
    public final android.widget.TextView tvMainTabNews;
    public final android.widget.TextView tvMainTabPublish;
    public final android.widget.TextView tvMainTabStore;

    /**
     * Only bit 0 is used. It is nonzero from invalidateAll until the next executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityMainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots: slot 0 for the root and eight for the ids. The highest slot, 8, is the last
        // valid index.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.flMainContainer = (android.widget.FrameLayout) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the root after bind has matched it.
        this.mboundView0.setTag(null);
        // Each cast uses the slot number from sViewsWithIds. tv_main_tab_country was mapped to 4,
        // so it reads bindings[4]. Changing a slot number in the map without changing the matching
        // index here would cast the wrong view.
        this.tvMainTabCountry = (android.widget.TextView) bindings[4];
        this.tvMainTabDiscover = (android.widget.TextView) bindings[7];
        this.tvMainTabHome = (android.widget.TextView) bindings[2];
        this.tvMainTabMine = (android.widget.TextView) bindings[8];
        this.tvMainTabNews = (android.widget.TextView) bindings[3];
        this.tvMainTabPublish = (android.widget.TextView) bindings[5];
        this.tvMainTabStore = (android.widget.TextView) bindings[6];
        setRootTag(root);
        // Puts the binding in the pending state and schedules its first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded by the binding's monitor, the same lock used by hasPendingBindings and
        // executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Has the base class schedule executeBindings. That pass only clears the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true between invalidateAll and the next executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and resets the flags as one locked step. The read value is unused, because no
            // expression needs it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil into the given parent and returns it as this binding
        // type.
        return DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent, so the view is not attached, and hands the root to bind for
        // validation.
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }

    public static ActivityMainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
