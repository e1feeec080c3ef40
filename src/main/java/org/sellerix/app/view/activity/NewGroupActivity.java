/*
 * Collects settings for a new chat group and creates it through the Hyphenate SDK. The title bar's
 * right action checks the name and opens a contact picker for a result. onActivityResult then
 * creates the group on a background thread and reports back on the UI thread. Two switches choose
 * the group style, and the public switch also relabels the other switch so its text matches what
 * it controls. Leaving the screen goes through a confirmation dialog.
 */
package org.sellerix.app.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.exceptions.HyphenateException;

import org.sellerix.app.R;
import org.sellerix.app.databinding.EmActivityNewGroupBinding;
import org.sellerix.widget.GCommonTitleBar;
import org.sellerix.widget.dialog.DialogAction;
import org.sellerix.widget.dialog.MaterialDialog;

public class NewGroupActivity extends GBaseActivity<EmActivityNewGroupBinding>
		implements GCommonTitleBar.OnTitleBarListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * A new dialog is created for each creation attempt and dismissed in both the success and the
	 * failure paths.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	protected int setContentLayout() {
		return R.layout.em_activity_new_group;
	}

	@Override
	protected void initView(View contentView) {
		oBinding.tbarNewGroup.setListener(this);
		oBinding.sbGroupWhetherPublic.setOnCheckedChangeListener(this);
		oBinding.sbGroupOpenMembersInvited.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initData() {}

	@Override
	protected boolean swipeBackEnable() {
		// Turns off the base class's swipe-back for this screen.
		return false;
	}

	@Override
	public void onBackPressed() {
		// Only the positive button's callback finishes the activity; no callback is set for the
		// negative one.
		new MaterialDialog.Builder(this).content("确认放弃创建新群组？")
				.negativeText(R.string.cancel).positiveText(R.string.ok)
				.positiveColor(getResources().getColor(R.color.btn_blue_normal))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                }).build().show();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final String creatingGroupText = getResources().getString(R.string.Is_to_create_a_group_chat);
		final String createGroupFailedText = getResources().getString(R.string.Failed_to_create_groups);
		// Only the result code is checked, so any request code is accepted, and a cancelled picker
		// does nothing.
		if (resultCode == RESULT_OK) {

			//new group
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(creatingGroupText);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

			// createGroup returns the group directly, so it is called on a separate thread, and
			// its outcome is posted back with runOnUiThread.
			new Thread(new Runnable() {
				@Override
				public void run() {
				    // The name is trimmed here, although the emptiness check in onClicked used the
				    // untrimmed text.
				    String groupName = oBinding.etGroupName.getText().toString().trim();
				    String desc = oBinding.etGroupIntroduction.getText().toString();

					String[] members = data.getStringArrayExtra("newmembers");
						try {
							//create group
							EMGroupManager.EMGroupOptions option = new EMGroupManager.EMGroupOptions();
							option.maxUsers = 200;
							String reason = NewGroupActivity.this.getString(R.string.invite_join_group);
							// The invite reason is the current user's id, then the invite string,
							// then the group name.
							reason = EMClient.getInstance().getCurrentUser() + reason + groupName;
							// Public and checked gives PublicJoinNeedApproval, and public and
							// unchecked gives PublicOpenJoin. Private and checked gives
							// PrivateMemberCanInvite, and private and unchecked gives
							// PrivateOnlyOwnerInvite.
							if (oBinding.sbGroupWhetherPublic.isChecked()){
								option.style = oBinding.sbGroupOpenMembersInvited.isChecked() ? EMGroupManager.EMGroupStyle.EMGroupStylePublicJoinNeedApproval : EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
							}else{
								option.style = oBinding.sbGroupOpenMembersInvited.isChecked() ? EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite : EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
							}
							final EMGroup group = EMClient.getInstance().groupManager().createGroup(groupName, desc, members, reason, option);
							
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
									if (group != null) {
										// RESULT_OK tells the caller that a group was created.
										setResult(RESULT_OK);
										finish();
									} else {
										// When no group is returned, the failure text is shown
										// without its last character. The exception branch instead
										// appends the SDK message after the full text.
										Toast.makeText(NewGroupActivity.this, createGroupFailedText.substring(0, createGroupFailedText.length()-1), Toast.LENGTH_LONG).show();
									}
								}
							});
						} catch (final HyphenateException e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
									Toast.makeText(NewGroupActivity.this, createGroupFailedText + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
								}
							});
						}
				}
			}).start();
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the public switch changes the label; toggling the invite switch needs no text
		// update.
		if (buttonView.equals(oBinding.sbGroupWhetherPublic)){
			if (isChecked){
				oBinding.tvGroupOpenMembersInvited.setText(R.string.join_need_owner_approval);
			}else{
				oBinding.tvGroupOpenMembersInvited.setText(R.string.Open_group_members_invited);
			}
		}
	}

	@Override
	public void onClicked(View v, int action, String extra) {
		if (action == GCommonTitleBar.ACTION_LEFT_BUTTON){
			onBackPressed();
		}else if (action == GCommonTitleBar.ACTION_RIGHT_TEXT){
			String name = oBinding.etGroupName.getText().toString();
			// An empty name opens an alert and nothing else. Otherwise the picker is started with
			// request code 0 and the name under "groupName".
			if(TextUtils.isEmpty(name)) {
				new MaterialDialog.Builder(this).content(R.string.Group_name_cannot_be_empty).positiveText(R.string.ok).build().show();
			} else {
				// select from contact list
				startActivityForResult(new Intent(this, GroupPickContactsActivity.class)
				        .putExtra("groupName", name), 0);
			}
		}
	}
}
