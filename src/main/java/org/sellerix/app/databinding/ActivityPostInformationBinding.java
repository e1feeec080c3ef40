/*
 * Binds the post-information screen layout to typed view fields. The views are a title bar, inputs
 * for title, content, contact, mobile, area and address, an image list, four service rows with fee
 * labels and arrows, a total fee label and a submit button. Each inflate overload ends in a new
 * binding, and so does bind once it has checked the root tag. The constructor has the library walk
 * the view tree once, filling an array by the numbers in the static id table, and then copies each
 * slot into a final field. There are no variables or observed fields, so the only state is the
 * dirty flag that marks a pending rebind.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.sellerix.app.R;
import org.sellerix.widget.GCommonTitleBar;

public class ActivityPostInformationBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no included bindings
     * to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // numbers run from 1 to 22 with none repeated.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tbar_post_information, 1);
        sViewsWithIds.put(R.id.et_post_information_title, 2);
        sViewsWithIds.put(R.id.et_post_information_content, 3);
        sViewsWithIds.put(R.id.tv_post_information_content_count, 4);
        sViewsWithIds.put(R.id.rv_post_information_image, 5);
        sViewsWithIds.put(R.id.et_post_information_contact, 6);
        sViewsWithIds.put(R.id.et_post_information_mobile, 7);
        sViewsWithIds.put(R.id.et_post_information_area, 8);
        sViewsWithIds.put(R.id.et_post_information_address, 9);
        sViewsWithIds.put(R.id.base_service, 10);
        sViewsWithIds.put(R.id.base_service_fee, 11);
        sViewsWithIds.put(R.id.area_service, 12);
        sViewsWithIds.put(R.id.area_service_fee, 13);
        sViewsWithIds.put(R.id.arrow1, 14);
        sViewsWithIds.put(R.id.repack_service, 15);
        sViewsWithIds.put(R.id.repack_service_fee, 16);
        sViewsWithIds.put(R.id.arrow2, 17);
        sViewsWithIds.put(R.id.top_service, 18);
        sViewsWithIds.put(R.id.top_service_fee, 19);
        sViewsWithIds.put(R.id.arrow3, 20);
        sViewsWithIds.put(R.id.whole_fee, 21);
        sViewsWithIds.put(R.id.btn_post_information_submit, 22);
    }

    /**
     * Each public field is final and set once in the constructor from the fixed slot its id maps
     * to.
     */
    public final RelativeLayout areaService;
    public final TextView areaServiceFee;
    public final ImageView arrow1;
    public final ImageView arrow2;
    public final ImageView arrow3;
    public final RelativeLayout baseService;
    public final TextView baseServiceFee;
    public final Button btnPostInformationSubmit;
    public final EditText etPostInformationAddress;
    public final EditText etPostInformationArea;
    public final EditText etPostInformationContact;
    public final EditText etPostInformationContent;
    public final EditText etPostInformationMobile;
    public final EditText etPostInformationTitle;
    public final RelativeLayout repackService;
    public final TextView repackServiceFee;
    public final RecyclerView rvPostInformationImage;
    public final GCommonTitleBar tbarPostInformation;
    public final RelativeLayout topService;
    public final TextView topServiceFee;
    public final TextView tvPostInformationContentCount;
    public final TextView wholeFee;
    /**
     * Root layout from slot 0, kept private; callers reach the root through getRoot.
     */
    private final RelativeLayout mboundView0;
    /**
     * -1L sets every bit, so hasPendingBindings reports true from construction until
     * executeBindings first clears it. invalidateAll later sets only bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityPostInformationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Length 23 is the 22 mapped ids plus the root. For example, whole_fee maps to 21, so
        // bindings[21] becomes wholeFee below. Each cast throws ClassCastException if the view
        // under that id has another type.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.areaService = (RelativeLayout) bindings[12];
        this.areaServiceFee = (TextView) bindings[13];
        this.arrow1 = (ImageView) bindings[14];
        this.arrow2 = (ImageView) bindings[17];
        this.arrow3 = (ImageView) bindings[20];
        this.baseService = (RelativeLayout) bindings[10];
        this.baseServiceFee = (TextView) bindings[11];
        this.btnPostInformationSubmit = (Button) bindings[22];
        this.etPostInformationAddress = (EditText) bindings[9];
        this.etPostInformationArea = (EditText) bindings[8];
        this.etPostInformationContact = (EditText) bindings[6];
        this.etPostInformationContent = (EditText) bindings[3];
        this.etPostInformationMobile = (EditText) bindings[7];
        this.etPostInformationTitle = (EditText) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind matched on the root, now that this binding owns the
        // view.
        this.mboundView0.setTag(null);
        this.repackService = (RelativeLayout) bindings[15];
        this.repackServiceFee = (TextView) bindings[16];
        this.rvPostInformationImage = (RecyclerView) bindings[5];
        this.tbarPostInformation = (GCommonTitleBar) bindings[1];
        this.topService = (RelativeLayout) bindings[18];
        this.topServiceFee = (TextView) bindings[19];
        this.tvPostInformationContentCount = (TextView) bindings[4];
        this.wholeFee = (TextView) bindings[21];
        // Stores this binding on the root view so the library can look it up from the view.
        // invalidateAll then schedules the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the binding's lock, so it cannot interleave with
        // executeBindings reading and clearing it.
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

    /**
     * No variable ids are handled, so every call returns false and leaves the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags in one locked step, so an invalidateAll that races with this
        // pass leaves its flag set for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityPostInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPostInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under the optional parent and returns the binding
        // for it. Pass attachToRoot false when the parent adds the view itself.
        return (ActivityPostInformationBinding) DataBindingUtil.<ActivityPostInformationBinding>inflate(inflater, R.layout.activity_post_information, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPostInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPostInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then goes through bind so the root tag is
        // still checked.
        return bind(inflater.inflate(R.layout.activity_post_information, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPostInformationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPostInformationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the matching layout's root carries this tag. A null tag, or a view from any other
        // layout, throws here before any view is cast.
        if (!"layout/activity_post_information_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPostInformationBinding(bindingComponent, view);
    }
}
