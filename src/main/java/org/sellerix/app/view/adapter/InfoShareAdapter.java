/*
 * Lists share records held as maps, showing a name, share count, last share time and a round
 * avatar. Each row reads the keys cName, shareNumber and shareTime, and an optional logo. Rows are
 * inflated or recycled in getView, and no click handling is set up.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sellerix.app.R;
import org.sellerix.widget.CircleImageView;

/***
 * 信息分享列表
 */
public class InfoShareAdapter extends BaseAdapter {

	Activity context;
	/**
	 * Each element must be a HashMap, because getView casts to HashMap.
	 */
	List<Map> dataList;
	private ListView listView;

	
	public InfoShareAdapter(Activity context,List<Map> dataList) {
		this.context = context;
		this.dataList = dataList;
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
			listView = (ListView) parent;
		}
		View view;
		if( convertView == null ){
			view = LayoutInflater.from(context).inflate(R.layout.info_share_item, null);
		}
		else{
			view = convertView;
		}
		
		// Any other Map implementation here throws ClassCastException.
		Map item = (HashMap) getItem(position);

		TextView name = (TextView) view.findViewById(R.id.info_share_item_name);
		TextView shareNumber = (TextView) view.findViewById(R.id.info_share_item_number);
		TextView shareTime = (TextView) view.findViewById(R.id.info_share_item_time);
		CircleImageView image = (CircleImageView)view.findViewById(R.id.info_share_item_img);
		
		// cName, shareNumber and shareTime must be present with non-null values, since toString on
		// a missing key throws NullPointerException.
		name.setText(item.get("cName").toString());
		// A shareNumber of 3 shows as "共分享3次".
		shareNumber.setText("共分享"+item.get("shareNumber").toString()+"次");
		shareTime.setText("最后分享时间:"+item.get("shareTime").toString());
		
		// Only the presence of the key is checked, so a "logo" key with a null value still reaches
		// toString. The avatar loads with no placeholder.
		if(item.containsKey("logo")){
			String url = item.get("logo").toString();
			if( context != null ){
				Glide.with(context).load(url).into(image);
			}
		}else{
			// Cancels any earlier avatar load for the recycled row before the default avatar is
			// set.
			Glide.clear(image);
			image.setImageResource(R.drawable.ease_default_avatar);
		}
		
		return view;
	}

}
