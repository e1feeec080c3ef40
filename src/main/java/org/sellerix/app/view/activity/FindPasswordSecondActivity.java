/*
 * Runs the second step of password recovery. It takes the mobile number and verification code that
 * the first step passed as intent extras, asks for a new password twice and sends all three to
 * modifyPassword. A progress dialog covers the request and is dismissed on success, error and
 * failure alike. On success the user is sent back to LoginActivity.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import org.sellerix.app.R;
import org.sellerix.app.databinding.ActivityFindPasswordSecondBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.widget.GCommonTitleBar;

import retrofit2.Call;

public class FindPasswordSecondActivity extends GBaseActivity<ActivityFindPasswordSecondBinding> {

    private static final String EXTRA_MOBILE = "mobile";
    private static final String EXTRA_CODE = "code";

    /**
     * Starts this screen with the number and code stored under EXTRA_MOBILE and EXTRA_CODE, the
     * keys requestModifyPassword reads back.
     */
    public static final void into(Activity activity, String mobile, String code) {
        Intent intent = new Intent(activity, FindPasswordSecondActivity.class);
        intent.putExtra(EXTRA_MOBILE, mobile);
        intent.putExtra(EXTRA_CODE, code);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_find_password_second;
    }

    @Override
    protected void initView(View contentView) {
        oBinding.tbarFindPwd.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                }
            }
        });
        oBinding.btnFindPwdSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = getTextValue(oBinding.etFindPwd);
                // An empty password is rejected before any comparison, and the confirmation must
                // then equal it exactly, case included.
                if (TextUtils.isEmpty(password)) {
                    showToast(R.string.login_pwd_hint);
                } else {
                    String passwordConform = getTextValue(oBinding.etFindPwdConform);
                    if (!password.equals(passwordConform)) {
                        showToast(R.string.register_pwd_oonform_error);
                    } else {
                        requestModifyPassword(password);
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
    }

    private void requestModifyPassword(String password) {
        // The extras are read when the request is made. getStringExtra returns null for either one
        // if the screen was started without into().
        String mobile = getIntent().getStringExtra(EXTRA_MOBILE);
        String code = getIntent().getStringExtra(EXTRA_CODE);
        showProgressDialog();
        Call<GResponse> call = getService(UserService.class)
                .modifyPassword(mobile, password, code);
        call.enqueue(new GCallBack<GResponse>() {
            @Override
            public void onSuccessed(Call<GResponse> call, GResponse result) {
                showToast("密码修改成功，请重新登录");
                dismissProgressDialog();
                Intent intent = new Intent(context, LoginActivity.class);
                // When a LoginActivity is already in the back stack, CLEAR_TOP finishes the
                // activities above it instead of stacking a new login screen on top of them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onError(int code, String message) {
                // Only codes 108 and 103 show a specific message. Other server errors just close
                // the dialog with no toast.
                if (code == 108) {
                    showToast("验证码错误，请重试");
                } else if (code == 103) {
                    showToast("该用户尚未注册");
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailed(Throwable t) {
                showToast(R.string.comm_requesting_failed);
                dismissProgressDialog();
            }
        });
    }

}
