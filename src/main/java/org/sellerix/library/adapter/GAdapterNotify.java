/*
 * Mutation and refresh operations shared by the list-view and RecyclerView adapters over their
 * internal item list. An implementation that cannot refresh single rows declares this by throwing
 * MethodNotSupportException from the per-position notify calls.
 */
package org.sellerix.library.adapter;

import java.util.List;

import org.sellerix.library.adapter.exception.MethodNotSupportException;

interface GAdapterNotify<T> {
    void setItems(List<T> tList);

    void addItem(T t);

    void addItems(List<T> tList);

    boolean removeItem(T t);

    boolean removeItems(List<T> tList);

    boolean removeItem(int position);

    void removeAll();

    void notifyItem(int position) throws MethodNotSupportException;

    void notifyItems(int start, int count) throws MethodNotSupportException;
}
