/*
 * Chooses the first screen. It asks the server for a launch ad and opens the ad screen with it
 * when one is returned; otherwise it goes to the main or login screen based on a stored flag.
 * Every outcome of the request ends by finishing this screen, so it does not stay in the back
 * stack.
 */
package org.sellerix.app.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import org.sellerix.app.R;
import org.sellerix.app.bean.LaunchAdBean;
import org.sellerix.app.databinding.ActivityLaunchBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.navigation.ActivityNavigator;

import retrofit2.Call;

/**
 * 启动页: 有启动广告时打开广告页, 否则按登录状态进入首页或登录页
 */
public class LaunchActivity extends GBaseActivity<ActivityLaunchBinding> {

    @Override
    protected int setContentLayout() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initView(View contentView) {
    }

    @Override
    protected void initData() {
        Call<GResponse<LaunchAdBean>> call = getService(UserService.class).getLaunchAd();
        call.enqueue(new GCallBack<GResponse<LaunchAdBean>>() {
            @Override
            public void onSuccessed(Call<GResponse<LaunchAdBean>> call, GResponse<LaunchAdBean> result) {
                // A successful response with no data means there is no ad. When there is one, the
                // ad bean is passed whole as the "ad" extra.
                if (result.getData() == null) {
                    toMainActivity();
                    return;
                }
                Intent intent = new Intent(context, AdActivity.class);
                intent.putExtra("ad", result.getData());
                startActivity(intent);
                finish();
            }

            // Server errors and network failures are treated like "no ad", so start-up never waits
            // on the ad request.
            @Override
            public void onError(int code, String msg) {
                toMainActivity();
            }

            @Override
            public void onFailed(Throwable t) {
                toMainActivity();
            }
        });
    }

    private void toMainActivity() {
        // Only the exact string "true" in the "data" preferences counts as logged in; the login
        // screen writes it. A missing or other value, including "false" after logout, leads to the
        // login screen.
        String isHaveLogin = getSharedPreferences("data", MODE_PRIVATE).getString("isHaveLogin", null);
        if (!TextUtils.isEmpty(isHaveLogin) && isHaveLogin.equals("true")) {
            ActivityNavigator.navigateTo(context, MainActivity.class);
        } else {
            ActivityNavigator.navigateTo(context, LoginActivity.class);
        }
        finish();
    }
}
