/*
 * Holds one outer RecyclerView row that contains a nested four-column grid of category labels.
 * refreshData must run before the nested adapter binds, because it stores the list, activity and
 * area id that the inner adapter reads. It also sizes the nested grid and installs a fresh
 * adapter. Tapping a label opens YellowPageCatInfoActivity with the item's id, content and the
 * stored area id.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.sellerix.app.R;
import org.sellerix.app.view.activity.YellowPageCatInfoActivity;

public class ItemViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Looked up once per holder from the row's layout and reused on every refresh.
	 */
	RecyclerView recyclerView;
	/**
	 * Set by refreshData and read by the inner adapter for counting, binding and clicks.
	 */
	List<Map> dataList;
	Activity context;
	String areaId;

	public ItemViewHolder(View v) {
		super(v);
		recyclerView = (RecyclerView) v.findViewById(R.id.yp_recyclerview);
	}

	/**
	 * Each map in the list needs "content" and "id" entries, which binding and clicks read with
	 * toString.
	 */
	public void refreshData(List<Map> list,final int position,Activity context,String areaId) {
		this.dataList = list;
		this.context = context;
		this.areaId = areaId;
		GridLayoutManager grid = new GridLayoutManager(context,4);
		recyclerView.setLayoutManager(grid);
		int size = list.size();
		// Ceiling division by four columns: 9 items give 2 + 1 = 3 rows, 8 give 2 rows, and 0 give
		// 0 rows with zero height.
		int rowCount = (size % 4) == 0 ? (size / 4) : (size / 4 + 1);
		ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
		// Converts 40dp to pixels for the current screen, so the grid height becomes rowCount ×
		// 40dp.
		int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40,context.getResources().getDisplayMetrics());
		params.height = rowCount * height;
		recyclerView.setLayoutParams(params);
		
		// A new adapter is made on each refresh. It reads the holder's current fields, so it shows
		// the list just stored.
		recyclerView.setAdapter(new ItemViewAdapter());

	}

	/**
	 * Not static, so it reads the enclosing holder's dataList, context and areaId directly.
	 */
	public class ItemViewAdapter
			extends RecyclerView.Adapter<ItemViewAdapter.ItemHolder> {

		@Override
		public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.layout_yp_item, parent,false);
			return new ItemHolder(view);
		}

		@Override
		public void onBindViewHolder(ItemViewAdapter.ItemHolder holder,
				final int position) {
			Map item = dataList.get(position);
			
			holder.textView.setText(item.get("content").toString());
			holder.textView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// Reads the map again at click time, using the position captured at bind time.
					String id = dataList.get(position).get("id").toString();
					String name = dataList.get(position).get("content").toString();
					Intent intent = new Intent(context,YellowPageCatInfoActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("name", name);
					intent.putExtra("areaId", areaId);
					context.startActivity(intent);
				}
			});
		}

		@Override
		public int getItemCount() {
			return dataList.size();
		}

		public class ItemHolder extends RecyclerView.ViewHolder {

			TextView textView;

			public ItemHolder(View itemView) {
				super(itemView);
				textView = (TextView) itemView.findViewById(R.id.towns_name);
			}

		}
	}
}
