/*
 * Holds the views of the profile fragment layout: a title bar, a CircleImageView avatar, many
 * TextViews, and a set of RelativeLayout rows with ImageView arrows, all under a FrameLayout root.
 * Callers get an instance from one of the static inflate or bind methods, which either inflate
 * through DataBindingUtil or inflate detached and pass the result to bind. The constructor
 * performs one mapBindings walk over the tree and casts all 38 listed views into their fields by
 * slot number. No variables are accepted and no fields are observed, so the only state beyond the
 * views is the dirty flag that the constructor sets and executeBindings clears.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.sellerix.app.R;
import org.sellerix.widget.CircleImageView;
import org.sellerix.widget.GCommonTitleBar;

public class FragmentMainMineBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives each of the 38 ids a slot from 1 to 38, with slot 0 kept for the root. The highest
     * slot is 38, for R.id.tbar_home_mine, so mapBindings needs 39 entries.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView haveNewVersion;
    @NonNull
    public final ImageView ivMineApplyArrow;
    @NonNull
    public final CircleImageView ivMineAvatar;
    @NonNull
    public final ImageView ivMineHotlineArrow;
    @NonNull
    public final ImageView ivMineProjectArrow;
    @NonNull
    public final ImageView ivMineRewardArrow;
    @NonNull
    public final ImageView ivMineShareArrow;
    @NonNull
    public final ImageView ivMineStationmasterApplyArrow;
    @NonNull
    public final ImageView ivMineStoreArrow;
    /**
     * Holds -1, every bit set, only until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final RelativeLayout rlMineAbout;
    @NonNull
    public final RelativeLayout rlMineApply;
    @NonNull
    public final RelativeLayout rlMineCallback;
    @NonNull
    public final RelativeLayout rlMineCoupon;
    @NonNull
    public final RelativeLayout rlMineHelp;
    @NonNull
    public final RelativeLayout rlMineHotline;
    @NonNull
    public final RelativeLayout rlMineProject;
    @NonNull
    public final RelativeLayout rlMineReward;
    @NonNull
    public final RelativeLayout rlMineSetting;
    @NonNull
    public final RelativeLayout rlMineShare;
    @NonNull
    public final RelativeLayout rlMineStationmasterApply1;
    @NonNull
    public final RelativeLayout rlMineStore;
    @NonNull
    public final RelativeLayout rlMineVersion;
    @NonNull
    public final GCommonTitleBar tbarHomeMine;
    @NonNull
    public final TextView tvMineApply;
    @NonNull
    public final TextView tvMineAttention;
    @NonNull
    public final TextView tvMineCollect;
    @NonNull
    public final TextView tvMineHonor;
    @NonNull
    public final TextView tvMineHotline;
    @NonNull
    public final TextView tvMineLiulang;
    @NonNull
    public final TextView tvMineName;
    @NonNull
    public final TextView tvMineProject;
    @NonNull
    public final TextView tvMinePublish;
    @NonNull
    public final TextView tvMineReward;
    @NonNull
    public final TextView tvMineStationmasterApply;
    @NonNull
    public final TextView tvMineStore;
    @NonNull
    public final TextView tvMineStoreType;
    @NonNull
    public final TextView tvMineVersion;
    @NonNull
    public final ImageView versionImage;

    static {
        // The slot numbers follow the order of the calls here, not the order of the fields. Adding
        // an id means giving it the next free slot and raising the array size passed to
        // mapBindings to match.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_mine_avatar, 1);
        sViewsWithIds.put(R.id.tv_mine_name, 2);
        sViewsWithIds.put(R.id.tv_mine_honor, 3);
        sViewsWithIds.put(R.id.tv_mine_attention, 4);
        sViewsWithIds.put(R.id.tv_mine_publish, 5);
        sViewsWithIds.put(R.id.tv_mine_collect, 6);
        sViewsWithIds.put(R.id.tv_mine_liulang, 7);
        sViewsWithIds.put(R.id.rl_mine_project, 8);
        sViewsWithIds.put(R.id.iv_mine_project_arrow, 9);
        sViewsWithIds.put(R.id.tv_mine_project, 10);
        sViewsWithIds.put(R.id.rl_mine_apply, 11);
        sViewsWithIds.put(R.id.iv_mine_apply_arrow, 12);
        sViewsWithIds.put(R.id.tv_mine_apply, 13);
        sViewsWithIds.put(R.id.rl_mine_stationmaster_apply1, 14);
        sViewsWithIds.put(R.id.iv_mine_stationmaster_apply_arrow, 15);
        sViewsWithIds.put(R.id.tv_mine_stationmaster_apply, 16);
        sViewsWithIds.put(R.id.rl_mine_store, 17);
        sViewsWithIds.put(R.id.tv_mine_store_type, 18);
        sViewsWithIds.put(R.id.iv_mine_store_arrow, 19);
        sViewsWithIds.put(R.id.tv_mine_store, 20);
        sViewsWithIds.put(R.id.rl_mine_coupon, 21);
        sViewsWithIds.put(R.id.rl_mine_reward, 22);
        sViewsWithIds.put(R.id.iv_mine_reward_arrow, 23);
        sViewsWithIds.put(R.id.tv_mine_reward, 24);
        sViewsWithIds.put(R.id.rl_mine_share, 25);
        sViewsWithIds.put(R.id.iv_mine_share_arrow, 26);
        sViewsWithIds.put(R.id.rl_mine_setting, 27);
        sViewsWithIds.put(R.id.rl_mine_callback, 28);
        sViewsWithIds.put(R.id.rl_mine_hotline, 29);
        sViewsWithIds.put(R.id.iv_mine_hotline_arrow, 30);
        sViewsWithIds.put(R.id.tv_mine_hotline, 31);
        sViewsWithIds.put(R.id.rl_mine_help, 32);
        sViewsWithIds.put(R.id.rl_mine_about, 33);
        sViewsWithIds.put(R.id.rl_mine_version, 34);
        sViewsWithIds.put(R.id.tv_mine_version, 35);
        sViewsWithIds.put(R.id.have_new_version, 36);
        sViewsWithIds.put(R.id.version_image, 37);
        sViewsWithIds.put(R.id.tbar_home_mine, 38);
    }

    public FragmentMainMineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // After this call, bindings[i] holds the view found for slot i. The array size must be at
        // least one more than the largest slot in sViewsWithIds, and 39 covers slot 38.
        Object[] bindings = mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds);
        // Fields are assigned in field-name order while each reads its own slot, so reordering
        // these lines changes nothing. For example, R.id.have_new_version is slot 36, and
        // bindings[36] is cast to TextView here.
        this.haveNewVersion = (TextView) bindings[36];
        this.ivMineApplyArrow = (ImageView) bindings[12];
        // The view under R.id.iv_mine_avatar must be a CircleImageView or a subclass of it, or
        // this cast throws ClassCastException during construction.
        this.ivMineAvatar = (CircleImageView) bindings[1];
        this.ivMineHotlineArrow = (ImageView) bindings[30];
        this.ivMineProjectArrow = (ImageView) bindings[9];
        this.ivMineRewardArrow = (ImageView) bindings[23];
        this.ivMineShareArrow = (ImageView) bindings[26];
        this.ivMineStationmasterApplyArrow = (ImageView) bindings[15];
        this.ivMineStoreArrow = (ImageView) bindings[19];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the layout tag on the root. Once it is null, passing this root to bind again
        // fails the tag check and throws.
        this.mboundView0.setTag(null);
        this.rlMineAbout = (RelativeLayout) bindings[33];
        this.rlMineApply = (RelativeLayout) bindings[11];
        this.rlMineCallback = (RelativeLayout) bindings[28];
        this.rlMineCoupon = (RelativeLayout) bindings[21];
        this.rlMineHelp = (RelativeLayout) bindings[32];
        this.rlMineHotline = (RelativeLayout) bindings[29];
        this.rlMineProject = (RelativeLayout) bindings[8];
        this.rlMineReward = (RelativeLayout) bindings[22];
        this.rlMineSetting = (RelativeLayout) bindings[27];
        this.rlMineShare = (RelativeLayout) bindings[25];
        this.rlMineStationmasterApply1 = (RelativeLayout) bindings[14];
        this.rlMineStore = (RelativeLayout) bindings[17];
        this.rlMineVersion = (RelativeLayout) bindings[34];
        // The title bar sits at slot 38, the last one, so it is the entry that fixes the array
        // size at 39.
        this.tbarHomeMine = (GCommonTitleBar) bindings[38];
        this.tvMineApply = (TextView) bindings[13];
        this.tvMineAttention = (TextView) bindings[4];
        this.tvMineCollect = (TextView) bindings[6];
        this.tvMineHonor = (TextView) bindings[3];
        this.tvMineHotline = (TextView) bindings[31];
        this.tvMineLiulang = (TextView) bindings[7];
        this.tvMineName = (TextView) bindings[2];
        this.tvMineProject = (TextView) bindings[10];
        this.tvMinePublish = (TextView) bindings[5];
        this.tvMineReward = (TextView) bindings[24];
        this.tvMineStationmasterApply = (TextView) bindings[16];
        this.tvMineStore = (TextView) bindings[20];
        this.tvMineStoreType = (TextView) bindings[18];
        this.tvMineVersion = (TextView) bindings[35];
        this.versionImage = (ImageView) bindings[37];
        // Associates this binding with the root view so it can be looked up from the view.
        setRootTag(root);
        // Schedules the first and only bind pass, leaving hasPendingBindings true until it runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Written under the same monitor that hasPendingBindings and executeBindings use for
            // the flag, so a reset cannot interleave with a read.
            this.mDirtyFlags = 1;
        }
        // Called after the lock is released, so the lock is not held while a rebind is scheduled.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while the flag is nonzero: from construction or any invalidateAll until
            // the next executeBindings.
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Returns false for any id. Setting a variable never succeeds on this binding.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * Always reports that no change was handled, so field notifications cause no rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Applies no view updates. Its only effect is to take and zero the flag under the lock.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout with the given parent and attach choice and returns
        // the binding for it, cast here to this type.
        return (FragmentMainMineBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_main_mine, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and attachToRoot false. The returned view is detached and goes
     * through the tag check in bind.
     */
    @NonNull
    public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_main_mine, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMainMineBinding bind(@NonNull View view) {
        // Uses the default binding component set for the process.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMainMineBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only the tag naming this layout with a _0 suffix. A null or foreign tag fails
        // equals and reaches the throw, whose message shows the actual tag.
        if ("layout/fragment_main_mine_0".equals(view.getTag())) {
            return new FragmentMainMineBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
