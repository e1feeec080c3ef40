/*
 * Binds MoneyRewardDetailsBean items into ListView rows with a user name, share time, signed
 * amount and a Glide-loaded head image. Amounts get a unit suffix unless they hold a status text.
 * Rows are inflated or recycled in getView, with no click handling.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.MoneyRewardDetailsBean;

public class MoneyRewardDetailsAdapter  extends BaseAdapter {

	Activity context;
	List<MoneyRewardDetailsBean> dataList;
	/**
	 * Filled from the first getView parent and not read anywhere else in this class.
	 */
	private ListView listView;
	
	
	
	public MoneyRewardDetailsAdapter(Activity context,List<MoneyRewardDetailsBean> dataList) {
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
			// Requires a ListView parent, otherwise the cast throws ClassCastException.
			listView = (ListView) parent;
		}
		View view;
		if( convertView == null ){
			view = LayoutInflater.from(context).inflate(R.layout.money_reward_details_list_item, null);
		}
		else{
			view = convertView;
		}
		
		MoneyRewardDetailsBean item = (MoneyRewardDetailsBean) getItem(position);

		TextView name = (TextView) view.findViewById(R.id.mrd_name);
		TextView time = (TextView) view.findViewById(R.id.mrd_time);
		TextView userAmount = (TextView) view.findViewById(R.id.user_amount);
		ImageView image = (ImageView) view.findViewById(R.id.mrd_img);
		
		name.setText(item.getUserCName());
		time.setText(item.getShareTime());
		
		String amount = item.getUserSignAmount();
		// The field holds either a number or a status literal. An amount of "12.5" becomes
		// "12.5元", while the status literal is shown as it is.
		if(!"审核中".equals(amount)){
			amount=amount+"元";
		}
		userAmount.setText(amount);
		
		// Only a null head path gets the placeholder. An empty string is still passed to Glide.
		if(item.getUserHead()!=null){
			String url = item.getUserHead();
			if( context != null ){
				Glide.with(context).load(url).placeholder(R.drawable.comm_place_holder).into(image);
			}
		}else{
			// Clears a load still pending for the recycled row so it cannot overwrite the
			// placeholder.
			Glide.clear(image);
			image.setImageResource(R.drawable.comm_place_holder);
		}
		
		
		return view;
	}
}
