/*
 * Gives typed access to the views of the layout_info_details_header layout. Fourteen view IDs fill
 * slots 1 to 14 of a fifteen-slot array built by mapBindings, with slot 0 as the root
 * LinearLayout. The constructor casts each slot to its field type: a ConvenientBanner, a
 * CircleImageView, an ImageView and eleven TextViews. Every inflate and bind path ends in that
 * constructor. The dirty flag records only whether a rebind is pending, since nothing is bound by
 * variable.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.sellerix.app.R;
import org.sellerix.widget.CircleImageView;
import org.sellerix.widget.convenientbanner.ConvenientBanner;

public class LayoutInfoDetailsHeaderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot numbers tie each ID to a constructor cast with a fixed type: info_details_user_logo
        // at 2 becomes a CircleImageView and info_ad at 12 an ImageView. Renumbering without
        // matching the casts throws ClassCastException or swaps fields.
        sViewsWithIds.put(R.id.info_details_banner, 1);
        sViewsWithIds.put(R.id.info_details_user_logo, 2);
        sViewsWithIds.put(R.id.info_details_user_name, 3);
        sViewsWithIds.put(R.id.info_details_publish_time, 4);
        sViewsWithIds.put(R.id.info_details_hit_times, 5);
        sViewsWithIds.put(R.id.info_details_title, 6);
        sViewsWithIds.put(R.id.info_details_content, 7);
        sViewsWithIds.put(R.id.info_details_catname, 8);
        sViewsWithIds.put(R.id.info_details_contacts, 9);
        sViewsWithIds.put(R.id.info_details_contact_number, 10);
        sViewsWithIds.put(R.id.info_details_contact_address, 11);
        sViewsWithIds.put(R.id.info_ad, 12);
        sViewsWithIds.put(R.id.comment_count, 13);
        sViewsWithIds.put(R.id.no_comment, 14);
    }

    public final TextView commentCount;
    public final ImageView infoAd;
    public final ConvenientBanner infoDetailsBanner;
    public final TextView infoDetailsCatname;
    public final TextView infoDetailsContactAddress;
    public final TextView infoDetailsContactNumber;
    public final TextView infoDetailsContacts;
    public final TextView infoDetailsContent;
    public final TextView infoDetailsHitTimes;
    public final TextView infoDetailsPublishTime;
    public final TextView infoDetailsTitle;
    public final CircleImageView infoDetailsUserLogo;
    public final TextView infoDetailsUserName;
    private final LinearLayout mboundView0;
    public final TextView noComment;
    /**
     * -1 sets every bit, so the binding is pending from the moment it is built.
     */
    private long mDirtyFlags = -1L;

    public LayoutInfoDetailsHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 15 covers the root at slot 0 plus slots 1 to 14 from the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.commentCount = (TextView) bindings[13];
        this.infoAd = (ImageView) bindings[12];
        this.infoDetailsBanner = (ConvenientBanner) bindings[1];
        this.infoDetailsCatname = (TextView) bindings[8];
        this.infoDetailsContactAddress = (TextView) bindings[11];
        this.infoDetailsContactNumber = (TextView) bindings[10];
        this.infoDetailsContacts = (TextView) bindings[9];
        this.infoDetailsContent = (TextView) bindings[7];
        this.infoDetailsHitTimes = (TextView) bindings[5];
        this.infoDetailsPublishTime = (TextView) bindings[4];
        this.infoDetailsTitle = (TextView) bindings[6];
        this.infoDetailsUserLogo = (CircleImageView) bindings[2];
        this.infoDetailsUserName = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag, which held the marker compared in bind.
        this.mboundView0.setTag(null);
        this.noComment = (TextView) bindings[14];
        setRootTag(root);
        // Marks the binding pending and schedules the first executeBindings.
        invalidateAll();
    }

    /**
     * Sets the lone flag bit under the lock, then requests a rebind, and repeated calls leave the
     * same single bit.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Nonzero flags mean a rebind has been requested but executeBindings has not yet cleared them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts no variable, so the result is false for every variableId.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = false;
        return variableSet;
    }

    /**
     * The constructor passes 0 local fields to the base class, and this returns false for any
     * change, so nothing observed can mark the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags atomically under the lock and sets nothing on the views, so text and images
     * stay as callers put them through the public fields.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Inflates through the four-argument form with the default component.
     */
    public static LayoutInfoDetailsHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutInfoDetailsHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutInfoDetailsHeaderBinding)DataBindingUtil.<LayoutInfoDetailsHeaderBinding>inflate(inflater, org.sellerix.app.R.layout.layout_info_details_header, root, attachToRoot, bindingComponent);
    }
    public static LayoutInfoDetailsHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates detached with a null parent and then runs bind, so the result must still carry the
     * layout's marker tag.
     */
    public static LayoutInfoDetailsHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(org.sellerix.app.R.layout.layout_info_details_header, null, false), bindingComponent);
    }
    public static LayoutInfoDetailsHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutInfoDetailsHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged exactly layout/layout_info_details_header_0 is accepted. A null or
        // other tag throws a RuntimeException showing the tag found.
        if (!"layout/layout_info_details_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutInfoDetailsHeaderBinding(bindingComponent, view);
    }
}
