/*
 * Lets the user search for contacts by a key and send friend invitations. The title bar's search
 * submit and right text both call getContactListByKey, which runs searchContactByKey and loads the
 * results into the adapter. Tapping a row sends an invitation for that User through the chat SDK's
 * contact manager on an io thread. The result comes back to the main thread to update the row and
 * show a toast. Each request shows the progress dialog first and dismisses it on every outcome.
 */
package org.sellerix.app.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.User;
import org.sellerix.app.databinding.ActivityAddContactBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.adapter.SearchContactViewHolder;
import org.sellerix.library.adapter.AdapterClickListener;
import org.sellerix.library.adapter.GBaseAdapterBindingCompat;
import org.sellerix.library.adapter.GBaseViewHolder;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.widget.GCommonTitleBar;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddContactActivity extends GBaseActivity<ActivityAddContactBinding> {
    private GBaseAdapterBindingCompat<User> adapterContactList;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_add_contact;
    }

    @Override
    protected void initView(View contentView) {
        oBinding.tbarContactSearch.getCenterSearchEditText().setHint("请输入手机号/昵称");
        oBinding.tbarContactSearch.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: back, 6: search key submitted, 3: right text clicked
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    AddContactActivity.this.onBackPressed();
                } else if (action == GCommonTitleBar.ACTION_SEARCH_SUBMIT) {
                    getContactListByKey(extra);
                } else if (action == GCommonTitleBar.ACTION_RIGHT_TEXT){
                    // The right-text action reads the current field text, while search submit uses
                    // the text passed in as extra.
                    getContactListByKey(getTextValue(oBinding.tbarContactSearch.getCenterSearchEditText()));
                }
            }
        });

        oBinding.tbarContactSearch.getCenterSearchEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the right-hand search text disabled while the field is empty, so it can
                // only start a search once a key has been typed.
                oBinding.tbarContactSearch.getRightTextView().setEnabled(s.length()>0);
            }
        });

    }

    @Override
    protected void initData() {
        adapterContactList = new GBaseAdapterBindingCompat<>(context, SearchContactViewHolder.class);
        adapterContactList.setClickListener(new AdapterClickListener() {
            @Override
            public void onClick(GBaseViewHolder holder, View clickedView, int position) {
                // The clicked view's tag must hold the row's User, because any other tag makes
                // this cast throw ClassCastException.
                User user = (User) clickedView.getTag();
                sendFriendInvitation(user);
            }
        });
        oBinding.lvContactSearch.setAdapter(adapterContactList);
    }


    private void getContactListByKey(String key) {
        showProgressDialog();
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        Call<GResponse<List<User>>> call = service.searchContactByKey(key);
        call.enqueue(new GCallBack<GResponse<List<User>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<User>>> call, GResponse<List<User>> result) {
                dismissProgressDialog();
                // Replaces the whole list with the new results rather than appending them.
                adapterContactList.setItems(result.getData());
            }

            @Override
            public void onError(int code, String message) {
                // Both failure paths show the same toast and close the dialog.
                showToast(R.string.comm_requesting_failed);
                dismissProgressDialog();
            }

            @Override
            public void onFailed(Throwable t) {
                showToast(R.string.comm_requesting_failed);
                dismissProgressDialog();
            }
        });
    }


    public void sendFriendInvitation(final User user){
        showProgressDialog();
        // addContact blocks and throws HyphenateException, so it runs on Schedulers.io. A failure
        // is turned into false rather than onError, so both outcomes reach the single Action1. The
        // empty string is the invitation message.
        Observable.create(new Observable.OnSubscribe<Boolean>(){
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    EMClient.getInstance().contactManager().addContact(user.getSignid(), "");
                    subscriber.onNext(true);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    subscriber.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if(result) {
                            // Marks the User object taken from the tag as invited, then refreshes
                            // the adapter so the visible rows re-bind and show the change.
                            user.setInvited(true);
                            adapterContactList.notifyDataSetChanged();
                            showToast(R.string.send_successful);
                        } else {
                            showToast(R.string.Request_add_buddy_failure);
                        }
                        dismissProgressDialog();
                    }
                });
    }
}
