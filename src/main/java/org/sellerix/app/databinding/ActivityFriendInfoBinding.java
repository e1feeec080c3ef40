/*
 * Wraps the friend profile screen: a title bar, an avatar, nickname, mobile, email and gender
 * texts inside RelativeLayout rows, a zone row and a chat button, all under a LinearLayout root. A
 * static map from view id to array slot drives mapBindings, and the constructor casts each slot
 * into a public field before it tags the root with this binding and queues a pass. The bind
 * overloads accept a view only if its tag names this layout. With no variables or observed fields,
 * each pass just clears the dirty flags.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class ActivityFriendInfoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The slots follow the views on the screen; rl_info_zone in slot 7 is the one row with no text
     * view mapped after it.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tbar_friend_info, 1);
        sViewsWithIds.put(R.id.rl_info_base, 2);
        sViewsWithIds.put(R.id.iv_info_avatar, 3);
        sViewsWithIds.put(R.id.tv_info_nickname, 4);
        sViewsWithIds.put(R.id.rl_info_mobile, 5);
        sViewsWithIds.put(R.id.tv_info_mobile, 6);
        sViewsWithIds.put(R.id.rl_info_zone, 7);
        sViewsWithIds.put(R.id.rl_info_email, 8);
        sViewsWithIds.put(R.id.tv_info_email, 9);
        sViewsWithIds.put(R.id.rl_info_gender, 10);
        sViewsWithIds.put(R.id.tv_info_gender, 11);
        sViewsWithIds.put(R.id.btn_friend_info_chat, 12);
    }
    // views
    public final android.widget.Button btnFriendInfoChat;
    public final android.widget.ImageView ivInfoAvatar;
    /**
     * Root of the layout, kept private and used only to clear its tag.
     */
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.RelativeLayout rlInfoBase;
    public final android.widget.RelativeLayout rlInfoEmail;
    public final android.widget.RelativeLayout rlInfoGender;
    public final android.widget.RelativeLayout rlInfoMobile;
    public final android.widget.RelativeLayout rlInfoZone;
    public final org.sellerix.widget.GCommonTitleBar tbarFriendInfo;
    public final android.widget.TextView tvInfoEmail;
    public final android.widget.TextView tvInfoGender;
    public final android.widget.TextView tvInfoMobile;
    public final android.widget.TextView tvInfoNickname;

    /**
     * Every bit is set at the start, so the binding counts as pending even before invalidateAll
     * runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityFriendInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 13 slots: the root in 0 and the twelve mapped ids in 1 to 12; a view missing from the
        // layout leaves its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        // A slot's object is cast to the type declared for its field, so a changed view type in
        // the layout fails here.
        this.btnFriendInfoChat = (android.widget.Button) bindings[12];
        this.ivInfoAvatar = (android.widget.ImageView) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // With the tag removed, the view can no longer pass the check in bind.
        this.mboundView0.setTag(null);
        this.rlInfoBase = (android.widget.RelativeLayout) bindings[2];
        this.rlInfoEmail = (android.widget.RelativeLayout) bindings[8];
        this.rlInfoGender = (android.widget.RelativeLayout) bindings[10];
        this.rlInfoMobile = (android.widget.RelativeLayout) bindings[5];
        this.rlInfoZone = (android.widget.RelativeLayout) bindings[7];
        this.tbarFriendInfo = (org.sellerix.widget.GCommonTitleBar) bindings[1];
        this.tvInfoEmail = (android.widget.TextView) bindings[9];
        this.tvInfoGender = (android.widget.TextView) bindings[11];
        this.tvInfoMobile = (android.widget.TextView) bindings[6];
        this.tvInfoNickname = (android.widget.TextView) bindings[4];
        // Storing the binding on the root lets other code get it back from the view alone.
        setRootTag(root);
        // Run last so that the first pass is queued only after every field has been assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }

        // Queues a pass rather than running one; two calls before it runs still leave only bit 0
        // set.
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
        // Every id is refused, since the layout declares no variables for it to hold.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so the answer is always no rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing under the lock keeps a concurrent invalidateAll from being lost;
            // no views are written after that.
            mDirtyFlags = 0;
        }
    }

    public static ActivityFriendInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFriendInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, 
                                                    android.databinding.DataBindingComponent bindingComponent) {
        // The parent gives the root its layout params, and attachToRoot decides whether the root
        // is added to it.
        return (ActivityFriendInfoBinding)DataBindingUtil.<ActivityFriendInfoBinding>inflate(inflater, R.layout.activity_friend_info, root, attachToRoot, bindingComponent);
    }

    public static ActivityFriendInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFriendInfoBinding inflate(LayoutInflater inflater, 
                                                    android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent attaches nothing and sends the new view through the tag
        // check.
        return bind(inflater.inflate(R.layout.activity_friend_info, null, false), bindingComponent);
    }

    public static ActivityFriendInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFriendInfoBinding bind(View view, 
                                                 android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/activity_friend_info_0".equals(view.getTag())) {
            // Reached for a view from another layout, one with no tag, or one whose tag was
            // cleared by an earlier bind.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFriendInfoBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
