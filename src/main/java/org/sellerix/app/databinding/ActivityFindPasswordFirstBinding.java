/*
 * Wraps the first step of the password recovery screen: a title bar, mobile and code fields, a
 * send-code text and a next button under a LinearLayout root. A static id map gives each child
 * view a fixed slot in the array that mapBindings returns, and the constructor casts each slot
 * into a public field. The inflate overloads that take no parent and the bind overloads run the
 * root through a tag check before construction. Dirty-flag handling only schedules and clears a
 * pass, since no variables or observed fields exist.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class ActivityFindPasswordFirstBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its array slot; for example btn_find_pwd_next maps to 5, so bindings[5]
     * is cast to the Button.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbar_find_pwd, 1);
        sViewsWithIds.put(R.id.et_find_pwd_mobile, 2);
        sViewsWithIds.put(R.id.et_find_pwd_code, 3);
        sViewsWithIds.put(R.id.tv_find_pwd_send_code, 4);
        sViewsWithIds.put(R.id.btn_find_pwd_next, 5);
    }
    // views
    public final android.widget.Button btnFindPwdNext;
    public final android.widget.EditText etFindPwdCode;
    public final android.widget.EditText etFindPwdMobile;
    /**
     * Private because the root is only needed here to clear its tag.
     */
    private final android.widget.LinearLayout mboundView0;
    public final org.sellerix.widget.GCommonTitleBar tbarFindPwd;
    public final android.widget.TextView tvFindPwdSendCode;

    /**
     * All bits are set until the constructor's invalidateAll leaves only bit 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityFindPasswordFirstBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 6 covers slots 0 to 5: the root in 0 and the five mapped ids in 1 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Each cast must match the view type in the layout, or a ClassCastException is thrown
        // here.
        this.btnFindPwdNext = (android.widget.Button) bindings[5];
        this.etFindPwdCode = (android.widget.EditText) bindings[3];
        this.etFindPwdMobile = (android.widget.EditText) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tbarFindPwd = (org.sellerix.widget.GCommonTitleBar) bindings[1];
        this.tvFindPwdSendCode = (android.widget.TextView) bindings[4];
        // Ties this binding to the root, so the view can lead back to it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }

        // The pass is only queued here, so a caller that wants it done at once must run it itself.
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
        // Returns false for any id, because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never asks for a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is the whole pass, and it sets hasPendingBindings back to false.
            mDirtyFlags = 0;
        }
    }

    public static ActivityFindPasswordFirstBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFindPasswordFirstBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, 
                                                           android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityFindPasswordFirstBinding)DataBindingUtil.<ActivityFindPasswordFirstBinding>inflate(inflater, R.layout.activity_find_password_first, root, attachToRoot, bindingComponent);
    }

    public static ActivityFindPasswordFirstBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFindPasswordFirstBinding inflate(LayoutInflater inflater, 
                                                           android.databinding.DataBindingComponent bindingComponent) {
        // A null parent means no layout params come from a container before bind checks the tag.
        return bind(inflater.inflate(R.layout.activity_find_password_first, null, false), bindingComponent);
    }

    public static ActivityFindPasswordFirstBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFindPasswordFirstBinding bind(View view, 
                                                        android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/activity_find_password_first_0".equals(view.getTag())) {
            // Thrown when the view was not inflated from this layout or its tag was already
            // cleared by an earlier bind.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFindPasswordFirstBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
