/*
 * Hosts seven tab screens and switches between them by hiding the current fragment and showing the
 * chosen one, or adding it the first time. Each tab therefore keeps its state once created. Tab
 * views and fragments share indices 0 to 6, and current holds the shown index. On creation it may
 * sign in to the chat service again with saved data. On creation and on each new intent it checks
 * for a logout request, which clears the stored login data and opens the login screen instead.
 */
package org.sellerix.app.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.sellerix.app.EaseHelper;
import org.sellerix.app.R;
import org.sellerix.app.databinding.ActivityMainBinding;
import org.sellerix.app.view.fragment.HomeCategoryFragment;
import org.sellerix.app.view.fragment.HomeCountryFragment;
import org.sellerix.app.view.fragment.HomeDiscoverFragment;
import org.sellerix.app.view.fragment.HomeLocalNewsFragment;
import org.sellerix.app.view.fragment.HomeMainFragment;
import org.sellerix.app.view.fragment.HomeMineFragment;
import org.sellerix.app.view.fragment.HomeStoreFragment;
import org.sellerix.library.utils.PreferencesUtils;

/**
 * 首页: 七个标签页(首页, 头条, 美丽乡村, 发布, 商家, 发现, 我的), 用 show/hide 切换;
 * 带 main_flag=1 打开时(设置页的退出登录)结束会话并回到登录页
 */
public class MainActivity extends GBaseActivity<ActivityMainBinding> implements View.OnClickListener {
    /**
     * Filled on first use by createFragment; a null slot means that tab has not been shown yet.
     */
    private final Fragment[] fragments = new Fragment[7];
    private TextView[] tabs;
    /**
     * -1 means no tab has been shown, so the first showTab has nothing to hide.
     */
    private int current = -1;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(View contentView) {
        tabs = new TextView[]{oBinding.tvMainTabHome, oBinding.tvMainTabNews, oBinding.tvMainTabCountry,
                oBinding.tvMainTabPublish, oBinding.tvMainTabStore, oBinding.tvMainTabDiscover, oBinding.tvMainTabMine};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // A logout request skips the chat re-login and the first tab, since the activity is
        // finishing.
        if (logoutIfAsked(getIntent())) {
            return;
        }
        String imId = PreferencesUtils.getString("user_im_id");
        // Signs in to the chat service only when not already logged in there and the login screen
        // saved a chat id; the result is ignored.
        if (!EaseHelper.getInstance().isLoggedIn() && !TextUtils.isEmpty(imId)) {
            EMClient.getInstance().login(imId, PreferencesUtils.getString("user_password", imId), new EMCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
        // Tab 0 is the home fragment, which comes from the default branch of createFragment.
        showTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current for later reads, and then the same main_flag check
        // as on creation runs.
        setIntent(intent);
        logoutIfAsked(intent);
    }

    @Override
    public void onClick(View v) {
        // Finds the index of the tapped view; showTab ignores a tap on the tab already shown.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old fragment is hidden and its tab turned black in the same transaction that shows
        // the new one. Going from tab 0 to tab 4 for the first time: fragment 0 is hidden, a new
        // store fragment is added to the container, tab 4 takes the primary color and current
        // becomes 4.
        if (current >= 0) {
            transaction.hide(fragments[current]);
            tabs[current].setTextColor(getResources().getColor(R.color.black));
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.fl_main_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // commitAllowingStateLoss lets the switch commit even after the state has been saved,
        // though the change is then not kept in that saved state.
        transaction.commitAllowingStateLoss();
        tabs[index].setTextColor(getResources().getColor(R.color.colorPrimary));
        current = index;
    }

    private Fragment createFragment(int index) {
        // Index 0, and any index outside 1 to 6, gives the home fragment.
        switch (index) {
            case 1:
                return new HomeLocalNewsFragment();
            case 2:
                return new HomeCountryFragment();
            case 3:
                return new HomeCategoryFragment();
            case 4:
                return new HomeStoreFragment();
            case 5:
                return new HomeDiscoverFragment();
            case 6:
                return new HomeMineFragment();
            default:
                return new HomeMainFragment();
        }
    }

    /**
     * main_flag 为 1 时退出聊天, 清除用户信息, 打开登录页
     */
    private boolean logoutIfAsked(Intent intent) {
        if (intent.getIntExtra("main_flag", 0) != 1) {
            return false;
        }
        // Logs out of the chat service, clears the three saved login values and sets the flag to
        // "false", so the launch screen goes to login next time.
        EMClient.getInstance().logout(true);
        PreferencesUtils.setString("user_name", null);
        PreferencesUtils.setString("user_password", null);
        PreferencesUtils.setString("user_im_id", null);
        SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("isHaveLogin", "false");
        editor.apply();
        Intent login = new Intent(context, LoginActivity.class);
        // CLEAR_TOP removes the activities above an existing login screen in the task, if there is
        // one.
        login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(login);
        finish();
        return true;
    }
}
