/*
 * Binds the fragment_home_main layout to fields for its title bar, pull-to-refresh container, list
 * and root LinearLayout. Construction, through any inflate or bind overload, maps the view tree
 * once into a four-slot array and casts each slot into a final field, so the fields stay fixed for
 * the binding's life. The dirty flag is the only mutable state, and nothing but the pending-rebind
 * bookkeeping reads it.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class FragmentHomeMainBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds three ids, at slots 1 to 3; slot 0 is the root, which needs no id because it is the
     * view passed in.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbar_main, 1);
        sViewsWithIds.put(R.id.pull_to_refresh, 2);
        sViewsWithIds.put(R.id.list_home, 3);
    }
    // views
    public final android.widget.ListView listHome;
    private final android.widget.LinearLayout mboundView0;
    public final com.jwenfeng.library.pulltorefresh.PullToRefreshLayout pullToRefresh;
    public final org.sellerix.widget.GCommonTitleBar tbarMain;

    private long mDirtyFlags = -1L;

    public FragmentHomeMainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root plus the three mapped ids. If a view with one of these ids has a
        // different class in the layout, the matching cast below throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.listHome = (android.widget.ListView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pullToRefresh = (com.jwenfeng.library.pulltorefresh.PullToRefreshLayout) bindings[2];
        this.tbarMain = (org.sellerix.widget.GCommonTitleBar) bindings[1];
        // Records this binding on the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x1, the single flag this class uses, and then asks for a rebind so
            // executeBindings runs and clears it.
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
        // Every id is refused with false, so no value passed here reaches any view.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Uses the default DataBindingComponent; the four-argument overload lets a caller pass its
     * own.
     */
    public static FragmentHomeMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentHomeMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentHomeMainBinding>inflate(inflater, R.layout.fragment_home_main, root, attachToRoot, bindingComponent);
    }

    public static FragmentHomeMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentHomeMainBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_home_main, null, false), bindingComponent);
    }

    public static FragmentHomeMainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentHomeMainBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/fragment_home_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeMainBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
