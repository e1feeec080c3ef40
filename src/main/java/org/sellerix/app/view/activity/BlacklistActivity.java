/*
 * Shows the usernames blocked in the chat SDK's contact manager as a plain list and lets the user
 * remove one after confirming in a dialog. initView wires the title bar's back button and attaches
 * an adapter backed by the blackList field, and initData refills that list from the contact
 * manager. initData uses the adapter, so it must run after initView has created it. A removal runs
 * on an IO thread and reports back on the main thread, where success reloads the list and failure
 * shows a toast.
 */
package org.sellerix.app.view.activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.databinding.EmActivityBlackListBinding;
import org.sellerix.widget.GCommonTitleBar;
import org.sellerix.widget.dialog.DialogAction;
import org.sellerix.widget.dialog.MaterialDialog;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 黑名单: 列出聊天里拉黑的用户, 点击一项可移出黑名单
 **/
public class BlacklistActivity extends GBaseActivity<EmActivityBlackListBinding> implements AdapterView.OnItemClickListener {

    /**
     * The adapter is built on this same list, so the list is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private final List<String> blackList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int setContentLayout() {
        return R.layout.em_activity_black_list;
    }

    @Override
    protected void initView(View contentView) {
        oBinding.tbarBlackList.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only the left title-bar button is handled; other actions are ignored.
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                }
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, blackList);
        oBinding.lvBlackList.setAdapter(adapter);
        oBinding.lvBlackList.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Cleared first so a reload after a removal doesn't keep the old names.
        blackList.clear();
        blackList.addAll(EMClient.getInstance().contactManager().getBlackListUsernames());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read at click time and held final for the callbacks, since the list may be reloaded
        // before the dialog is confirmed.
        final String username = blackList.get(position);
        new MaterialDialog.Builder(this)
                .content("将 " + username + " 移出黑名单？")
                .negativeText("取消")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                try {
                                    // A blocking SDK call, which is why the Observable subscribes
                                    // on Schedulers.io below.
                                    EMClient.getInstance().contactManager().removeUserFromBlackList(username);
                                    subscriber.onNext(true);
                                } catch (HyphenateException e) {
                                    // The exception is turned into false rather than onError, so
                                    // the one-action subscriber handles failure.
                                    subscriber.onNext(false);
                                }
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean result) {
                                        // Success reloads the whole list from the SDK rather than
                                        // removing the row locally.
                                        if (result) {
                                            initData();
                                        } else {
                                            showToast("移出黑名单失败");
                                        }
                                    }
                                });
                    }
                })
                .build()
                .show();
    }
}
