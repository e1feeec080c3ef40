/*
 * Shows the contact screen: the unread count of friend requests, three buttons leading to other
 * screens, and a list of contact chat ids. Each onResume rebuilds the list from EaseHelper's
 * contact map, sorted, then asks UserService for those contacts' profiles. The reply fills the
 * users map and the chat library's nicknames, and a redraw lets each row show the nickname and
 * avatar. Tapping a row opens the friend's details, and a long press offers to blacklist that
 * contact through the chat server.
 */
package org.sellerix.app.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sellerix.app.EaseHelper;
import org.sellerix.app.R;
import org.sellerix.app.bean.User;
import org.sellerix.app.db.InviteMessgeDao;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.activity.AddContactActivity;
import org.sellerix.app.view.activity.FriendInfoActivity;
import org.sellerix.app.view.activity.NewFriendsMsgActivity;
import org.sellerix.app.view.activity.NewGroupActivity;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.navigation.ActivityNavigator;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.GCommonTitleBar;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 通讯录: 新的朋友 (未读申请数), 新建群组, 添加好友, 以及联系人列表 (点击查看详细资料, 长按可加入黑名单)
 */
public class ContactListFragment extends Fragment implements View.OnClickListener {

    private TextView newFriends;
    /**
     * Holds chat ids only; rows look up the display name and avatar at bind time, so showing new
     * profiles needs just notifyDataSetChanged.
     */
    private ArrayAdapter<String> adapter;
    /** 联系人的资料 (服务器), 以聊天 id 为键 */
    private final Map<String, User> users = new HashMap<String, User>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        ((GCommonTitleBar) view.findViewById(R.id.tbar_contact_list)).setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    getActivity().onBackPressed();
                }
            }
        });
        newFriends = (TextView) view.findViewById(R.id.tv_contact_new_friends);
        newFriends.setOnClickListener(this);
        view.findViewById(R.id.tv_contact_new_group).setOnClickListener(this);
        view.findViewById(R.id.tv_contact_add).setOnClickListener(this);

        adapter = new ArrayAdapter<String>(getActivity(), R.layout.listitem_contact) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is; its name and avatar are both set again below, so
                // no earlier contact shows through.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.listitem_contact, parent, false);
                String name = getItem(position);
                // The name is the nickname on the chat library's user when present and non-empty,
                // otherwise the raw chat id; before profiles load a row shows the id, and once
                // loadUsers has set the nick it shows the nickname.
                EaseUser contact = EaseUserUtils.getUserInfo(name);
                ((TextView) row.findViewById(R.id.tv_contact_row_name)).setText(
                        contact != null && !TextUtils.isEmpty(contact.getNick()) ? contact.getNick() : name);
                // A contact whose profile has not been stored yet passes null as the logo.
                User user = users.get(name);
                EaseUserUtils.setUserAvatar(getContext(), (ImageView) row.findViewById(R.id.iv_contact_row_avatar),
                        user == null ? null : user.getLogo());
                return row;
            }
        };
        ListView listView = (ListView) view.findViewById(R.id.lv_contact_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                FriendInfoActivity.into(getActivity(), adapter.getItem(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                final String name = adapter.getItem(position);
                new AlertDialog.Builder(getActivity()).setItems(new String[]{"加入黑名单"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is taken when the item is tapped and used later for the
                        // toast, after the io work finishes.
                        final Context context = getActivity();
                        Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                try {
                                    EMClient.getInstance().contactManager().addUserToBlackList(name, false);
                                    subscriber.onNext(true);
                                } catch (HyphenateException e) {
                                    // A failure becomes onNext(false) rather than onError, so the
                                    // single success action below reports it.
                                    subscriber.onNext(false);
                                }
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean result) {
                                        // Success shows nothing and the list is not changed here;
                                        // it is rebuilt only on the next onResume.
                                        if (!result) {
                                            Toast.makeText(context, "加入黑名单失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                }).show();
                // Returning true consumes the long press, so the item click does not also open the
                // details screen.
                return true;
            }
        });
        return view;
    }

    /**
     * 每次回到页面都重新读取: 同意申请后联系人会变, 新的朋友页面会清零未读数
     */
    @Override
    public void onResume() {
        super.onResume();
        // The count comes from the local request database; at zero the label carries no number,
        // and 3 unread gives 新的朋友 (3).
        int unread = new InviteMessgeDao(getActivity()).getUnreadMessagesCount();
        newFriends.setText(unread > 0 ? "新的朋友 (" + unread + ")" : "新的朋友");
        // The ids are copied out of the key set and sorted in String order, which is
        // case-sensitive, so the list has a fixed order; clear then addAll replaces the whole list
        // each time.
        List<String> names = new ArrayList<String>(EaseHelper.getInstance().getContactList().keySet());
        Collections.sort(names);
        adapter.clear();
        adapter.addAll(names);
        // With no contacts no request is made, so an empty id string never reaches the server.
        if (!names.isEmpty()) {
            loadUsers(TextUtils.join(",", names));
        }
    }

    /**
     * 联系人的昵称 (含自己给好友设的昵称) 与头像
     */
    private void loadUsers(String signids) {
        // Sends the signed-in user's name from preferences and the comma-joined ids, for example
        // a,b,c for three contacts, in one call.
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        Call<GResponse<List<User>>> call = service.getUserInfos(PreferencesUtils.getString("user_name"), signids);
        call.enqueue(new GCallBack<GResponse<List<User>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<User>>> call, GResponse<List<User>> result) {
                // A reply that arrives after the fragment was detached, or that carries no data,
                // is dropped so the adapter is not touched.
                if (result.getData() == null || !isAdded()) {
                    return;
                }
                for (User user : result.getData()) {
                    // Each profile is stored by its signid, which has to match the chat ids in the
                    // list for the row lookup to find it; a later reply overwrites the entry for
                    // the same id.
                    users.put(user.getSignid(), user);
                    EaseUser contact = EaseUserUtils.getUserInfo(user.getSignid());
                    if (contact != null) {
                        // Writing cname into the chat library's user makes the row code above show
                        // it as the name.
                        contact.setNick(user.getCname());
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each of the three shortcut views opens its own screen; other ids do nothing.
        switch (v.getId()) {
            case R.id.tv_contact_new_friends:
                ActivityNavigator.navigateTo(getActivity(), NewFriendsMsgActivity.class);
                break;
            case R.id.tv_contact_new_group:
                ActivityNavigator.navigateTo(getActivity(), NewGroupActivity.class);
                break;
            case R.id.tv_contact_add:
                ActivityNavigator.navigateTo(getActivity(), AddContactActivity.class);
                break;
        }
    }
}
