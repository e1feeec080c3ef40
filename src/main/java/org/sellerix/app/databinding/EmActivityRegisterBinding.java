/*
 * Holds the views of the registration screen layout. It looks each view up once, casts it to its
 * widget type and keeps it in a public final field, so callers reach the account and code inputs,
 * the send-code and protocol texts, the next button and the title bar directly. Every static
 * inflate and bind path ends in the constructor, which maps the view tree, tags the root and
 * schedules one rebind. No variables or observed fields are accepted, so the dirty flag only
 * records whether that pass is still pending.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.sellerix.app.R;
import org.sellerix.widget.GCommonTitleBar;

public class EmActivityRegisterBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array returned by mapBindings. Slot 0 is the root, so
     * the seven ids take slots 1 through 7 and the array needs 8 entries.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnRegisterNext;
    @NonNull
    public final EditText etRegisterAccount;
    @NonNull
    public final EditText etRegisterCode;
    @NonNull
    public final LinearLayout llRegisterInput;
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 1, and
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final GCommonTitleBar tbarRegister;
    @NonNull
    public final TextView tvRegisterProtocol;
    @NonNull
    public final TextView tvRegisterSendCode;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tbar_register, 1);
        sViewsWithIds.put(R.id.ll_register_input, 2);
        sViewsWithIds.put(R.id.et_register_account, 3);
        sViewsWithIds.put(R.id.et_register_code, 4);
        sViewsWithIds.put(R.id.tv_register_send_code, 5);
        sViewsWithIds.put(R.id.btn_register_next, 6);
        sViewsWithIds.put(R.id.tv_register_protocol, 7);
    }

    public EmActivityRegisterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each view listed in sViewsWithIds lands in its slot: R.id.et_register_account goes to
        // slot 3, which is read below as etRegisterAccount. A view of another type under one of
        // these ids makes its cast throw ClassCastException here.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnRegisterNext = (Button) bindings[6];
        this.etRegisterAccount = (EditText) bindings[3];
        this.etRegisterCode = (EditText) bindings[4];
        this.llRegisterInput = (LinearLayout) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag from the root view. After this, passing the same root to bind
        // fails its tag check.
        this.mboundView0.setTag(null);
        this.tbarRegister = (GCommonTitleBar) bindings[1];
        this.tvRegisterProtocol = (TextView) bindings[7];
        this.tvRegisterSendCode = (TextView) bindings[5];
        // Stores this binding on the root so it can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The flag is written under the same monitor that hasPendingBindings and
            // executeBindings read it under. requestRebind stays outside the lock.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings has run, and true again after each
     * invalidateAll.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Refuses every variable id by returning false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the dirty flag. No expressions are evaluated, so the views keep whatever the
     * layout or callers gave them.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static EmActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates the layout into root, attaching it if asked, and returns the
     * binding created for that layout.
     */
    @NonNull
    public static EmActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (EmActivityRegisterBinding) DataBindingUtil.inflate(inflater, R.layout.em_activity_register, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static EmActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and unattached, then passes the view to the tag check in bind.
     */
    @NonNull
    public static EmActivityRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.em_activity_register, null, false), bindingComponent);
    }

    @NonNull
    public static EmActivityRegisterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmActivityRegisterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Expects the layout name with a _0 suffix. A null tag, or a tag from another layout,
        // fails equals and reaches the throw.
        if ("layout/em_activity_register_0".equals(view.getTag())) {
            return new EmActivityRegisterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
