/*
 * Exposes typed views of the activity_webview layout: a title bar, a BridgeWebView, an ErrorView,
 * a ProgressBar and a progress TextView inside a LinearLayout root. The static inflate and bind
 * methods all lead to the constructor, where the ViewDataBinding base class maps the view tree
 * into a 6-slot array by id, the fields are cast from it, and one binding pass is queued. No
 * variables are declared, so the dirty flag only marks whether that pass has run.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class ActivityWebviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each id a slot from 1 to 5, leaving slot 0 for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbar_webview, 1);
        sViewsWithIds.put(R.id.webview, 2);
        sViewsWithIds.put(R.id.ev_webview, 3);
        sViewsWithIds.put(R.id.pb_webview, 4);
        sViewsWithIds.put(R.id.tv_webview_progress, 5);
    }
    // views
    public final tr.xip.errorview.ErrorView evWebview;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.ProgressBar pbWebview;
    public final org.sellerix.widget.GCommonTitleBar tbarWebview;
    public final android.widget.TextView tvWebviewProgress;
    public final org.sellerix.library.jsbridge.BridgeWebView webview;

    /**
     * All bits set means pending from creation; the constructor's invalidateAll resets it to 0x1L.
     */
    private long mDirtyFlags = -1L;

    public ActivityWebviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 slots hold the root plus five ids; R.id.webview maps to 2, so bindings[2] is cast to
        // BridgeWebView, and R.id.pb_webview maps to 4 for the ProgressBar; a type change in the
        // layout makes these casts throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.evWebview = (tr.xip.errorview.ErrorView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Mapping is done with the root tag, so it is cleared; setRootTag then links this binding
        // to the root so DataBindingUtil.getBinding returns it.
        this.mboundView0.setTag(null);
        this.pbWebview = (android.widget.ProgressBar) bindings[4];
        this.tbarWebview = (org.sellerix.widget.GCommonTitleBar) bindings[1];
        this.tvWebviewProgress = (android.widget.TextView) bindings[5];
        this.webview = (org.sellerix.library.jsbridge.BridgeWebView) bindings[2];
        setRootTag(root);
        // Schedules the first binding pass once all fields are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // hasPendingBindings and executeBindings take the same lock on the same flags.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the flags to zero in one locked step; with nothing bound, the pass only ends the
        // pending state.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityWebviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWebviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityWebviewBinding>inflate(inflater, R.layout.activity_webview, root, attachToRoot, bindingComponent);
    }

    public static ActivityWebviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and checks the root through bind.
     */
    public static ActivityWebviewBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_webview, null, false), bindingComponent);
    }

    public static ActivityWebviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Throws a RuntimeException naming the tag when the root tag is null or belongs to another
     * layout, since equals then fails.
     */
    public static ActivityWebviewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/activity_webview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWebviewBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
