/*
 * RecyclerView adapter over its own item list that wraps each reflectively built GBaseViewHolder
 * in a RecylerViewHolder. getItemViewType builds a throwaway holder on every call just to ask for
 * the item's type. onCreateViewHolder builds another holder, inflates the layout for the given
 * type and runs initView. onBindViewHolder passes the previous item, current item, type, position
 * and last index to the wrapped holder. Mutations send positional notifications where the affected
 * positions are known and a full refresh otherwise.
 */
package org.sellerix.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.sellerix.library.utils.ListUtils;

public class GBaseRecylerViewAdapter<T> extends RecyclerView.Adapter<GBaseRecylerViewAdapter.RecylerViewHolder> implements GAdapterNotify<T> {
    protected Context context;
    protected Class<? extends GBaseViewHolder<T>> holderClas;
    protected LayoutInflater inflater;
    protected List<T> tList;
    protected AdapterClickListener listener;

    public GBaseRecylerViewAdapter(Context context, Class<? extends GBaseViewHolder<T>> holderClas) {
        init(context, holderClas);
        tList = new ArrayList<>();
    }

    public GBaseRecylerViewAdapter(Context context, Class<? extends GBaseViewHolder<T>> holderClas, List<T> tList) {
        this(context, holderClas);
        if (!ListUtils.isEmpty(tList)) {
            this.tList.addAll(tList);
        }
    }

    private void init(Context context, Class<? extends GBaseViewHolder<T>> holderClas) {
        if (!(context instanceof Activity)) {
            Log.w("GBaseAdapter", "建议使用Activity作为传入的上下文");
        }
        this.context = context;
        this.holderClas = holderClas;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<T> getItems() {
        return tList;
    }

    public T getItem(int position) {
        // Unlike the list adapter, an out-of-range position throws IndexOutOfBoundsException here.
        return tList.get(position);
    }

    @Override
    public int getItemCount() {
        return tList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever items are inserted or removed ahead of an
        // item.
        return position;
    }

    /**
     * Existing holders keep the listener they were given in onCreateViewHolder; a new listener
     * only reaches holders created afterwards.
     */
    public void setClickListener(AdapterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setItems(List<T> tList) {
        this.tList.clear();
        if (!ListUtils.isEmpty(tList)) {
            this.tList.addAll(tList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addItem(T t) {
        // Null items are appended too, unlike the list adapter. For example, adding to a list of 3
        // notifies an insert at position 3.
        tList.add(t);
        notifyItemInserted(tList.size() - 1);
    }

    @Override
    public void addItems(List<T> tList) {
        if (!ListUtils.isEmpty(tList)) {
            // The old size is taken before addAll because it is the first inserted position. For
            // example, 4 existing plus 3 new gives notifyItemRangeInserted(4, 3).
            int lastSize = this.tList.size();
            this.tList.addAll(tList);
            notifyItemRangeInserted(lastSize, tList.size());
        }
    }

    @Override
    public boolean removeItem(T t) {
        // The index must be read before removal, and it matches the element remove takes because
        // both act on the first equal occurrence.
        int index = tList.indexOf(t);
        boolean result = tList.remove(t);
        if (result) {
            notifyItemRemoved(index);
        }
        return result;
    }

    @Override
    public boolean removeItem(int position) {
        boolean result = false;
        // An out-of-range position throws from List.remove, so reaching the notification means the
        // removal succeeded.
        tList.remove(position);
        result = true;
        notifyItemRemoved(position);
        return result;
    }

    @Override
    public boolean removeItems(List<T> tList) {
        // A null or empty argument returns false without touching the list.
        if (!ListUtils.isEmpty(tList)) {
            boolean result = this.tList.removeAll(tList);
            if (result) {
                // removed items need not be contiguous
                notifyDataSetChanged();
            }
            return result;
        }
        return false;
    }

    @Override
    public void removeAll() {
        tList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public void notifyItems(int start, int count) {
        notifyItemRangeChanged(start, count);
    }

    @Override
    public int getItemViewType(int position) {
        // A new holder is instantiated on every call only to compute the type, so its constructor
        // should be cheap and free of side effects.
        return ViewHolderUtils.getHolder(context, holderClas).getViewItemType(getItem(position));
    }

    @Override
    public RecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view returned by getConvertView is not needed here because the holder keeps it
        // through setView, and the wrapper reads it from there.
        GBaseViewHolder<T> holder = ViewHolderUtils.getHolder(context, holderClas);
        ViewHolderUtils.getConvertView(inflater, parent, viewType, holder);
        holder.setClickListener(listener);
        holder.initView(viewType);
        return new RecylerViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(RecylerViewHolder holder, int position) {
        GBaseViewHolder<T> viewHolder = holder.holder;
        T currentT = getItem(position);
        // The type is recomputed from the item rather than taken from the wrapper's stored view
        // type.
        int currentType = viewHolder.getViewItemType(currentT);
        int lastPosition = getItemCount() - 1;
        if (position > 0) {
            viewHolder.setData(getItem(position - 1), currentT, currentType, position, lastPosition);
        } else {
            viewHolder.setData(null, currentT, currentType, position, lastPosition);
        }
    }

    /**
     * Passes the holder's view to RecyclerView.ViewHolder, so setView must already have run on the
     * holder when this is constructed.
     */
    public static class RecylerViewHolder extends RecyclerView.ViewHolder {
        public GBaseViewHolder holder;

        public RecylerViewHolder(GBaseViewHolder holder) {
            super(holder.getView());
            this.holder = holder;
        }
    }
}
