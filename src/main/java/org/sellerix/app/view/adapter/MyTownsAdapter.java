/*
 * Shows towns in a RecyclerView, each row a map with placeName and placeId. When a row gains
 * focus, the adapter passes that town to homeTownActivity.getVillageData so the activity can load
 * the town's villages. The adapter only reads dataList and never changes it.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.sellerix.app.R;
import org.sellerix.app.view.activity.MyHomeTownActivity;

public class MyTownsAdapter extends RecyclerView.Adapter<MyTownsAdapter.MyViewHolder> {

    Activity context;
    List<Map> dataList;
    MyHomeTownActivity homeTownActivity;
    RecyclerView recyclerView;

    public MyTownsAdapter(Activity context, List<Map> dataList, MyHomeTownActivity homeTownActivity){
        this.context = context;
        this.dataList = dataList;
        this.homeTownActivity = homeTownActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params without adding it to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_towns_list,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each map must hold placeName and placeId; a missing key makes toString throw a
        // NullPointerException.
        Map map = dataList.get(position);
        String townName = map.get("placeName").toString();
        holder.townsName.setText(townName);
        final String townsId = map.get("placeId").toString();
        // This runs only when the row gains focus.
        // Moving focus from one town to another calls getVillageData for the newly focused town.
        holder.townsName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    return;
                }
                homeTownActivity.getVillageData(townsId,townName);
            }
        });
    }

    @Override
    public int getItemCount(){
        // The count reads dataList directly, so the list must not be null.
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView townsName;
        public MyViewHolder(View itemView){
            super(itemView);
            townsName = (TextView) itemView.findViewById(R.id.towns_name);
        }
    }

}
