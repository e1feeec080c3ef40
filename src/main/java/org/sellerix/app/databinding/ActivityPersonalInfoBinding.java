/*
 * Wraps the user's own profile screen: a title bar, an avatar and name row, then five editable
 * rows for nickname, mobile, email, gender and hometown, each with a RelativeLayout, an arrow
 * ImageView and a value TextView. A static id-to-slot map tells mapBindings where to put each
 * view, and the constructor casts every slot into a public field so callers can reach the rows
 * directly. bind accepts only a root whose tag names this layout and then builds the binding.
 * Because the layout has no variables or observed fields, invalidateAll only queues a pass, and
 * executeBindings only clears the dirty flags.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class ActivityPersonalInfoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each editable row takes three slots in a row, container, arrow and text: nickname uses 5, 6
     * and 7, and hometown uses 17, 18 and 19.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbar_personal_info, 1);
        sViewsWithIds.put(R.id.rl_info_base, 2);
        sViewsWithIds.put(R.id.iv_info_avatar, 3);
        sViewsWithIds.put(R.id.tv_info_name, 4);
        sViewsWithIds.put(R.id.rl_info_set_nickname, 5);
        sViewsWithIds.put(R.id.iv_personal_info_nickname_arrow, 6);
        sViewsWithIds.put(R.id.tv_personal_info_nickname, 7);
        sViewsWithIds.put(R.id.rl_info_set_mobile, 8);
        sViewsWithIds.put(R.id.iv_personal_info_mobile_arrow, 9);
        sViewsWithIds.put(R.id.tv_personal_info_mobile, 10);
        sViewsWithIds.put(R.id.rl_info_set_email, 11);
        sViewsWithIds.put(R.id.iv_personal_info_email_arrow, 12);
        sViewsWithIds.put(R.id.tv_personal_info_email, 13);
        sViewsWithIds.put(R.id.rl_info_set_gender, 14);
        sViewsWithIds.put(R.id.iv_personal_info_gender_arrow, 15);
        sViewsWithIds.put(R.id.tv_personal_info_gender, 16);
        sViewsWithIds.put(R.id.rl_info_set_hometown, 17);
        sViewsWithIds.put(R.id.iv_personal_info_hometown_arrow, 18);
        sViewsWithIds.put(R.id.tv_personal_info_hometown, 19);
    }
    // views
    public final android.widget.ImageView ivInfoAvatar;
    public final android.widget.ImageView ivPersonalInfoEmailArrow;
    public final android.widget.ImageView ivPersonalInfoGenderArrow;
    public final android.widget.ImageView ivPersonalInfoHometownArrow;
    public final android.widget.ImageView ivPersonalInfoMobileArrow;
    public final android.widget.ImageView ivPersonalInfoNicknameArrow;
    /**
     * Private root, used only to clear its layout tag in the constructor.
     */
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.RelativeLayout rlInfoBase;
    public final android.widget.RelativeLayout rlInfoSetEmail;
    public final android.widget.RelativeLayout rlInfoSetGender;
    public final android.widget.RelativeLayout rlInfoSetHometown;
    public final android.widget.RelativeLayout rlInfoSetMobile;
    public final android.widget.RelativeLayout rlInfoSetNickname;
    public final org.sellerix.widget.GCommonTitleBar tbarPersonalInfo;
    public final android.widget.TextView tvInfoName;
    public final android.widget.TextView tvPersonalInfoEmail;
    public final android.widget.TextView tvPersonalInfoGender;
    public final android.widget.TextView tvPersonalInfoHometown;
    public final android.widget.TextView tvPersonalInfoMobile;
    public final android.widget.TextView tvPersonalInfoNickname;

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityPersonalInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Count 20 covers the root in slot 0 and the nineteen mapped ids in 1 to 19; an id not
        // present in the layout leaves its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        // The field order here does not matter; only the slot index must match the map, as with
        // ivInfoAvatar reading slot 3.
        this.ivInfoAvatar = (android.widget.ImageView) bindings[3];
        this.ivPersonalInfoEmailArrow = (android.widget.ImageView) bindings[12];
        this.ivPersonalInfoGenderArrow = (android.widget.ImageView) bindings[15];
        this.ivPersonalInfoHometownArrow = (android.widget.ImageView) bindings[18];
        this.ivPersonalInfoMobileArrow = (android.widget.ImageView) bindings[9];
        this.ivPersonalInfoNicknameArrow = (android.widget.ImageView) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag means a later bind on this same view throws.
        this.mboundView0.setTag(null);
        this.rlInfoBase = (android.widget.RelativeLayout) bindings[2];
        this.rlInfoSetEmail = (android.widget.RelativeLayout) bindings[11];
        this.rlInfoSetGender = (android.widget.RelativeLayout) bindings[14];
        this.rlInfoSetHometown = (android.widget.RelativeLayout) bindings[17];
        // rlInfoSetMobile reads slot 8, the first of the mobile row's three slots, with its arrow
        // in 9 and its text in 10.
        this.rlInfoSetMobile = (android.widget.RelativeLayout) bindings[8];
        this.rlInfoSetNickname = (android.widget.RelativeLayout) bindings[5];
        this.tbarPersonalInfo = (org.sellerix.widget.GCommonTitleBar) bindings[1];
        this.tvInfoName = (android.widget.TextView) bindings[4];
        this.tvPersonalInfoEmail = (android.widget.TextView) bindings[13];
        this.tvPersonalInfoGender = (android.widget.TextView) bindings[16];
        this.tvPersonalInfoHometown = (android.widget.TextView) bindings[19];
        this.tvPersonalInfoMobile = (android.widget.TextView) bindings[10];
        this.tvPersonalInfoNickname = (android.widget.TextView) bindings[7];
        // Stores the binding on the root, so it can be fetched from the view later.
        setRootTag(root);
        // Called after every field is assigned, so the queued pass never sees an unset field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }

        // Only schedules the pass; hasPendingBindings reports true until executeBindings clears
        // the flags.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass has run, since the flags start nonzero.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so any id gets false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever leads to a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The read and the reset happen under one lock, so a concurrent invalidateAll either
            // lands before the copy or stays set for the next pass.
            mDirtyFlags = 0;
        }
    }

    public static ActivityPersonalInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPersonalInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, 
                                                      android.databinding.DataBindingComponent bindingComponent) {
        // The given parent provides layout params, and the root is added to it only when
        // attachToRoot is true.
        return (ActivityPersonalInfoBinding)DataBindingUtil.<ActivityPersonalInfoBinding>inflate(inflater, R.layout.activity_personal_info, root, attachToRoot, bindingComponent);
    }

    public static ActivityPersonalInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPersonalInfoBinding inflate(LayoutInflater inflater, 
                                                      android.databinding.DataBindingComponent bindingComponent) {
        // With no parent, the root gets no layout params from a container and still passes through
        // the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_personal_info, null, false), bindingComponent);
    }

    public static ActivityPersonalInfoBinding bind(View view) {
        // Uses the default component, so any component set globally applies here.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityPersonalInfoBinding bind(View view, 
                                                   android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/activity_personal_info_0".equals(view.getTag())) {
            // A root from another layout, or one with a null or already cleared tag, fails here; a
            // null tag gives a message ending in "view:null".
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The tag has matched, so the constructor can safely assume the view tree is this
        // layout's.
        return new ActivityPersonalInfoBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
