/*
 * Binds LatestPublishBean items from a caller's list into ListView rows that show title, content,
 * begin time, hit count, an image loaded with Glide and an optional badge picked from sp_type. The
 * first getView call stores the parent ListView. Every getView call then installs an item-click
 * listener on it that opens a detail screen for the tapped item. Rows are built from dataList at
 * the same index, but clicks read dataList one index lower.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sellerix.app.R;
import org.sellerix.app.service.response.HomeCompexResponse.LatestPublishBean;
import org.sellerix.app.view.activity.InfoDetailsActivity;
import org.sellerix.app.view.activity.RichInfoDetailActivity;
import org.sellerix.app.view.activity.StoreActivityDetailsActivity;

public class HomeMainAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, to start Glide loads and to start detail activities.
	 */
	Activity context;
	/**
	 * Held by reference rather than copied, so the caller's later changes to this list are what
	 * getView and the click handler read.
	 */
	List<LatestPublishBean> dataList;
	/**
	 * Badge text keyed by sp_type codes "1" to "6". A code outside these keys, including null,
	 * hides the badge unless it is "-1".
	 */
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Null until the first getView call, which sets it from the parent. The click listener is
	 * attached to this view.
	 */
	private ListView listView;

	
	public HomeMainAdapter(Activity context,List<LatestPublishBean> dataList) {
		this.context = context;
		this.dataList = dataList;
		
		map.put("1", "满减");
		map.put("2", "折扣");
		map.put("3", "抽奖");
		map.put("4", "免费");
		map.put("5", "特价");
		map.put("6", "其它");
	}
	
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable across changes to dataList.
		return position;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if( listView == null ){
			// The cast requires the adapter to be attached to a ListView. Any other parent throws
			// ClassCastException.
			listView = (ListView) parent;
		}
		View view;
		// Recycled rows keep the previous item's content, so every field below, including badge
		// visibility and image, is set again on each bind.
		if( convertView == null ){
			view = LayoutInflater.from(context).inflate(R.layout.info_item, null);
		}
		else{
			view = convertView;
		}
		
		LatestPublishBean item = (LatestPublishBean) getItem(position);

		TextView isTop = (TextView) view.findViewById(R.id.info_item_is_top);
		TextView name = (TextView) view.findViewById(R.id.info_item_title);
		TextView content = (TextView) view.findViewById(R.id.info_item_content);
		TextView time = (TextView) view.findViewById(R.id.info_item_time);
		TextView hit = (TextView) view.findViewById(R.id.info_item_hit_times);
		ImageView image = (ImageView) view.findViewById(R.id.info_item_img);
		
		String spType=item.getSp_type();
		// An "-1" item shows the badge only when upgrade_type_index is "2", and then labels it
		// "置顶". Other types show their mapped label.
		if("-1".equals(spType)){
			String isTopStr=item.getUpgrade_type_index();
			if("2".equals(isTopStr)){
				isTop.setText("置顶");
				isTop.setVisibility(View.VISIBLE);
			}else{
				isTop.setVisibility(View.GONE);
			}
		}else {
			if(map.containsKey(spType)){
				isTop.setText(map.get(spType));
				isTop.setVisibility(View.VISIBLE);
			}else{
				isTop.setVisibility(View.GONE);
			}
			
		}
		
		
		
		name.setText(item.getTitle());
		content.setText(item.getContent());
		time.setText(item.getBegintime());
		// A hit value of 12 shows as "12次浏览".
		hit.setText(item.getHit() + "次浏览");
		if(item.getImg_path()!=null){
			String url = item.getImg_path();
			if( context != null ){
				Glide.with(context).load(url).placeholder(R.drawable.comm_place_holder).into(image);
			}
		}else{
			// Clearing the Glide request first stops an earlier load for a recycled row from
			// landing on this row afterwards.
			Glide.clear(image);
			image.setImageResource(R.drawable.comm_place_holder);
		}
		
		
		// The listener is replaced on every bind and the last one wins. All of them read the same
		// shared dataList, so the result is the same.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listView.setSmoothScrollbarEnabled(true);	
				// List positions run one ahead of dataList (position 0 is the header), so position 1 reads index 0.
				if (position < 1) return;
				LatestPublishBean data = dataList.get(position - 1);	
				Intent intent = null;
				String spType=data.getSp_type();
				// A "-1" item opens a rich or plain info screen, depending on its catid, with
				// extra "id". Any other type opens the store-activity screen with extra
				// "storeActivityId".
				if("-1".equals(spType)){
					String infoId=data.getId();
					// 判断是否为丰富信息
					if( RichInfoDetailActivity.isRichInformation(data.getCatid()) ){
						intent = new Intent(context, RichInfoDetailActivity.class);
						intent.putExtra("id", data.getId());
					}
					else{
						intent = new Intent(context, InfoDetailsActivity.class);
						intent.putExtra("id", data.getId());
					}
				}else{
					intent = new Intent(context, StoreActivityDetailsActivity.class);
					intent.putExtra("storeActivityId", data.getId());
				}
				context.startActivity(intent);
				
			}
		});
		
		return view;
	}

}
