/*
 * Variant of the list adapter whose rows are inflated through the data binding library, so each
 * row view is the root of a ViewDataBinding. Holder creation, recycling and binding are all
 * inherited from the base class.
 */
package org.sellerix.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GBaseAdapterBindingCompat<T> extends GBaseAdapter<T> {
    public GBaseAdapterBindingCompat(Context context, Class<? extends GBaseViewHolder<T>> holderClas) {
        super(context, holderClas);
    }

    public GBaseAdapterBindingCompat(Context context, Class<? extends GBaseViewHolder<T>> holderClas, List<T> tList) {
        super(context, holderClas, tList);
    }

    @Override
    protected View initConvertView(View convertView, ViewGroup parent, GBaseViewHolder<T> holder, int currentType) {
        convertView = ViewHolderUtils.getDataBindingConvertView(inflater, parent, currentType, holder);
        convertView.setTag(holder);
        holder.setClickListener(listener);
        holder.initView(currentType);
        convertView.setTag(holder);
        return convertView;
    }
}
