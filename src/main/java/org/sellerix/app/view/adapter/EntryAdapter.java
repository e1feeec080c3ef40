/*
 * Shows a RecyclerView of entries given as maps, each with a name under "cName", an avatar URL
 * under "logo" and an id under "signId". Tapping a row opens ChatActivity with that id passed as
 * the "userId" extra.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sellerix.app.R;
import org.sellerix.app.view.activity.ChatActivity;
import org.sellerix.widget.CircleImageView;

public class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.MyViewHolder> {

    Activity context;
    List<Map> dataList;

    public EntryAdapter(Activity context, List<Map> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_village_entry, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each entry must be a HashMap, and "cName", "logo" and "signId" must be non-null, since
        // toString is called on them directly.
        Map item = (HashMap) dataList.get(position);
        holder.userName.setText(item.get("cName").toString());

        // An empty logo string falls back to the default avatar. Glide.clear first cancels any
        // load left on the recycled view so it cannot replace that default.
        if (!TextUtils.isEmpty(item.get("logo").toString())) {
            if (context != null)
                Glide.with(context).load(item.get("logo").toString()).into(holder.userLogo);
        } else {
            Glide.clear(holder.userLogo);
            holder.userLogo.setImageResource(R.drawable.ease_default_avatar);
        }

        // Captured when the row is bound, so the chat opened is the one for the entry shown at
        // that moment.
        final String signId = item.get("signId").toString();
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userId", signId);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Looks up the row's container, avatar and name views once per created holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;
        CircleImageView userLogo;
        TextView userName;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.linearLayout = (LinearLayout) itemView.findViewById(R.id.linearlayout);
            this.userLogo = (CircleImageView) itemView.findViewById(R.id.user_logo);
            this.userName = (TextView) itemView.findViewById(R.id.user_name);
        }
    }
}
