/*
 * Collects typed references to the thirteen id-bearing views of the activity_setting layout, among
 * them a title bar, five SwitchButtons, row RelativeLayouts, two plain Views and an exit Button
 * under a LinearLayout root. All inflate and bind paths end in the constructor, which has the
 * ViewDataBinding base class fill a 14-slot array from the id table, casts each slot into its
 * field and then schedules one binding pass. With no binding variables, the dirty flag only tells
 * whether that pass is pending.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class ActivitySettingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns each id a slot from 1 to 13; slot 0 is the root, and the numbers decide which array
     * element each field reads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbar_setting, 1);
        sViewsWithIds.put(R.id.sb_setting_new_msg_notity, 2);
        sViewsWithIds.put(R.id.view_setting_new_msg_line1, 3);
        sViewsWithIds.put(R.id.rl_setting_new_msg_notity_sound, 4);
        sViewsWithIds.put(R.id.sb_setting_new_msg_notity_sound, 5);
        sViewsWithIds.put(R.id.view_setting_new_msg_line2, 6);
        sViewsWithIds.put(R.id.rl_setting_new_msg_notity_vibrate, 7);
        sViewsWithIds.put(R.id.sb_setting_new_msg_notity_vibrate, 8);
        sViewsWithIds.put(R.id.sb_setting_auto_login, 9);
        sViewsWithIds.put(R.id.sb_setting_exit_group, 10);
        sViewsWithIds.put(R.id.rl_setting_black_list, 11);
        sViewsWithIds.put(R.id.rl_setting_ios_nickname, 12);
        sViewsWithIds.put(R.id.btn_setting_exit, 13);
    }
    // views
    public final android.widget.Button btnSettingExit;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.RelativeLayout rlSettingBlackList;
    public final android.widget.RelativeLayout rlSettingIosNickname;
    public final android.widget.RelativeLayout rlSettingNewMsgNotitySound;
    public final android.widget.RelativeLayout rlSettingNewMsgNotityVibrate;
    public final org.sellerix.widget.switchbutton.SwitchButton sbSettingAutoLogin;
    public final org.sellerix.widget.switchbutton.SwitchButton sbSettingExitGroup;
    public final org.sellerix.widget.switchbutton.SwitchButton sbSettingNewMsgNotity;
    public final org.sellerix.widget.switchbutton.SwitchButton sbSettingNewMsgNotitySound;
    public final org.sellerix.widget.switchbutton.SwitchButton sbSettingNewMsgNotityVibrate;
    public final org.sellerix.widget.GCommonTitleBar tbarSetting;
    public final android.view.View viewSettingNewMsgLine1;
    public final android.view.View viewSettingNewMsgLine2;

    /**
     * -1L sets every bit so the binding is pending from the start; invalidateAll then leaves only
     * 0x1L.
     */
    private long mDirtyFlags = -1L;

    public ActivitySettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 14 is the root plus thirteen ids, so the highest slot, 13, holds the exit Button;
        // R.id.sb_setting_exit_group maps to 10, so bindings[10] is cast to SwitchButton two lines
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        // Each cast must match the view type in the layout XML, or the constructor throws
        // ClassCastException; slots 3 and 6 are cast only to View, so any view type there works.
        this.btnSettingExit = (android.widget.Button) bindings[13];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root tag has served its purpose once mapping is done; setRootTag then stores this
        // binding on the root so DataBindingUtil.getBinding can find it.
        this.mboundView0.setTag(null);
        this.rlSettingBlackList = (android.widget.RelativeLayout) bindings[11];
        this.rlSettingIosNickname = (android.widget.RelativeLayout) bindings[12];
        this.rlSettingNewMsgNotitySound = (android.widget.RelativeLayout) bindings[4];
        this.rlSettingNewMsgNotityVibrate = (android.widget.RelativeLayout) bindings[7];
        this.sbSettingAutoLogin = (org.sellerix.widget.switchbutton.SwitchButton) bindings[9];
        this.sbSettingExitGroup = (org.sellerix.widget.switchbutton.SwitchButton) bindings[10];
        this.sbSettingNewMsgNotity = (org.sellerix.widget.switchbutton.SwitchButton) bindings[2];
        this.sbSettingNewMsgNotitySound = (org.sellerix.widget.switchbutton.SwitchButton) bindings[5];
        this.sbSettingNewMsgNotityVibrate = (org.sellerix.widget.switchbutton.SwitchButton) bindings[8];
        this.tbarSetting = (org.sellerix.widget.GCommonTitleBar) bindings[1];
        this.viewSettingNewMsgLine1 = (android.view.View) bindings[3];
        this.viewSettingNewMsgLine2 = (android.view.View) bindings[6];
        setRootTag(root);
        // Queues the first binding pass after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is shared with hasPendingBindings and executeBindings, which use the same
        // lock.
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
        // Clears the pending flag atomically; once this runs hasPendingBindings is false, and no
        // expressions are evaluated because none exist.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivitySettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates the layout, attaches it to root when attachToRoot is true, and
     * returns the binding it builds for it.
     */
    public static ActivitySettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySettingBinding>inflate(inflater, R.layout.activity_setting, root, attachToRoot, bindingComponent);
    }

    public static ActivitySettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates detached from any parent, then relies on bind to confirm the root tag.
     */
    public static ActivitySettingBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_setting, null, false), bindingComponent);
    }

    public static ActivitySettingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A root whose tag is null or names another layout fails equals and throws a RuntimeException
     * quoting that tag.
     */
    public static ActivitySettingBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
