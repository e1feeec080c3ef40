/*
 * Shows MoneyRewardBean items as ListView rows with title, total amount, begin time, hit count, a
 * Glide-loaded image and a state icon. The first getView stores the parent ListView. Each bind
 * installs an item-click listener that opens RewardInforDetailsActivity. Click positions index
 * dataList directly with no offset.
 */
package org.sellerix.app.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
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
import org.sellerix.app.bean.MoneyRewardBean;
import org.sellerix.app.view.activity.RewardInforDetailsActivity;

public class MoneyRewardAdapter extends BaseAdapter {

	Activity context;
	List<MoneyRewardBean> dataList;
	/**
	 * Set from the first parent passed to getView, and used to attach the click listener.
	 */
	private ListView listView;
	public MoneyRewardAdapter(Activity context,List<MoneyRewardBean> dataList) {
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
			// The parent must be a ListView, otherwise this cast throws ClassCastException.
			listView = (ListView) parent;
		}
		View view;
		// Recycled rows get every view set again below, including the state icon, so nothing stale
		// remains.
		if( convertView == null ){
			view = LayoutInflater.from(context).inflate(R.layout.money_reward_item, null);
		}
		else{
			view = convertView;
		}
		
		MoneyRewardBean item = (MoneyRewardBean) getItem(position);

		TextView title = (TextView) view.findViewById(R.id.money_reward_item_title);
		TextView amount = (TextView) view.findViewById(R.id.money_reward_item_amount);
		TextView time = (TextView) view.findViewById(R.id.money_reward_item_time);
		TextView hit = (TextView) view.findViewById(R.id.money_reward_item_hit_times);
		ImageView image = (ImageView) view.findViewById(R.id.money_reward_item_img);
		ImageView logo = (ImageView) view.findViewById(R.id.money_reward_item_logo);
		
		title.setText(item.getTitle());
		// A total amount of 50 shows as "¥ 50 元".
		amount.setText("¥ "+item.getTotalAmount()+" 元");
		time.setText(item.getBeginTime());
		hit.setText(item.getHit() + "次浏览");
		// TextUtils.isEmpty treats null and "" the same way, so both get the placeholder.
		if(!TextUtils.isEmpty(item.getImgPath())){
			String url = item.getImgPath();
			if( context != null ){
				Glide.with(context).load(url).placeholder(R.drawable.comm_place_holder).into(image);
			}
		}else{
			// Cancels a pending image load for the recycled row before the placeholder is shown.
			Glide.clear(image);
			image.setImageResource(R.drawable.comm_place_holder);
		}
		
		String stState=item.getStState();
		// State "1" and state "2" each pick their own icon. Any other state clears the logo.
		if("1".equals(stState)){
			logo.setImageResource(R.drawable.info_details_money);
		}else if("2".equals(stState)){
			logo.setImageResource(R.drawable.info_details_money_end);
		}else{
			logo.setImageDrawable(null);
		}
		
		// Reinstalled on each bind, with every copy reading the same dataList.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				MoneyRewardBean data = dataList.get(position);		
				Intent intent = new Intent(context, RewardInforDetailsActivity.class);
				// The "id" extra carries the item's infoId, not the row position.
				intent.putExtra("id", data.getInfoId());
				context.startActivity(intent);
				
			}
		});
		
		return view;
	}

}
