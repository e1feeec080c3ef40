/*
 * Drives the first registration step: checking an 11-digit mobile number, requesting a
 * verification code and confirming the code the user enters before handing both to the second
 * step. Sending a code is a two-request exchange. The server returns a random number, calCode
 * derives a value from it and the phone's last six digits, and checkRandomCode posts that value
 * back. The shared 60-second timer locks the send button during this exchange, and every failure
 * path releases it early. The next button checks the typed code with the server before
 * RegisterSecondActivity is opened.
 */
package org.sellerix.app.view.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import org.sellerix.app.R;
import org.sellerix.app.databinding.EmActivityRegisterBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.GSCallBack;
import org.sellerix.library.api.GSResponse;
import org.sellerix.widget.GCommonTitleBar;

import retrofit2.Call;

public class RegisterFirstActivity extends GBaseActivity<EmActivityRegisterBinding> {

    /*
     * countdown timer of 60s before the code can be sent again
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

        // Each one-second tick keeps the send button disabled, so a second request cannot start
        // while the countdown runs.
        @Override
        public void onTick(long millisUntilFinished) {
            oBinding.tvRegisterSendCode.setEnabled(false);
            // Integer division drops the remainder, so 59400 ms left shows as 59 seconds.
            String resend = String.format(getString(R.string.register_code_send_delay), millisUntilFinished / 1000);
            oBinding.tvRegisterSendCode.setText(resend);
        }

        @Override
        public void onFinish() {
            // Also called directly by the error paths after cancel(), because cancel() alone
            // leaves the button disabled with countdown text.
            oBinding.tvRegisterSendCode.setEnabled(true);
            oBinding.tvRegisterSendCode.setText(R.string.register_code_send);
        }
    };

    @Override
    protected int setContentLayout() {
        return R.layout.em_activity_register;
    }

    @Override
    protected void initView(View contentView) {
        oBinding.tbarRegister.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    RegisterFirstActivity.this.onBackPressed();
                }

            }
        });

        // The error appears only when the field loses focus with an invalid number, so it is not
        // shown while typing; a valid number clears it in either focus state.
        oBinding.etRegisterAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isValidMobileNumber()) {
                    oBinding.etRegisterAccount.setError(null);
                } else {
                    if (!hasFocus) {
                        oBinding.etRegisterAccount.setError(getString(R.string.register_mobile_error));
                    }
                }
            }
        });

        oBinding.tvRegisterSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //start timer
                if (isValidMobileNumber()) {
                    // The countdown starts before the request and only for a valid number, so an
                    // invalid number leaves the button enabled while sendValidCode shows the field
                    // error.
                    timer.start();
                }
                sendValidCode();
            }
        });

        oBinding.btnRegisterNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked before the code, so only one problem is reported per
                // press.
                if (!isValidMobileNumber()) {
                    oBinding.etRegisterAccount.setError(getString(R.string.register_mobile_error));
                    oBinding.etRegisterAccount.requestFocus();
                } else if (!isValidCode()) {
                    showToast(R.string.register_code_empty);
                } else {
                    // Only a non-empty code reaches the server; an empty one is caught locally.
                    checkValidCode();
                }
            }
        });

        oBinding.tvRegisterProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebViewActivity.to(context,
                        "用户注册协议", "http://www.registerapp.example/m/personal/license.html");
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so none touch the binding after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }


    private boolean isValidMobileNumber() {
        String mobile = getTextValue(oBinding.etRegisterAccount);
        // Both the length and the phone pattern must pass; "1380012345" fails on length alone.
        return (mobile.length() == 11 && Patterns.PHONE.matcher(mobile).matches());
    }

    private boolean isValidCode() {
        String code = getTextValue(oBinding.etRegisterCode);
        return (code.length() > 0);
    }

    /*
     * send validation code
     */
    private void sendValidCode() {
        //check mobile number
        if (!isValidMobileNumber()) {
            oBinding.etRegisterAccount.setError(getString(R.string.register_mobile_error));
            oBinding.etRegisterAccount.requestFocus();
            return;
        }
        // Read again after validation; the callbacks below capture this value, not later edits to
        // the field.
        final String phone = getTextValue(oBinding.etRegisterAccount);
        Call<GSResponse> call = getService(UserService.class).getRandomCode(phone);
        call.enqueue(new GSCallBack<GSResponse>() {
            @Override
            public void onSuccessed(Call<GSResponse> call, GSResponse result) {
                String randomCode = result.getCode();
                /**
                 * 判断用户输入的手机号和获得的返回数据是否为空，若为空则不继续
                 */
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(randomCode)) {
                    // Returns silently, so the countdown keeps running even though no code was
                    // checked.
                    return;
                } else {
                    String calCode = calCode(phone, randomCode);
                    // The server confirms delivery only after receiving the derived value, so the
                    // success toast comes from checkRandomCode, not here.
                    checkRandomCode(calCode);
                }
            }

            @Override
            public void onError(int code, String message) {
                timer.cancel();
                timer.onFinish();
                // Error code 112 gets a fixed account-taken message; any other error shows the
                // server's own message.
                if (code == 112) {
                    showToast("该账号已被注册，请更换手机号重试");
                } else {
                    showToast(message);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                timer.cancel();
                timer.onFinish();
                showToast(R.string.comm_requesting_failed);//联网故障，请重试
            }
        });
    }

    /*
     * 验证生成的code
     */
    private void checkRandomCode(String calCode) {
        final String phone = getTextValue(oBinding.etRegisterAccount);
        // "register" is passed as a fixed purpose string alongside the phone and derived value.
        Call<GSResponse> call = getService(UserService.class).checkRandomCode(phone, calCode, "register");
        call.enqueue(new GSCallBack<GSResponse>() {
            @Override
            public void onSuccessed(Call<GSResponse> call, GSResponse result) {
                showToast("验证码发送成功");
            }

            @Override
            public void onError(int code, String message) {
                timer.cancel();
                timer.onFinish();
                if (code == 112) {
                    showToast("该账号已被注册，请更换手机号重试");
                } else {
                    // Unlike sendValidCode, any error other than 112 shows the generic
                    // request-failed text, not the server message.
                    showToast(R.string.comm_requesting_failed);//联网故障，请重试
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

    /*
     * check the entered verification code, then go to the second step
     */
    private void checkValidCode() {
        final String mobile = getTextValue(oBinding.etRegisterAccount);
        final String code = getTextValue(oBinding.etRegisterCode);
        Call<GResponse> call = getService(UserService.class).checkVerficationCode(mobile, code);
        call.enqueue(new GCallBack<GResponse>() {
            @Override
            public void onSuccessed(Call<GResponse> call, GResponse result) {
                // The code field is cleared before leaving, so returning from the second step
                // needs a fresh code.
                oBinding.etRegisterCode.setText("");//重置
                RegisterSecondActivity.into(context, mobile, code);
            }

            @Override
            public void onError(int code, String message) {
                // Every server error is reported as a wrong code, whatever its code or message.
                showToast("验证码错误,请重新输入");
            }

            @Override
            public void onFailed(Throwable t) {
                showToast(R.string.comm_requesting_failed);
            }
        });
    }

    /*
     * 生成正确的验证码
     */
    private String calCode(String phone, String code) {
        // Takes the last six characters; the 11-digit check done earlier guarantees the substring
        // is in range.
        String tp = phone.substring(phone.length() - 6, phone.length());
        long tpint = Long.parseLong(tp);
        // A non-numeric server code throws NumberFormatException here, inside the success
        // callback.
        long cint = Long.parseLong(code);
        // For phone 13800123456 and code "7": 123456 × 7 = 864192.
        long tpssCode = tpint * cint;
        String tpsCode = tpssCode + "";
        char[] tpArray = tpsCode.toCharArray();
        String finalCode = "";
        // The digits are reversed, so 864192 becomes "291468"; trailing zeros become leading ones,
        // so 1200 would give "0021".
        for (int i = tpArray.length - 1; i >= 0; i--) {
            finalCode += tpArray[i];
        }
        return finalCode;
    }

}
