/*
 * Backs a BaseAdapter with its own item list and builds row holders by reflection from the holder
 * class given to the constructor. getView reuses a recycled row only when its tag is a holder
 * whose last bound type equals the type that holder computes for the current item. Otherwise it
 * creates a new holder, inflates the layout for that type, tags the view, hands over the click
 * listener and calls initView. Each bind passes the previous item, current item, type, position
 * and last index to the holder. Every mutation refreshes the whole list, and both per-item notify
 * methods throw.
 */
package org.sellerix.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.sellerix.library.adapter.exception.IllegalTagTypeException;
import org.sellerix.library.adapter.exception.MethodNotSupportException;
import org.sellerix.library.utils.ListUtils;

public class GBaseAdapter<T> extends BaseAdapter implements GAdapterNotify<T> {
    protected Context context;
    protected Class<? extends GBaseViewHolder<T>> holderClas;
    protected LayoutInflater inflater;
    protected List<T> tList;
    protected AdapterClickListener listener;

    public GBaseAdapter(Context context, Class<? extends GBaseViewHolder<T>> holderClas) {
        // A non-Activity context is accepted; it only logs a warning.
        if (!(context instanceof Activity)) {
            Log.w("GBaseAdapter", "建议使用Activity作为传入的上下文");
        }
        init(context, holderClas);
        tList = new ArrayList<>();
    }

    public GBaseAdapter(Context context, Class<? extends GBaseViewHolder<T>> holderClas, List<T> tList) {
        this(context, holderClas);
        if (!ListUtils.isEmpty(tList)) {
            // Elements are copied into the adapter's own ArrayList, so the caller's list reference
            // is not kept.
            this.tList.addAll(tList);
        }
    }

    private void init(Context context, Class<? extends GBaseViewHolder<T>> holderClas) {
        this.context = context;
        this.holderClas = holderClas;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the live internal list; changes made through it are not announced to the view until
     * a notify call.
     */
    public List<T> getItems() {
        return tList;
    }

    @Override
    public int getCount() {
        return tList.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end return null instead of throwing, while a negative position
        // still throws from List.get.
        return position < tList.size() ? tList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    /**
     * The listener is copied into each holder only when its row view is created, so changing it
     * later does not reach rows that already exist.
     */
    public void setClickListener(AdapterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void setItems(List<T> tList) {
        // Clearing first means a null or empty argument leaves the adapter empty.
        this.tList.clear();
        if (!ListUtils.isEmpty(tList)) {
            this.tList.addAll(tList);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void addItem(T t) {
        // Null items are silently ignored.
        if (t != null) {
            tList.add(t);
            super.notifyDataSetChanged();
        }
    }

    @Override
    public void addItems(List<T> tList) {
        if (!ListUtils.isEmpty(tList)) {
            this.tList.addAll(tList);
            super.notifyDataSetChanged();
        }
    }

    @Override
    public boolean removeItem(T t) {
        // Only the first equal element is removed, and the list is refreshed even when nothing
        // matched.
        boolean result = tList.remove(t);
        super.notifyDataSetChanged();
        return result;
    }

    @Override
    public boolean removeItem(int position) {
        boolean result = false;
        // Only positions below the current size are removed; larger ones return false with no
        // refresh.
        if (tList.size() > position) {
            tList.remove(position);
            result = true;
            super.notifyDataSetChanged();
        }
        return result;
    }

    @Override
    public boolean removeItems(List<T> tList) {
        // List.removeAll drops every occurrence of each given element, and the refresh only
        // happens if something was removed.
        boolean result = this.tList.removeAll(tList);
        if (result) {
            super.notifyDataSetChanged();
        }
        return result;
    }

    @Override
    public void removeAll() {
        tList.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyItem(int position) throws MethodNotSupportException {
        throw new MethodNotSupportException("GListAdapter can't support this method");
    }

    @Override
    public void notifyItems(int start, int count) throws MethodNotSupportException {
        throw new MethodNotSupportException("GListAdapter can't support this method");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T currentT = getItem(position);
        int currentType;
        GBaseViewHolder<T> holder = null;
        // With no recycled view, a fresh holder and view are always built.
        if (convertView == null) {
            holder = initViewHolder(holder);
            currentType = holder.getViewItemType(currentT);
            convertView = initConvertView(convertView, parent, holder, currentType);
        } else {
            Object object = convertView.getTag();
            // A recycled view tagged with anything other than a holder throws
            // IllegalTagTypeException.
            if (object != null && !(object instanceof GBaseViewHolder)) {
                throw new IllegalTagTypeException();
            }
            GBaseViewHolder<T> temp = (GBaseViewHolder<T>) object;
            if (temp != null) {
                // For example, a row last bound with type 1 that is recycled for an item of type 2
                // gets a new holder and a newly inflated view, and the recycled view is dropped.
                currentType = temp.getViewItemType(currentT);
                if (currentType == temp.getType()) {
                    holder = temp;
                } else {
                    holder = initViewHolder(holder);
                    currentType = holder.getViewItemType(currentT);
                    convertView = initConvertView(convertView, parent, holder, currentType);
                }
            } else {
                holder = initViewHolder(holder);
                currentType = holder.getViewItemType(currentT);
                convertView = initConvertView(convertView, parent, holder, currentType);
            }
        }
        // With five items, lastPosition is 4, which lets the holder recognise the final row.
        int lastPosition = getCount() - 1;
        if (position > 0) {
            holder.setData(getItem(position - 1), currentT, currentType, position, lastPosition);
        } else {
            // The first row has no predecessor, so the previous item passed is null.
            holder.setData(null, currentT, currentType, position, lastPosition);
        }
        return convertView;
    }

    /**
     * Hook that subclasses may override; the returned holder is always a new instance built
     * through ViewHolderUtils.getHolder, not the argument.
     */
    protected GBaseViewHolder<T> initViewHolder(GBaseViewHolder<T> holder) {
        holder = ViewHolderUtils.getHolder(context, holderClas);
        return holder;
    }

    /**
     * The view is stored on the holder before initView so that findViewById inside initView has a
     * root to search. The tag is what lets getView find this holder again when the row is
     * recycled.
     */
    protected View initConvertView(View convertView, ViewGroup parent, GBaseViewHolder<T> holder, int currentType) {
        convertView = ViewHolderUtils.getConvertView(inflater, parent, currentType, holder);
        convertView.setTag(holder);
        holder.setClickListener(listener);
        holder.initView(currentType);
        return convertView;
    }
}
