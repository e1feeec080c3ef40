/*
 * Holds the views of the country home fragment layout in typed public fields: the title and
 * publish texts, a progress bar, a PullToRefreshLayout and the list view it holds, all under a
 * LinearLayout root. The static inflate overloads either go through DataBindingUtil or inflate
 * directly and call bind. bind checks the root tag before building the object, and the constructor
 * resolves every field in one mapBindings pass. Nothing is bound from data, so after construction
 * the only state is a dirty flag that is cleared on the first executeBindings.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import org.sellerix.app.R;

public class FragmentHomeCountryBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Six ids fill slots 1 to 6, and slot 0 holds the root, which is why mapBindings below is
     * asked for 7 entries.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView countryPublish;
    @NonNull
    public final TextView countryTitle;
    @NonNull
    public final LinearLayout erjiLayout;
    @NonNull
    public final ListView infoDataListview;
    @NonNull
    public final ProgressBar listViewProgress;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 1.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final PullToRefreshLayout pullToRefresh;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.erji_layout, 1);
        sViewsWithIds.put(R.id.country_title, 2);
        sViewsWithIds.put(R.id.country_publish, 3);
        sViewsWithIds.put(R.id.list_view_progress, 4);
        sViewsWithIds.put(R.id.pull_to_refresh, 5);
        sViewsWithIds.put(R.id.info_data_listview, 6);
    }

    public FragmentHomeCountryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each field reads its own slot. R.id.info_data_listview maps to 6, so bindings[6] becomes
        // infoDataListview, and it must really be a ListView or the cast throws.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.countryPublish = (TextView) bindings[3];
        this.countryTitle = (TextView) bindings[2];
        this.erjiLayout = (LinearLayout) bindings[1];
        this.infoDataListview = (ListView) bindings[6];
        this.listViewProgress = (ProgressBar) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout tag from the root. A later bind call on this same view would fail the
        // tag check.
        this.mboundView0.setTag(null);
        this.pullToRefresh = (PullToRefreshLayout) bindings[5];
        // Attaches this binding object to the root view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Marks a pending bind under the lock shared with the flag's readers. The rebind
            // request is made after the lock is released.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Stays true until executeBindings clears the flag.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Returns false for any id, so no variable can be set on this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * Returns false, so no observed field change causes a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing to 0 is the whole of this method's work, and it turns hasPendingBindings
            // false.
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Uses the process-wide default component as the binding component.
     */
    @NonNull
    public static FragmentHomeCountryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeCountryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentHomeCountryBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_home_country, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHomeCountryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeCountryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, and then checks the tag.
        return bind(inflater.inflate(R.layout.fragment_home_country, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentHomeCountryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeCountryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout name and a _0 suffix passes. Any other tag,
        // including null, throws with the actual tag in the message.
        if ("layout/fragment_home_country_0".equals(view.getTag())) {
            return new FragmentHomeCountryBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
