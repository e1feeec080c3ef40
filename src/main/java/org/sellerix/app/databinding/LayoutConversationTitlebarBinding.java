/*
 * Wraps the layout_conversation_titlebar layout, giving typed fields for a location text, a search
 * EditText and a sign text inside a root LinearLayout. Each binding is built once from a root view
 * whose tag names this layout, by mapping its tree into a four-slot array and casting the slots.
 * The fields are final, so a new binding is needed for a new view tree; the dirty flag set by
 * invalidateAll and cleared by executeBindings is the class's only changing state.
 */
package org.sellerix.app.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.sellerix.app.R;

public class LayoutConversationTitlebarBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot order is location 1, search field 2, sign 3; this is the order the ids are found in,
     * not the order the fields are declared.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_conversation_location, 1);
        sViewsWithIds.put(R.id.et_conversation_search, 2);
        sViewsWithIds.put(R.id.tv_conversation_sign, 3);
    }
    // views
    public final android.widget.EditText etConversationSearch;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvConversationLocation;
    public final android.widget.TextView tvConversationSign;

    /**
     * All bits set at first, so the binding counts as pending until its first pass clears it.
     */
    private long mDirtyFlags = -1L;

    public LayoutConversationTitlebarBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root and the three ids. A missing id leaves its slot null, and the
        // matching field is then null too.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.etConversationSearch = (android.widget.EditText) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag makes it fail the tag check in bind from now on, so the static
        // bind works once per view.
        this.mboundView0.setTag(null);
        this.tvConversationLocation = (android.widget.TextView) bindings[1];
        this.tvConversationSign = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Schedules the first pass right away; hasPendingBindings stays true until it has run.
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
            // Nonzero means a pass has been requested but not yet run; 0 only after
            // executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is known to this binding, so all are rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Zeroed inside the lock, so an invalidateAll racing with this pass sets the flag
            // again afterwards and is picked up by the next pass.
            mDirtyFlags = 0;
        }
    }

    public static LayoutConversationTitlebarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutConversationTitlebarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                              android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutConversationTitlebarBinding>inflate(inflater, R.layout.layout_conversation_titlebar, root, attachToRoot, bindingComponent);
    }

    public static LayoutConversationTitlebarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutConversationTitlebarBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and not attached, then handed to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.layout_conversation_titlebar, null, false), bindingComponent);
    }

    public static LayoutConversationTitlebarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutConversationTitlebarBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, if it's one layout
        if (!"layout/layout_conversation_titlebar_0".equals(view.getTag())) {
            // A null tag, or the tag of any other layout, fails the equals test and ends here.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutConversationTitlebarBinding(bindingComponent, view);
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
