/*
 * Callback that receives the clicked row holder, the view clicked and the holder's last bound
 * position.
 */
package org.sellerix.library.adapter;

import android.view.View;

public interface AdapterClickListener<T extends GBaseViewHolder> {
    void onClick(T holder, View v, int position);
}
