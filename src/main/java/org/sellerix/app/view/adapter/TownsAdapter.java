/*
 * RecyclerView adapter that lists towns from maps holding placeName and placeId, one
 * layout_towns_list row each. Binding shows the town name and sets a focus listener that calls
 * CountryListActivity.getVillageData with the town's id. The activity is passed in separately from
 * the plain Activity context and is the only target of that call.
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
import org.sellerix.app.view.activity.CountryListActivity;

public class TownsAdapter extends RecyclerView.Adapter<TownsAdapter.MyViewHolder> {

	Activity context;
	List<Map> dataList;
	Handler handler;
	//要调用的Activity
	CountryListActivity countryListActivity;
	RecyclerView recyclerView;

    public TownsAdapter(Activity context, List<Map> dataList, Handler handler, CountryListActivity countryListActivity) {
        this.context = context;
        this.dataList = dataList;
        this.handler = handler;
        this.countryListActivity = countryListActivity;
    }

    @Override
    public TownsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent without attaching takes the layout params from the RecyclerView
        // but leaves adding the row to it.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.layout_towns_list, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Both placeName and placeId must be present; toString on a missing value throws a
        // NullPointerException.
        Map map = this.dataList.get(position);
        holder.townsName.setText(map.get("placeName").toString());
        // Captured at bind time. Rebinding the holder sets a fresh listener carrying the new row's
        // id.
        final String townsId = map.get("placeId").toString();

        // Villages are requested only when the town name gains focus.
        holder.townsName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    countryListActivity.getVillageData(townsId);
                }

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
