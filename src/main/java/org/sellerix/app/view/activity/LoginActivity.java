/*
 * Logs in in two steps. login checks that the phone number and password are filled in and posts
 * them to the user service. On success it saves the phone number, the password and the returned
 * chat id, and sets the "isHaveLogin" flag; loginChat then signs in to the chat service with that
 * chat id and the same password. The progress dialog opens before the first request and closes on
 * each error path and on final success, where the main screen opens and this one finishes. The
 * register and forgot-password links only navigate.
 */
package org.sellerix.app.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.sellerix.app.R;
import org.sellerix.app.databinding.EmActivityLoginBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.app.service.response.LoginResponse;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.navigation.ActivityNavigator;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

/**
 * 登录: 手机号和密码登录服务器(mmr.php, mod=login), 再登录聊天服务, 进入首页
 */
public class LoginActivity extends GBaseActivity<EmActivityLoginBinding> implements View.OnClickListener {

    @Override
    protected int setContentLayout() {
        return R.layout.em_activity_login;
    }

    @Override
    protected void initView(View contentView) {
        oBinding.btnLoginSubmit.setOnClickListener(this);
        oBinding.tvLoginRegister.setOnClickListener(this);
        oBinding.tvLoginFindPwd.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_submit:
                login();
                break;
            case R.id.tv_login_register:
                ActivityNavigator.navigateTo(context, RegisterFirstActivity.class);
                break;
            case R.id.tv_login_find_pwd:
                ActivityNavigator.navigateTo(context, FindPasswordFirstActivity.class);
                break;
        }
    }

    private void login() {
        final String mobile = getTextValue(oBinding.etLoginAccount);
        final String password = getTextValue(oBinding.etLoginPwd);
        // The empty checks run before any network call, so missing input never opens the progress
        // dialog.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.login_pwd_hint);
            return;
        }
        showProgressDialog();
        // The "login" argument is the request's mode value.
        Call<LoginResponse> call = getService(UserService.class).login("login", mobile, password);
        call.enqueue(new GCallBack<LoginResponse>() {
            @Override
            public void onSuccessed(Call<LoginResponse> call, LoginResponse result) {
                // These values are written before the chat login finishes. If the chat login then
                // fails, the flag already reads "true", and the main screen will try the chat
                // login again with the saved chat id.
                PreferencesUtils.setString("user_name", mobile);
                PreferencesUtils.setString("user_password", password);
                PreferencesUtils.setString("user_im_id", result.getSignid());
                SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
                editor.putString("isHaveLogin", "true");
                editor.apply();
                // The chat account is the server-issued sign id, not the phone number, and it logs
                // in with the same password.
                loginChat(result.getSignid(), password);
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                showToast(message);
            }

            @Override
            public void onFailed(Throwable t) {
                dismissProgressDialog();
                showToast(R.string.comm_requesting_failed);
            }
        });
    }

    private void loginChat(String imId, String password) {
        EMClient.getInstance().login(imId, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                dismissProgressDialog();
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int code, String error) {
                // When the chat login fails, the dialog closes and the chat service's message is
                // shown; the user stays on this screen.
                dismissProgressDialog();
                showToast(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
