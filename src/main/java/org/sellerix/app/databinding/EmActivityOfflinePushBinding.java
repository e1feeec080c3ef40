/*
 * Binds the em_activity_offline_push layout into typed fields: a title bar, an EditText and a
 * Button in a LinearLayout root. The inflate overloads and bind all arrive at the constructor,
 * where the ViewDataBinding base class maps views by id into a 4-slot array, the fields are cast
 * from it and a single binding pass is queued. The layout has no variables, so the dirty flag only
 * shows whether that pass is still outstanding.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class EmActivityOfflinePushBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 to 3; the root keeps slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbar_offline_push, 1);
        sViewsWithIds.put(R.id.et_offline_push_nick, 2);
        sViewsWithIds.put(R.id.btn_offline_push_save, 3);
    }
    // views
    public final android.widget.Button btnOfflinePushSave;
    public final android.widget.EditText etOfflinePushNick;
    private final android.widget.LinearLayout mboundView0;
    public final org.sellerix.widget.GCommonTitleBar tbarOfflinePush;

    /**
     * -1L marks everything dirty until invalidateAll in the constructor sets it to 0x1L.
     */
    private long mDirtyFlags = -1L;

    public EmActivityOfflinePushBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 slots are the root plus three ids; R.id.et_offline_push_nick maps to 2, so bindings[2]
        // is cast to EditText, and a layout that changes this type makes the cast throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btnOfflinePushSave = (android.widget.Button) bindings[3];
        this.etOfflinePushNick = (android.widget.EditText) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Mapping is finished with the root tag, so it is cleared; setRootTag then stores this
        // binding on the root for DataBindingUtil.getBinding.
        this.mboundView0.setTag(null);
        this.tbarOfflinePush = (org.sellerix.widget.GCommonTitleBar) bindings[1];
        setRootTag(root);
        // Schedules the first pass, keeping the binding pending until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are shared with hasPendingBindings and executeBindings under the same lock.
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
        // Takes and zeroes the flags atomically, which is all this pass does since no expressions
        // exist.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static EmActivityOfflinePushBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static EmActivityOfflinePushBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<EmActivityOfflinePushBinding>inflate(inflater, R.layout.em_activity_offline_push, root, attachToRoot, bindingComponent);
    }

    public static EmActivityOfflinePushBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and validates the root via bind.
     */
    public static EmActivityOfflinePushBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.em_activity_offline_push, null, false), bindingComponent);
    }

    public static EmActivityOfflinePushBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A null tag or one from another layout fails the check and throws a RuntimeException quoting
     * it.
     */
    public static EmActivityOfflinePushBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/em_activity_offline_push_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmActivityOfflinePushBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
