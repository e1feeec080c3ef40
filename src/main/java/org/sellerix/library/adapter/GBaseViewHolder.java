/*
 * Base for row holders used by both adapters. It keeps the row view and the state of the last
 * bind, and forwards clicks on any view it is registered on to the adapter's listener with the
 * bound position. Subclasses pick the layout and type per item, look up children in initView, and
 * fill them in bindData, which setData calls after storing the previous item, type, position and
 * last index.
 */
package org.sellerix.library.adapter;

import android.content.Context;
import android.view.View;

public abstract class GBaseViewHolder<T> implements View.OnClickListener {
    protected T previousT, currentT;
    protected Context context;
    protected int position, lastPosition, type;
    protected AdapterClickListener listener;
    protected View convertView;

    /**
     * ViewHolderUtils creates subclasses through a public constructor that takes exactly one
     * Context.
     */
    public GBaseViewHolder(Context context) {
        this.context = context;
    }

    public void setData(T previousT, T currentT, int type, int position, int lastPosition) {
        this.currentT = currentT;
        this.previousT = previousT;
        this.type = type;
        this.position = position;
        this.lastPosition = lastPosition;
        bindData(currentT, type);
    }

    protected abstract void bindData(T t, int type);

    public abstract int getLayoutId(int type);

    public abstract void initView(int type);

    public abstract int getViewItemType(T t);

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment, and calling this before setView fails because there is no root view.
     */
    public <W> W findViewById(int id) {
        return (W) convertView.findViewById(id);
    }

    public View getView() {
        return convertView;
    }

    public void setView(View view) {
        this.convertView = view;
    }

    /**
     * Returns the type from the last setData; the list adapter compares it with the next item's
     * type to decide whether to reuse this holder.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Package-private so that only the adapters assign the listener.
     */
    void setClickListener(AdapterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reports the position stored by the last setData call.
        if (listener != null) {
            listener.onClick(this, v, position);
        }
    }

}
