/*
 * Provides typed references to the em_activity_register_second layout: a title bar, two EditTexts
 * and a Button under a LinearLayout root. Each inflate or bind call ends in the constructor, which
 * has the ViewDataBinding base class gather the views into a 5-slot array by id, casts them into
 * the fields and queues one binding pass. No variables are declared, so the dirty flag only
 * records whether that pass is pending.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class EmActivityRegisterSecondBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the four ids slots 1 to 4; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbar_register, 1);
        sViewsWithIds.put(R.id.et_register_pwd, 2);
        sViewsWithIds.put(R.id.et_register_pwd_conform, 3);
        sViewsWithIds.put(R.id.btn_register_submit, 4);
    }
    // views
    public final android.widget.Button btnRegisterSubmit;
    /**
     * The two EditTexts are separate slots, 2 and 3, so swapping their ids in the table would swap
     * which field each view lands in.
     */
    public final android.widget.EditText etRegisterPwd;
    public final android.widget.EditText etRegisterPwdConform;
    private final android.widget.LinearLayout mboundView0;
    public final org.sellerix.widget.GCommonTitleBar tbarRegister;

    /**
     * All bits set means pending from the start; invalidateAll then leaves 0x1L.
     */
    private long mDirtyFlags = -1L;

    public EmActivityRegisterSecondBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 slots hold the root plus four ids; R.id.btn_register_submit maps to 4, so bindings[4]
        // is cast to Button, and R.id.et_register_pwd_conform maps to 3; a changed view type
        // throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnRegisterSubmit = (android.widget.Button) bindings[4];
        this.etRegisterPwd = (android.widget.EditText) bindings[2];
        this.etRegisterPwdConform = (android.widget.EditText) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root tag is cleared once mapping has used it; setRootTag then links this binding to
        // the root so DataBindingUtil.getBinding returns it.
        this.mboundView0.setTag(null);
        this.tbarRegister = (org.sellerix.widget.GCommonTitleBar) bindings[1];
        setRootTag(root);
        // Queues the first binding pass after every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // hasPendingBindings and executeBindings lock on the same object for the same flags.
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
        // Reads and zeroes the flags in one locked step, ending the pending state; nothing is
        // bound.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static EmActivityRegisterSecondBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static EmActivityRegisterSecondBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<EmActivityRegisterSecondBinding>inflate(inflater, R.layout.em_activity_register_second, root, attachToRoot, bindingComponent);
    }

    public static EmActivityRegisterSecondBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and checks the root through bind.
     */
    public static EmActivityRegisterSecondBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.em_activity_register_second, null, false), bindingComponent);
    }

    public static EmActivityRegisterSecondBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A null tag or one naming another layout fails equals and throws a RuntimeException
     * containing that tag.
     */
    public static EmActivityRegisterSecondBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/em_activity_register_second_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmActivityRegisterSecondBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
