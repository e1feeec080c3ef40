/*
 * Binds the rich-post layout to typed view fields: a title bar, a SortRichEditor for the body, an
 * option bar holding gallery and camera image views, and a post button. The static inflate and
 * bind methods all produce the binding through the constructor. The constructor has the library
 * collect views into a seven-slot array using the id table and assigns each slot to a final field.
 * There are no variables or observed fields, so the only state is the dirty flag that records a
 * pending rebind.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.sellerix.app.R;
import org.sellerix.app.widget.rich.SortRichEditor;
import org.sellerix.widget.GCommonTitleBar;

public class ActivityPostRichInformationBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Assigns the six view ids to slots 1 to 6 of the bindings array; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tbar_post_information, 1);
        sViewsWithIds.put(R.id.et_post_information, 2);
        sViewsWithIds.put(R.id.relay_option, 3);
        sViewsWithIds.put(R.id.iv_gallery, 4);
        sViewsWithIds.put(R.id.iv_camera, 5);
        sViewsWithIds.put(R.id.btn_posts, 6);
    }

    public final Button btnPosts;
    public final SortRichEditor etPostInformation;
    public final ImageView ivCamera;
    public final ImageView ivGallery;
    public final RelativeLayout relayOption;
    public final GCommonTitleBar tbarPostInformation;
    private final RelativeLayout mboundView0;
    /**
     * All bits set means pending from construction until the first executeBindings zeroes it.
     */
    private long mDirtyFlags = -1L;

    public ActivityPostRichInformationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Length 7 is the six ids plus the root. For example, iv_camera maps to 5, so bindings[5]
        // becomes ivCamera. A view of another type under an id makes its cast throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnPosts = (Button) bindings[6];
        this.etPostInformation = (SortRichEditor) bindings[2];
        this.ivCamera = (ImageView) bindings[5];
        this.ivGallery = (ImageView) bindings[4];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Drops the layout tag that bind checked, once the binding holds the root.
        this.mboundView0.setTag(null);
        this.relayOption = (RelativeLayout) bindings[3];
        this.tbarPostInformation = (GCommonTitleBar) bindings[1];
        // Stores this binding on the root for later lookup, then marks it dirty and requests the
        // first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        boolean variableSet = false;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields were registered with the super constructor.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock keeps a racing invalidateAll from being lost between
        // the two steps.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityPostRichInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPostRichInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPostRichInformationBinding) DataBindingUtil.<ActivityPostRichInformationBinding>inflate(inflater, R.layout.activity_post_rich_information, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPostRichInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPostRichInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is passed, so bind's tag check guards the result.
        return bind(inflater.inflate(R.layout.activity_post_rich_information, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPostRichInformationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPostRichInformationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for a null tag or a view from another layout before any field is cast.
        if (!"layout/activity_post_rich_information_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPostRichInformationBinding(bindingComponent, view);
    }
}
