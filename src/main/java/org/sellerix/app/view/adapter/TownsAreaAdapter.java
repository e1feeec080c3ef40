/*
 * RecyclerView adapter that lists towns for a business area from maps holding placeName and
 * placeId. Binding shows the town name and sets a focus listener that passes both the id and the
 * name to BusinessAreaActivity.getVillageData. The activity is passed in separately from the plain
 * Activity context and is the only target of that call.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.sellerix.app.R;
import org.sellerix.app.view.activity.BusinessAreaActivity;

public class TownsAreaAdapter extends RecyclerView.Adapter<TownsAreaAdapter.MyViewHolder> {

	Activity context;
	List<Map> dataList;
	Handler handler;
	//要调用的Activity
    BusinessAreaActivity businessAreaActivity;

    public TownsAreaAdapter(Activity context, List<Map> dataList, Handler handler, BusinessAreaActivity businessAreaActivity) {
        this.context = context;
        this.dataList = dataList;
        this.handler = handler;
        this.businessAreaActivity = businessAreaActivity;
    }

    @Override
    public TownsAreaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent without attaching takes the layout params from the RecyclerView
        // but leaves adding the row to it.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.layout_towns_list, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Both keys must be present; toString on a missing value throws a NullPointerException.
        Map map = this.dataList.get(position);
        // Kept as a final local so the same name fills the row and is sent to the activity along
        // with the id.
        final String townsName = map.get("placeName").toString();
        holder.townsName.setText(townsName);
        // Captured at bind time. Rebinding the holder sets a fresh listener carrying the new row's
        // id and name.
        final String townsId = map.get("placeId").toString();

        // Only gaining focus triggers getVillageData; the town being left does not.
        holder.townsName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) businessAreaActivity.getVillageData(townsId,townsName);

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
		TextView townsName;

        public MyViewHolder(View itemView) {
            super(itemView);
			townsName = (TextView) itemView.findViewById(R.id.towns_name);
        }
    }
}
