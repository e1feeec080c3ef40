/*
 * Shows another user's profile, identified by the chat id passed in the "userId" extra, and offers
 * actions based on whether that id is in the local contact list. initData loads the profile from
 * the server and keeps the first returned User in currentUser; the nickname and zone rows do
 * nothing until that load has succeeded. The main button either opens ChatActivity for an existing
 * contact or sends a contact request through the EMClient contact manager on a background thread.
 * A nickname edit goes out to SetUserProfileActivity and comes back through onActivityResult,
 * which sends the new value to the server and updates the screen and the cached EaseUser.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

import org.sellerix.app.EaseHelper;
import org.sellerix.app.R;
import org.sellerix.app.bean.User;
import org.sellerix.app.databinding.ActivityFriendInfoBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.navigation.ActivityNavigator;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.GCommonTitleBar;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FriendInfoActivity extends GBaseActivity<ActivityFriendInfoBinding>
        implements GCommonTitleBar.OnTitleBarListener, View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise a result from the nickname editor.
     */
    private static final int CODE_SET_NICKNAME = 0x01;

    /**
     * Chat id of the shown user, read from the intent. It is used for the contact-list check and
     * is the id passed to the chat screen and to addContact.
     */
    private String toChatUserName;

    /**
     * Stays null until loadUserInfo gets a non-empty list, so each click action that needs profile
     * data checks it first.
     */
    private User currentUser;

    /**
     * Stores the chat id under "userId", the key that initData reads back.
     */
    public static void into(Context context, String chatId) {
        Intent intent = new Intent(context, FriendInfoActivity.class);
        intent.putExtra("userId", chatId);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_friend_info;
    }

    @Override
    protected void initView(View contentView) {
        oBinding.tbarFriendInfo.setListener(this);
        oBinding.btnFriendInfoChat.setOnClickListener(this);
        oBinding.rlInfoBase.setOnClickListener(this);
        oBinding.rlInfoZone.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        toChatUserName = getIntent().getStringExtra("userId");
        loadUserInfo(toChatUserName);
        // Only the button label changes here. The click handler repeats the contact check to
        // choose between inviting and chatting.
        if (!EaseHelper.getInstance().getContactList().containsKey(toChatUserName)) {
            oBinding.btnFriendInfoChat.setText("加为好友");
        }
    }

    @Override
    public void onClicked(View v, int action, String extra) {
        if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_info_base:
                // Opens the editor prefilled with the current nickname, and the edited value
                // returns with CODE_SET_NICKNAME.
                if (currentUser != null) {
                    SetUserProfileActivity.Extra nickExtra = new SetUserProfileActivity.Extra();
                    nickExtra.setTitle("设置昵称");
                    nickExtra.setHint("请输入好友昵称");
                    nickExtra.setValue(currentUser.getCname());
                    nickExtra.setInputType(InputType.TYPE_CLASS_TEXT);
                    nickExtra.setRequestCode(CODE_SET_NICKNAME);
                    SetUserProfileActivity.to(this, nickExtra);
                }
                break;
            case R.id.rl_info_zone:
                if (currentUser != null) {
                    // Opens a web page with an empty title whose address ends with this user's
                    // server id.
                    CommonWebViewActivity.to(context, "",
                            "http://www.site.example/m/index.php?mod=userRelease&userid="
                                    + currentUser.getUserid());
                }
                break;
            case R.id.btn_friend_info_chat:
                // The check runs on each click, so the button opens chat only once the id is in
                // the contact list, even if the label was changed to add-friend earlier.
                if (!EaseHelper.getInstance().getContactList().containsKey(toChatUserName)) {
                    sendFriendInvitation();
                } else {
                    Bundle args = new Bundle();
                    args.putString("userId", toChatUserName);
                    // The chat screen receives the id under the same "userId" key.
                    ActivityNavigator.navigateTo(context, ChatActivity.class, 0, args);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits are ignored, and a confirmed edit returns the new nickname under
        // "output".
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_SET_NICKNAME:
                    updateFriendNickName(data.getStringExtra("output"));
                    break;
            }
        }
    }

    private void loadUserInfo(String imId) {
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        // The logged-in user's name from preferences is sent along with the target id. The call
        // returns a list, and only its first entry is used.
        String userId = PreferencesUtils.getString("user_name");
        Call<GResponse<List<User>>> call = service.getUserInfos(userId, imId);
        call.enqueue(new GCallBack<GResponse<List<User>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<User>>> call, GResponse<List<User>> result) {
                if (!ListUtils.isEmpty(result.getData())) {
                    User user = result.getData().get(0);
                    if (user != null) {
                        currentUser = user;
                        String nickname = currentUser.getCname();
                        // Each field overwrites its label only when non-empty, so the layout's
                        // default text stays in place for missing values.
                        if (!TextUtils.isEmpty(nickname)) {
                            oBinding.tvInfoNickname.setText(nickname);
                        }
                        String mobile = currentUser.getMobile();
                        if (!TextUtils.isEmpty(mobile)) {
                            oBinding.tvInfoMobile.setText(mobile);
                        }
                        String email = currentUser.getEmail();
                        if (!TextUtils.isEmpty(email)) {
                            oBinding.tvInfoEmail.setText(email);
                        }
                        String gender = currentUser.getSex();
                        if (!TextUtils.isEmpty(gender)) {
                            oBinding.tvInfoGender.setText(gender);
                        }
                        EaseUserUtils.setUserAvatar(context, oBinding.ivInfoAvatar, currentUser.getLogo());
                    }

                }
            }

            @Override
            public void onError(int code, String message) {
                showToast(R.string.comm_requesting_failed);
            }

            @Override
            public void onFailed(Throwable t) {
                showToast(R.string.comm_requesting_failed);
            }
        });
    }

    private void updateFriendNickName(final String newNickName) {
        // Does nothing before the profile has loaded, because the server call needs the friend's
        // user id from currentUser.
        if (currentUser != null) {
            showProgressDialog();
            UserService service = RetrofitManager.getInstance().getService(UserService.class);
            String userId = PreferencesUtils.getString("user_name");
            Call<GResponse> call = service.updateFeiendNickName(userId, currentUser.getUserid(),
                    newNickName);
            call.enqueue(new GCallBack<GResponse>() {
                @Override
                public void onSuccessed(Call<GResponse> call, GResponse result) {
                    dismissProgressDialog();
                    // On success the label and the in-memory EaseUser nickname both change. The
                    // local update is skipped when EaseUserUtils has no entry for the chat id.
                    oBinding.tvInfoNickname.setText(newNickName);
                    EaseUser user = EaseUserUtils.getUserInfo(toChatUserName);
                    if (user != null) {
                        user.setNick(newNickName);
                    }

                }

                @Override
                public void onError(int code, String message) {
                    dismissProgressDialog();
                    showToast(R.string.comm_requesting_failed);
                }

                @Override
                public void onFailed(Throwable t) {
                    dismissProgressDialog();
                    showToast(R.string.comm_requesting_failed);
                }
            });
        }
    }

    public void sendFriendInvitation() {
        showProgressDialog();
        // addContact blocks and throws HyphenateException on failure, so it runs on the io
        // scheduler. Its outcome is turned into a boolean rather than an error, so the subscriber
        // runs on the main thread in both cases and picks the toast from that value.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    EMClient.getInstance().contactManager().addContact(toChatUserName, "");
                    subscriber.onNext(true);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    subscriber.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            showToast(R.string.send_successful);
                        } else {
                            showToast(R.string.Request_add_buddy_failure);
                        }
                        // Closes the dialog opened at the start once either result has been shown.
                        dismissProgressDialog();
                    }
                });
    }

}
