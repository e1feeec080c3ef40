/*
 * Binds the login layout to typed view fields: a title bar, a circular avatar image, an input
 * group holding account and password fields, a submit button, and text views for finding a
 * password and registering. inflate and bind each create the binding through the constructor. The
 * constructor has the library map views into a nine-slot array by the static id table and assigns
 * each slot to a final field. There are no bound variables or observed fields, so the dirty flag
 * only tracks whether the initial rebind is still pending.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.sellerix.app.R;
import org.sellerix.widget.CircleImageView;
import org.sellerix.widget.GCommonTitleBar;

public class EmActivityLoginBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps the eight view ids to slots 1 to 8; slot 0 is the root RelativeLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tbar_login, 1);
        sViewsWithIds.put(R.id.siv_login_user_avatar, 2);
        sViewsWithIds.put(R.id.ll_login_input, 3);
        sViewsWithIds.put(R.id.et_login_account, 4);
        sViewsWithIds.put(R.id.et_login_pwd, 5);
        sViewsWithIds.put(R.id.btn_login_submit, 6);
        sViewsWithIds.put(R.id.tv_login_find_pwd, 7);
        sViewsWithIds.put(R.id.tv_login_register, 8);
    }

    public final Button btnLoginSubmit;
    public final EditText etLoginAccount;
    public final EditText etLoginPwd;
    public final LinearLayout llLoginInput;
    public final CircleImageView sivLoginUserAvatar;
    public final GCommonTitleBar tbarLogin;
    public final TextView tvLoginFindPwd;
    public final TextView tvLoginRegister;
    private final RelativeLayout mboundView0;
    /**
     * -1L keeps hasPendingBindings true until executeBindings first clears the flag; invalidateAll
     * sets it back to 0x1.
     */
    private long mDirtyFlags = -1L;

    public EmActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Length 9 is eight ids plus the root. For example, et_login_pwd maps to 5, so bindings[5]
        // becomes etLoginPwd. A view of another type under an id makes its cast throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnLoginSubmit = (Button) bindings[6];
        this.etLoginAccount = (EditText) bindings[4];
        this.etLoginPwd = (EditText) bindings[5];
        this.llLoginInput = (LinearLayout) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag on the root after the binding has taken it.
        this.mboundView0.setTag(null);
        this.sivLoginUserAvatar = (CircleImageView) bindings[2];
        this.tbarLogin = (GCommonTitleBar) bindings[1];
        this.tvLoginFindPwd = (TextView) bindings[7];
        this.tvLoginRegister = (TextView) bindings[8];
        // Stores this binding on the root for lookup from the view, then schedules the first
        // rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs with the locked read-and-clear in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Handles no variable ids, so every call reports false.
        boolean variableSet = false;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered with super, so nothing here can mark the binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step, so a concurrent invalidateAll keeps its
        // flag for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static EmActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under the optional parent and builds the binding for
        // the layout id.
        return (EmActivityLoginBinding) DataBindingUtil.<EmActivityLoginBinding>inflate(inflater, R.layout.em_activity_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static EmActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.em_activity_login, null, false), bindingComponent);
    }

    @NonNull
    public static EmActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null tag or a view from a different layout throws here rather than being cast into the
        // wrong fields.
        if (!"layout/em_activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmActivityLoginBinding(bindingComponent, view);
    }
}
