/*
 * Feeds a RecyclerView from a flat list of maps in which each entry's "flag" decides its row type:
 * "title" gives a heading row, and any other value gives a grid row. Heading rows show the entry's
 * "content" text. Tapping a heading's register area opens BusinessYellowPageActivity with that
 * title and the "children" list of the entry that follows it. Grid rows hand their own "children"
 * list, position, activity and area id to ItemViewHolder.refreshData. The type chosen in
 * getItemViewType picks both the layout inflated and the cast done when binding.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.sellerix.app.R;
import org.sellerix.app.view.activity.BusinessYellowPageActivity;

public class CYPAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_ITEM = 2;

    Activity context;
    List<Map> dataList = new ArrayList<>();
    /**
     * Not read here beyond being passed unchanged to every grid row's refreshData call.
     */
    String areaId;

    public CYPAdapter(Activity context, List<Map> dataList, String areaId) {
        this.context = context;
        this.dataList = dataList;
        this.areaId = areaId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case TYPE_TITLE: {
                ViewGroup view =
                        (ViewGroup) inflater.inflate(R.layout.layout_yp_title, parent, false);
                holder = new TitleViewHolder(view);
                break;
            }
            case TYPE_ITEM: {
                ViewGroup view = (ViewGroup) inflater.inflate(R.layout.layout_yp_grid, parent, false);
                holder = new ItemViewHolder(view);
                break;
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case TYPE_TITLE: {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // The "content" value must be non-null, since toString is called on it directly.
                titleViewHolder.title.setText(dataList.get(position).get("content").toString());

                titleViewHolder.register.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String titleName = dataList.get(position).get("content").toString();
                        // Reads the entry after the heading, so a heading is expected to be
                        // followed by the grid entry that carries its "children" list. The
                        // position used is the one captured when this row was bound.
                        List<Map> itemList = (List<Map>) dataList.get(position + 1).get("children");
                        Intent intent = new Intent(context, BusinessYellowPageActivity.class);
                        intent.putExtra("titleName", titleName);
                        intent.putExtra("itemList", (Serializable) itemList);
                        context.startActivity(intent);
                    }
                });
            }
            break;

            case TYPE_ITEM: {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.refreshData((List<Map>) dataList.get(position).get("children"), position, context, areaId);
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public boolean isTitle(int position) {
        // Any entry whose "flag" is not exactly "title" counts as a grid row; a missing flag makes
        // toString throw.
        return dataList.get(position).get("flag").toString().equals("title");
    }

    @Override
    public int getItemViewType(int position) {
        return isTitle(position) == true ? TYPE_TITLE : TYPE_ITEM;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        LinearLayout register;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.towns_name);
            register = (LinearLayout) itemView.findViewById(R.id.ypc_register);
        }
    }
}
