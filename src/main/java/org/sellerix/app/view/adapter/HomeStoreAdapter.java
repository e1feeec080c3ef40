/*
 * Renders HomeStoreBean items as ListView rows with name, address, distance, hit count and a
 * Glide-loaded logo. The badge view is always hidden. The first getView stores the parent
 * ListView, and each bind sets a click listener that opens StoreInfoActivity for the tapped store.
 * The hasTitle flag given at construction decides whether click positions are shifted by one to
 * skip a header row.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.HomeStoreBean;
import org.sellerix.app.view.activity.StoreInfoActivity;

public class HomeStoreAdapter extends BaseAdapter {

	Activity context;
	List<HomeStoreBean> dataList;
	/**
	 * Affects only click mapping. Row binding always indexes dataList directly.
	 */
	boolean hasTitle;
	private ListView listView;
	
	public HomeStoreAdapter(Activity context,List<HomeStoreBean> dataList,boolean hasTitle) {
		this.context = context;
		this.dataList = dataList;
		this.hasTitle=hasTitle;
	}
	
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if( listView == null ){
			// Requires a ListView parent, otherwise the cast throws ClassCastException.
			listView = (ListView) parent;
		}
		
		View view;
		
		// Reused rows must have every view reset below, so stale data from another store never
		// shows.
		if( convertView == null ){
			view = LayoutInflater.from(context).inflate(R.layout.store_item, null);
		}
		else{
			view = convertView;
		}
		HomeStoreBean item = (HomeStoreBean) getItem(position);

		TextView isTop = (TextView) view.findViewById(R.id.info_item_is_top);
		TextView name = (TextView) view.findViewById(R.id.store_name);
		TextView address = (TextView) view.findViewById(R.id.store_address);
		TextView distance = (TextView) view.findViewById(R.id.store_distance);
		TextView popularity = (TextView) view.findViewById(R.id.store_popularity);
		ImageView logo = (ImageView) view.findViewById(R.id.store_logo);
		
	
		// This row never shows a badge, so it is hidden each time a recycled view is bound.
		isTop.setVisibility(View.GONE);
		
		
		name.setText(item.getBusinessName());
		address.setText(item.getAddress());
		
		distance.setText(item.getDistance());
		popularity.setText(item.getHit());
		
		if(item.getBusinessLogo()!=null){
			String url = item.getBusinessLogo();
			if( context != null ){
				Glide.with(context).load(url).placeholder(R.drawable.comm_place_holder).into(logo);
			}
		}else{
			// Cancels any pending logo load for this recycled view before the placeholder is set.
			Glide.clear(logo);
			logo.setImageResource(R.drawable.comm_place_holder);
		}
		
		// Reinstalled on each getView. Every copy reads the same dataList and hasTitle, so the
		// last one installed behaves like the rest.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listView.setSmoothScrollbarEnabled(true);
				// With a header row, list position 1 maps to dataList index 0 and the header
				// itself opens nothing. Without one, positions map directly.
				if(hasTitle){
					position=position-1;
				}
				if(position<0) return;
				
				HomeStoreBean data = dataList.get(position);		
				Intent intent = new Intent(context, StoreInfoActivity.class);
				// The store id must be non-null, since toString is called on it. It and the
				// business name are passed as the "storeId" and "storeName" extras.
				intent.putExtra("storeId", data.getId().toString());
				intent.putExtra("storeName", data.getBusinessName());
				context.startActivity(intent);
				
			}
		});
		
		return view;
	}
}
