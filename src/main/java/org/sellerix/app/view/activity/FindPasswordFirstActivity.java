/*
 * Runs the first step of password recovery. The user enters an 11-character mobile number,
 * requests a verification code, types the code in and, once the server accepts it, moves on to
 * FindPasswordSecondActivity with the number and code. Requesting a code is a chain of two calls:
 * getRandomCode returns a value that calCode combines with the number's last six digits, and the
 * result goes to checkRandomCode with the purpose "forget". A shared 60-second CountDownTimer
 * locks the send button, and each failure path in the chain resets it at once.
 */
package org.sellerix.app.view.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import org.sellerix.app.R;
import org.sellerix.app.databinding.ActivityFindPasswordFirstBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.GSCallBack;
import org.sellerix.library.api.GSResponse;
import org.sellerix.widget.GCommonTitleBar;

import retrofit2.Call;

public class FindPasswordFirstActivity extends GBaseActivity<ActivityFindPasswordFirstBinding> {

    /**
     * Counts down 60 seconds in 1-second ticks. While it runs, the send button is disabled and
     * shows the whole seconds left, e.g. 42500 ms left shows 42 after integer division.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            oBinding.tvFindPwdSendCode.setEnabled(false);
            oBinding.tvFindPwdSendCode.setText(
                    String.format(getString(R.string.register_code_send_delay), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the send button. The error handlers also call this directly after cancel(),
            // because CountDownTimer.cancel() does not invoke onFinish.
            oBinding.tvFindPwdSendCode.setEnabled(true);
            oBinding.tvFindPwdSendCode.setText(R.string.register_code_send);
        }
    };

    @Override
    protected int setContentLayout() {
        return R.layout.activity_find_password_first;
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
        oBinding.etFindPwdMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A valid number clears any shown error at once, but an invalid one is flagged
                // only when focus leaves the field, so the user is not interrupted while still
                // typing.
                if (isValidMobileNumber()) {
                    oBinding.etFindPwdMobile.setError(null);
                } else {
                    if (!hasFocus) {
                        oBinding.etFindPwdMobile.setError(getString(R.string.register_mobile_error));
                    }
                }
            }
        });
        oBinding.tvFindPwdSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer starts only for a valid number, before the request is sent.
                // sendValidCode repeats the check and shows the field error itself when the check
                // fails.
                if (isValidMobileNumber()) {
                    timer.start();
                }
                sendValidCode();
            }
        });
        oBinding.btnFindPwdNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isValidMobileNumber()) {
                    oBinding.etFindPwdMobile.setError(getString(R.string.register_mobile_error));
                    oBinding.etFindPwdMobile.requestFocus();
                } else if (!isValidCode()) {
                    showToast(R.string.register_code_empty);
                } else {
                    checkValidCode();
                }
            }
        });

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer does not touch the binding after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    private boolean isValidMobileNumber() {
        String mobile = getTextValue(oBinding.etFindPwdMobile);
        // Requires exactly 11 characters that also match Android's generic phone pattern. calCode
        // relies on this length to take the last six characters without going out of range.
        return mobile.length() == 11 && Patterns.PHONE.matcher(mobile).matches();
    }

    private boolean isValidCode() {
        String code = getTextValue(oBinding.etFindPwdCode);
        return code.length() > 0;
    }

    private void sendValidCode() {
        if (!isValidMobileNumber()) {
            oBinding.etFindPwdMobile.setError(getString(R.string.register_mobile_error));
            oBinding.etFindPwdMobile.requestFocus();
        } else {
            final String phone = getTextValue(oBinding.etFindPwdMobile);
            Call<GSResponse> call = getService(UserService.class).getRandomCode(phone);
            call.enqueue(new GSCallBack<GSResponse>() {
                @Override
                public void onSuccessed(Call<GSResponse> call, GSResponse result) {
                    String randomCode = result.getCode();
                    // The chain continues only for a non-empty server value. Otherwise nothing
                    // happens and the countdown keeps running.
                    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(randomCode)) {
                        String calCode = calCode(phone, randomCode);
                        checkRandomCode(calCode);
                    }
                }

                @Override
                public void onError(int code, String message) {
                // Resets the button right away so the user can retry without waiting out the 60
                // seconds.
                timer.cancel();
                timer.onFinish();
                    // Error 112 gets its own fixed message, and any other server error gets the
                    // generic request-failed text.
                    if (code == 112) {
                        showToast("该账号已被注册，请更换手机号重试");
                    } else {
                        showToast(R.string.comm_requesting_failed);
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                timer.cancel();
                timer.onFinish();
                    showToast(R.string.comm_requesting_failed);
                }

            });
        }
    }

    /**
     * 校验验证码
     */
    private void checkRandomCode(String calCode) {
        final String phone = getTextValue(oBinding.etFindPwdMobile);
        // Sends the derived value with the purpose "forget". Success of this second call is what
        // tells the user that the code was sent.
        Call<GSResponse> call = getService(UserService.class).checkRandomCode(phone,
                calCode, "forget");
        call.enqueue(new GSCallBack<GSResponse>() {
            @Override
            public void onSuccessed(Call<GSResponse> call, GSResponse result) {
                showToast("验证码发送成功");
            }

            @Override
            public void onError(int code, String message) {
                timer.cancel();
                timer.onFinish();
                // Shows the server's message for every error except 112, which produces no toast
                // here.
                if (code != 112) {
                    showToast(message);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                timer.cancel();
                timer.onFinish();
                showToast(R.string.comm_requesting_failed);
            }

        });
    }

    /**
     * 检测验证码是否有效
     */
    private void checkValidCode() {
        final String mobile = getTextValue(oBinding.etFindPwdMobile);
        final String code = getTextValue(oBinding.etFindPwdCode);
        // Verifies the typed code against the number, and the flow advances only on success.
        Call<GResponse> call = getService(UserService.class).checkVerficationCode(mobile, code);
        call.enqueue(new GCallBack<GResponse>() {
            @Override
            public void onSuccessed(Call<GResponse> call, GResponse result) {
                // 清除输入后的code
                oBinding.etFindPwdCode.setText("");
                // Passes both the number and the code on, because the second step sends the code
                // again together with the new password.
                FindPasswordSecondActivity.into(context, mobile, code);
            }

            @Override
            public void onError(int code, String message) {
                // Every server error shows the same fixed wrong-code message, whatever its code.
                showToast("验证码错误,请重新输入");
            }

            @Override
            public void onFailed(Throwable t) {
                showToast(R.string.comm_requesting_failed);
            }
        });
    }

    private String calCode(String phone, String code) {
        // 匹配手机号后6位乘以code
        String tp = phone.substring(phone.length() - 6, phone.length());
        // Multiplies the last six digits by the server value and reverses the decimal digits. For
        // example, a number ending 123456 with code 7 gives 864192, returned as "291468". Leading
        // zeros drop on parsing (001234 becomes 1234), and trailing zeros of the product become
        // leading ones (300000 gives "000003"). A non-numeric code makes Long.parseLong throw
        // NumberFormatException.
        long tpint = Long.parseLong(tp);
        long cint = Long.parseLong(code);
        long tpssCode = tpint * cint;
        String tpsCode = tpssCode + "";
        char[] tpArray = tpsCode.toCharArray();
        // 反序输出
        String finalCode = "";
        for (int i = tpArray.length - 1; i >= 0; i--) {
            finalCode += tpArray[i];
        }
        return finalCode;
    }

}
