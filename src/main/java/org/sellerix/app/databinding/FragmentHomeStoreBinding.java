/*
 * Holds the views of the store home fragment layout in typed public fields: a title area, a search
 * image, a progress bar, and a PullToRefreshLayout with its list, under a LinearLayout root. Every
 * static factory, whether inflating or binding an existing view, constructs through the
 * tag-checked bind or DataBindingUtil. The constructor performs one mapBindings walk and assigns
 * each field from its slot. With no variables or observed fields, executeBindings has nothing to
 * apply, and the dirty flag only says whether it has run since the last invalidation.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import org.sellerix.app.R;

public class FragmentHomeStoreBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 1 through 6 belong to these ids, and slot 0 to the root, so the array has 7 entries.
     * The ids are the same as in other bindings only where the layouts share them, and each
     * binding keeps its own map.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout erjiLayout;
    @NonNull
    public final TextView erjiTitle;
    @NonNull
    public final ListView listHome2;
    /**
     * Begins as all ones and becomes 1 once the constructor invalidates.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ProgressBar publishInfoProgress2;
    @NonNull
    public final PullToRefreshLayout pullToRefresh2;
    @NonNull
    public final ImageView storeSearch;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.erji_layout, 1);
        sViewsWithIds.put(R.id.erji_title, 2);
        sViewsWithIds.put(R.id.store_search, 3);
        sViewsWithIds.put(R.id.publish_info_progress2, 4);
        sViewsWithIds.put(R.id.pull_to_refresh2, 5);
        sViewsWithIds.put(R.id.list_home2, 6);
    }

    public FragmentHomeStoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // R.id.store_search is slot 3, so bindings[3] is cast to ImageView and stored as
        // storeSearch. The order of the assignments below does not matter, because each reads a
        // fixed slot.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.erjiLayout = (LinearLayout) bindings[1];
        this.erjiTitle = (TextView) bindings[2];
        this.listHome2 = (ListView) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag is removed from the root once it has served the check in bind. Binding
        // this root a second time would then throw.
        this.mboundView0.setTag(null);
        this.publishInfoProgress2 = (ProgressBar) bindings[4];
        this.pullToRefresh2 = (PullToRefreshLayout) bindings[5];
        this.storeSearch = (ImageView) bindings[3];
        // Records this binding on the root view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The lock keeps this write ordered against the reads in hasPendingBindings and
            // executeBindings.
            this.mDirtyFlags = 1;
        }
        // Asks for a rebind after leaving the lock.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Every id is rejected with false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * No observed fields exist, so changes are never acted on.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resets the pending flag to 0 and updates no view.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentHomeStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Delegates inflation, the optional attach to root, and the creation of the binding to
        // DataBindingUtil.
        return (FragmentHomeStoreBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_home_store, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHomeStoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false gives a detached view, which is then tag-checked.
        return bind(inflater.inflate(R.layout.fragment_home_store, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentHomeStoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeStoreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must equal this layout name followed by _0. Otherwise, including when the tag is
        // null, a RuntimeException reports the tag that was found.
        if ("layout/fragment_home_store_0".equals(view.getTag())) {
            return new FragmentHomeStoreBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
