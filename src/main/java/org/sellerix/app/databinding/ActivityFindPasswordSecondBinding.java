/*
 * Gives typed access to the views of the activity_find_password_second layout: a title bar, two
 * EditTexts and a submit Button under a LinearLayout root. Each inflate overload either goes
 * through DataBindingUtil or inflates the layout and calls bind, which rejects a root whose tag
 * does not name this layout. The constructor then reads every view from the slot array and marks
 * the binding dirty. Because nothing is bound to data, executeBindings only resets that flag.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class ActivityFindPasswordSecondBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids to slots 1 to 4 in the order of the puts. btn_find_pwd_submit gets slot 4, which
     * the constructor reads as the Button.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbar_find_pwd, 1);
        sViewsWithIds.put(R.id.et_find_pwd, 2);
        sViewsWithIds.put(R.id.et_find_pwd_conform, 3);
        sViewsWithIds.put(R.id.btn_find_pwd_submit, 4);
    }
    // views
    public final android.widget.Button btnFindPwdSubmit;
    public final android.widget.EditText etFindPwd;
    public final android.widget.EditText etFindPwdConform;
    private final android.widget.LinearLayout mboundView0;
    public final org.sellerix.widget.GCommonTitleBar tbarFindPwd;

    /**
     * Holds pending-rebind bits. Only 0x1 is set by invalidateAll, and executeBindings sets it to
     * 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityFindPasswordSecondBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots, made of the root at 0 and the four ids. Adding an id at slot 5 requires
        // raising this count to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnFindPwdSubmit = (android.widget.Button) bindings[4];
        this.etFindPwd = (android.widget.EditText) bindings[2];
        this.etFindPwdConform = (android.widget.EditText) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the marker tag on the root once binding no longer needs it.
        this.mboundView0.setTag(null);
        this.tbarFindPwd = (org.sellerix.widget.GCommonTitleBar) bindings[1];
        setRootTag(root);
        // Puts the binding in the pending state, so hasPendingBindings returns true before any
        // rebind has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Written under the binding's monitor, so it does not race with the read-and-clear in
        // executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings through the base class.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero only between invalidateAll and the next executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every id is reported as unknown.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears the flags atomically. The read value is discarded because there is
            // nothing to refresh.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityFindPasswordSecondBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFindPasswordSecondBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout into the supplied parent, attaching it only when
        // attachToRoot is true.
        return DataBindingUtil.<ActivityFindPasswordSecondBinding>inflate(inflater, R.layout.activity_find_password_second, root, attachToRoot, bindingComponent);
    }

    public static ActivityFindPasswordSecondBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFindPasswordSecondBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent, so the view is never attached, and then validates it
        // through bind.
        return bind(inflater.inflate(R.layout.activity_find_password_second, null, false), bindingComponent);
    }

    public static ActivityFindPasswordSecondBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFindPasswordSecondBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/activity_find_password_second_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFindPasswordSecondBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
