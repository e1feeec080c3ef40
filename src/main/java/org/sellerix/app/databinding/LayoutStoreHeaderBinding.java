/*
 * Holds typed references to the 18 id-bearing views of the store header layout: category text
 * views grouped under two line containers, and three tab text and line pairs. The static inflate
 * and bind factories all end in the constructor. The constructor maps the tree once through
 * mapBindings and assigns each field from the slot that sViewsWithIds gives its id. Because no
 * variables are bound, invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear a single dirty flag; no view is ever updated by them.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.sellerix.app.R;

public class LayoutStoreHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers come from this table, not from field order. For example, store_fuwu maps to
     * slot 4, so storeFuwu is read from bindings[4], even though it is declared before storeGouwu,
     * which is read from bindings[3].
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout llCategoryLine1;
    public final LinearLayout llCategoryLine2;
    /**
     * The root is kept private, so callers reach it through getRoot rather than through a field.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    public final TextView storeFuwu;
    public final TextView storeGouwu;
    public final TextView storeHunqing;
    public final TextView storeJiaju;
    public final TextView storeJiaoyu;
    public final TextView storeLvyou;
    public final TextView storeMeishi;
    public final TextView storeQita;
    public final TextView storeShangwu;
    public final TextView storeYule;
    public final RelativeLayout tab1Line;
    public final TextView tab1Text;
    public final RelativeLayout tab2Line;
    public final TextView tab2Text;
    public final RelativeLayout tab3Line;
    public final TextView tab3Text;
    /**
     * -1 sets all bits, so the binding counts as pending from construction until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_category_line_1, 1);
        sViewsWithIds.put(R.id.store_meishi, 2);
        sViewsWithIds.put(R.id.store_gouwu, 3);
        sViewsWithIds.put(R.id.store_fuwu, 4);
        sViewsWithIds.put(R.id.store_jiaoyu, 5);
        sViewsWithIds.put(R.id.store_yule, 6);
        sViewsWithIds.put(R.id.ll_category_line_2, 7);
        sViewsWithIds.put(R.id.store_jiaju, 8);
        sViewsWithIds.put(R.id.store_lvyou, 9);
        sViewsWithIds.put(R.id.store_hunqing, 10);
        sViewsWithIds.put(R.id.store_shangwu, 11);
        sViewsWithIds.put(R.id.store_qita, 12);
        sViewsWithIds.put(R.id.tab1_text, 13);
        sViewsWithIds.put(R.id.tab1_line, 14);
        sViewsWithIds.put(R.id.tab2_text, 15);
        sViewsWithIds.put(R.id.tab2_line, 16);
        sViewsWithIds.put(R.id.tab3_text, 17);
        sViewsWithIds.put(R.id.tab3_line, 18);
    }

    public LayoutStoreHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The 19 slots cover the 18 listed ids plus the root at index 0. Each cast below fails
        // with a ClassCastException if the layout gives that id a different view class.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.llCategoryLine1 = (LinearLayout) bindings[1];
        this.llCategoryLine2 = (LinearLayout) bindings[7];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout marker tag from the root once it has been checked, leaving the tag
        // free for other uses.
        this.mboundView0.setTag(null);
        this.storeFuwu = (TextView) bindings[4];
        this.storeGouwu = (TextView) bindings[3];
        this.storeHunqing = (TextView) bindings[10];
        this.storeJiaju = (TextView) bindings[8];
        this.storeJiaoyu = (TextView) bindings[5];
        this.storeLvyou = (TextView) bindings[9];
        this.storeMeishi = (TextView) bindings[2];
        this.storeQita = (TextView) bindings[12];
        this.storeShangwu = (TextView) bindings[11];
        this.storeYule = (TextView) bindings[6];
        this.tab1Line = (RelativeLayout) bindings[14];
        this.tab1Text = (TextView) bindings[13];
        this.tab2Line = (RelativeLayout) bindings[16];
        this.tab2Text = (TextView) bindings[15];
        this.tab3Line = (RelativeLayout) bindings[18];
        this.tab3Text = (TextView) bindings[17];
        // Records this binding on the root so it can be looked up from the view afterwards.
        setRootTag(root);
        // Sets the flag to 0x1 and requests a rebind. For this layout, the rebind only resets the
        // flag to zero.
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
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * No variable ids exist for this layout, so every call reports false and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The read and reset happen inside one synchronized block, so hasPendingBindings never sees a
     * partly finished swap.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static LayoutStoreHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutStoreHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the resource through DataBindingUtil and optionally attaches it to root. It
        // returns the binding built for the layout's own root view.
        return (LayoutStoreHeaderBinding)DataBindingUtil.<LayoutStoreHeaderBinding>inflate(inflater, R.layout.layout_store_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutStoreHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutStoreHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the view is returned detached and its root layout
        // parameters stay unresolved.
        return bind(inflater.inflate(R.layout.layout_store_header, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutStoreHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutStoreHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // The tag identifies a root inflated from this layout. Any other tag, including null,
        // raises a RuntimeException that shows the tag actually found.
        if (!"layout/layout_store_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutStoreHeaderBinding(dataBindingComponent, view);
    }
}
