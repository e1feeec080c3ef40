/*
 * Binds the new-group layout to typed view fields: a title bar, name and introduction inputs, two
 * SwitchButtons with a label, and a plain divider view. inflate and bind both reach the
 * constructor. The constructor has the library fill an eight-slot array by the static id table,
 * assigns each slot to a final field, and schedules a first rebind. There are no variables or
 * observed fields, so the state is only the dirty flag.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.sellerix.app.R;
import org.sellerix.widget.GCommonTitleBar;
import org.sellerix.widget.switchbutton.SwitchButton;

public class EmActivityNewGroupBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Gives the seven view ids slots 1 to 7; slot 0 is the root LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tbar_new_group, 1);
        sViewsWithIds.put(R.id.et_group_name, 2);
        sViewsWithIds.put(R.id.et_group_introduction, 3);
        sViewsWithIds.put(R.id.sb_group_whether_public, 4);
        sViewsWithIds.put(R.id.view_setting_new_msg_line1, 5);
        sViewsWithIds.put(R.id.tv_group_open_members_invited, 6);
        sViewsWithIds.put(R.id.sb_group_open_members_invited, 7);
    }

    public final EditText etGroupIntroduction;
    public final EditText etGroupName;
    public final SwitchButton sbGroupOpenMembersInvited;
    public final SwitchButton sbGroupWhetherPublic;
    public final GCommonTitleBar tbarNewGroup;
    public final TextView tvGroupOpenMembersInvited;
    public final View viewSettingNewMsgLine1;
    private final LinearLayout mboundView0;
    /**
     * Every bit set means a rebind is pending from construction until executeBindings first zeroes
     * the flag.
     */
    private long mDirtyFlags = -1L;

    public EmActivityNewGroupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Length 8 is seven ids plus the root. For example, view_setting_new_msg_line1 maps to 5
        // and is kept as a plain View. A view of another type under any other id makes its cast
        // throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.etGroupIntroduction = (EditText) bindings[3];
        this.etGroupName = (EditText) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag bind matched, once this binding holds the root.
        this.mboundView0.setTag(null);
        this.sbGroupOpenMembersInvited = (SwitchButton) bindings[7];
        this.sbGroupWhetherPublic = (SwitchButton) bindings[4];
        this.tbarNewGroup = (GCommonTitleBar) bindings[1];
        this.tvGroupOpenMembersInvited = (TextView) bindings[6];
        this.viewSettingNewMsgLine1 = (View) bindings[5];
        // Stores this binding on the root so the library can find it from the view, then requests
        // the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the same lock that executeBindings uses to read and clear it.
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
        // No variable ids are handled, so the caller always gets false.
        boolean variableSet = false;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given 0 observed fields, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The locked read-and-zero keeps a racing invalidateAll's flag for the next pass instead
        // of dropping it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static EmActivityNewGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmActivityNewGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under the optional parent and returns the binding for this
        // layout id.
        return (EmActivityNewGroupBinding) DataBindingUtil.<EmActivityNewGroupBinding>inflate(inflater, R.layout.em_activity_new_group, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static EmActivityNewGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmActivityNewGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the view through bind for the tag check.
        return bind(inflater.inflate(R.layout.em_activity_new_group, null, false), bindingComponent);
    }

    @NonNull
    public static EmActivityNewGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmActivityNewGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for a null tag or a view inflated from another layout, before any view is cast.
        if (!"layout/em_activity_new_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmActivityNewGroupBinding(bindingComponent, view);
    }
}
