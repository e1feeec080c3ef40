/*
 * Gives typed access to the views of the layout_country_header layout. Eight view IDs fill slots 1
 * to 8 of a nine-slot array built by mapBindings, with slot 0 as the root LinearLayout, and the
 * constructor casts each slot into a field. Both inflate paths and bind end in that constructor.
 * No variables are bound, so the dirty flag only records whether a rebind is pending.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.sellerix.app.R;
import org.sellerix.widget.convenientbanner.ConvenientBanner;

public class LayoutCountryHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot order is not field order: country_thing takes slot 3 and country_supply slot 4, and
        // the constructor reads them back by those numbers. Slot 1 must stay the ConvenientBanner,
        // because it is cast to that type.
        sViewsWithIds.put(R.id.beauty_country_banner, 1);
        sViewsWithIds.put(R.id.country_notice, 2);
        sViewsWithIds.put(R.id.country_thing, 3);
        sViewsWithIds.put(R.id.country_supply, 4);
        sViewsWithIds.put(R.id.country_want, 5);
        sViewsWithIds.put(R.id.country_yellow_page, 6);
        sViewsWithIds.put(R.id.t1, 7);
        sViewsWithIds.put(R.id.details, 8);
    }

    public final ConvenientBanner beautyCountryBanner;
    public final TextView countryNotice;
    public final TextView countrySupply;
    public final TextView countryThing;
    public final TextView countryWant;
    public final TextView countryYellowPage;
    public final TextView details;
    private final LinearLayout mboundView0;
    public final TextView t1;
    private long mDirtyFlags = -1L;

    public LayoutCountryHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 9 is the root slot plus the eight entries above, so adding an ID means raising it.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.beautyCountryBanner = (ConvenientBanner) bindings[1];
        this.countryNotice = (TextView) bindings[2];
        this.countrySupply = (TextView) bindings[4];
        this.countryThing = (TextView) bindings[3];
        this.countryWant = (TextView) bindings[5];
        this.countryYellowPage = (TextView) bindings[6];
        this.details = (TextView) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the marker tag from the root after mapping, and setRootTag then attaches the
        // binding itself.
        this.mboundView0.setTag(null);
        this.t1 = (TextView) bindings[7];
        setRootTag(root);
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
        // Stays true from the constructor's -1 start until an executeBindings has run.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variable id is accepted, and every call returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = false;
        return variableSet;
    }

    /**
     * With no observed objects, no field change can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the pending flags and writes no view, so the views keep whatever callers set
        // through the public fields.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static LayoutCountryHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Uses DataBindingUtil.inflate so the parent and attachToRoot flag apply. The other inflate
     * path inflates detached and hands the view to bind.
     */
    public static LayoutCountryHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutCountryHeaderBinding)DataBindingUtil.<LayoutCountryHeaderBinding>inflate(inflater, org.sellerix.app.R.layout.layout_country_header, root, attachToRoot, bindingComponent);
    }
    public static LayoutCountryHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCountryHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(org.sellerix.app.R.layout.layout_country_header, null, false), bindingComponent);
    }
    public static LayoutCountryHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutCountryHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not exactly layout/layout_country_header_0, null included, makes
        // this throw a RuntimeException instead of casting the wrong tree.
        if (!"layout/layout_country_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutCountryHeaderBinding(bindingComponent, view);
    }
}
