/*
 * Shows a launch ad full-screen with a four-second countdown, then sends the user on to the next
 * screen. initData reads the "ad" parcelable, loads its image and starts the timer. The timer
 * ending, the skip button and a tap on a non-information ad all go through toMainActivity. A tap
 * on an information ad opens LaunchAdActivity instead. The timer is cancelled before each manual
 * exit and in onDestroy, so its onFinish cannot navigate a second time after the screen is left.
 */
package org.sellerix.app.view.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.hyphenate.easeui.utils.EaseUserUtils;

import org.sellerix.app.R;
import org.sellerix.app.bean.LaunchAdBean;
import org.sellerix.app.databinding.ActivityAdBinding;
import org.sellerix.library.navigation.ActivityNavigator;

public class AdActivity extends GBaseActivity<ActivityAdBinding> {
    private LaunchAdBean adBean;
    @Override
    protected int setContentLayout() {
        return R.layout.activity_ad;
    }


    @Override
    protected void initView(View contentView) {
        // Makes the window full-screen so the ad image covers the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        oBinding.rlAdSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timer.cancel();
                toMainActivity();
            }
        });

        oBinding.ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timer.cancel();
                String url = adBean.getUrl();
                // Information links open LaunchAdActivity with the id between "id=" and the next
                // "&" or "#". For example, "x.php?mod=information&id=42&t=1" gives "42".
                if (url.contains("mod=information")){
                    Intent intent = new Intent(context, LaunchAdActivity.class);
                    String[] params = url.split("id=");
                    String[] param = params[1].split("[&#]");
                    String id = param[0];
                    intent.putExtra("id", id);
                    startActivity(intent);
                    finish();
                }else {
                    toMainActivity();
                }
            }
        });
    }

    @Override
    protected void initData() {
        adBean = getIntent().getParcelableExtra("ad");
        EaseUserUtils.setImageUrlWithOutPlaceHolder(this, oBinding.ivAd, adBean.getImage());
        timer.start();//开始计时
    }

    /**
     * Any result delivered back to this activity leads on to the main or login screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        toMainActivity();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * This field initializer runs when the activity is constructed, before initView, so the click
     * listeners can always reach timer. The label shows whole seconds by integer division, for
     * example 2500 ms left shows "2秒".
     */
    private CountDownTimer timer = new CountDownTimer(4000, 1000) {
        public void onTick(long millisUntilFinished) {
            oBinding.tvAdTime.setText(millisUntilFinished /1000 + "秒");
        }

        public void onFinish() {
            toMainActivity();
        }
    };

    private void toMainActivity() {
        // Uses null as the default, so a missing key counts as logged out. Only the exact string
        // "true" opens MainActivity, and any other value opens LoginActivity.
        String isHaveLogin = getSharedPreferences("data", 0).getString("isHaveLogin",null);
        if(!TextUtils.isEmpty(isHaveLogin)&&isHaveLogin.equals("true")){
            ActivityNavigator.navigateTo(context, MainActivity.class);
        }else {
            ActivityNavigator.navigateTo(context, LoginActivity.class);
        }
        finish();
    }
}
