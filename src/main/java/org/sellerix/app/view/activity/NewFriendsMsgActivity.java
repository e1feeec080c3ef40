/*
 * Lists stored invite and friend-request messages from the local database. The GBaseActivity hooks
 * supply the layout, bind the title bar and list in initView, and load the data in initData.
 */
package org.sellerix.app.view.activity;

import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.db.InviteMessgeDao;
import org.sellerix.app.domain.InviteMessage;
import org.sellerix.app.view.adapter.NewFriendsMsgAdapter;
import org.sellerix.widget.GCommonTitleBar;

/**
 * 申请与通知
 */
public class NewFriendsMsgActivity extends GBaseActivity {

	private GCommonTitleBar titleBar;
	private ListView listView;
	
	@Override
	protected int setContentLayout() {
		return R.layout.em_activity_new_friends_msg;
	}

	@Override
	protected void initView(View contentView) {
		titleBar = (GCommonTitleBar) findViewById(R.id.tbar_new_friends_msg);
		titleBar.setListener(new GCommonTitleBar.OnTitleBarListener() {
			@Override
			public void onClicked(View v, int action, String extra) {
				// Only the left title-bar button is handled; other actions are ignored.
				if (action == GCommonTitleBar.ACTION_LEFT_BUTTON){
					onBackPressed();
				}
			}
		});
		
		listView = (ListView) findViewById(R.id.list);
	}

	@Override
	protected void initData() {
		InviteMessgeDao dao = new InviteMessgeDao(this);
		List<InviteMessage> msgs = dao.getMessagesList();
		NewFriendsMsgAdapter adapter = new NewFriendsMsgAdapter(this, 1, msgs);
		listView.setAdapter(adapter);
		// The unread count is reset to 0 each time the list is loaded, after the messages have
		// been read and bound.
		dao.saveUnreadMessageCount(0);
	}
}
