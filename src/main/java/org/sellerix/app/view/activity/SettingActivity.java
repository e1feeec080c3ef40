/*
 * Settings screen backed by the chat helper's model. initData copies the stored notification,
 * sound, vibrate and leave-group flags onto the switches, and each switch change writes back
 * through onCheckedChanged. The notification switch drives the other two: turning it on or off
 * also checks or unchecks sound and vibrate, whose own listeners then store those values, and it
 * shows or hides their rows. Two rows open the blacklist and offline push nickname screens, and
 * logout returns to MainActivity and marks the user as logged out in the "data" preferences.
 */
package org.sellerix.app.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import org.sellerix.app.EaseHelper;
import org.sellerix.app.EaseModel;
import org.sellerix.app.R;
import org.sellerix.app.databinding.ActivitySettingBinding;
import org.sellerix.library.navigation.ActivityNavigator;
import org.sellerix.widget.GCommonTitleBar;

/**
 * 设置页面
 **/
public class SettingActivity extends GBaseActivity<ActivitySettingBinding> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    /**
     * Set in initData; every switch listener writes through it to persist changes.
     */
    private EaseModel model;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(View contentView) {
        oBinding.tbarSetting.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case GCommonTitleBar.ACTION_LEFT_BUTTON:
                        onBackPressed();
                        break;
                }
            }
        });
        //黑名单列表
        oBinding.rlSettingBlackList.setOnClickListener(this);
        //苹果离线推送昵称
        oBinding.rlSettingIosNickname.setOnClickListener(this);
        oBinding.sbSettingNewMsgNotity.setOnCheckedChangeListener(this);
        oBinding.sbSettingNewMsgNotitySound.setOnCheckedChangeListener(this);
        oBinding.sbSettingNewMsgNotityVibrate.setOnCheckedChangeListener(this);
        oBinding.sbSettingAutoLogin.setOnCheckedChangeListener(this);
        oBinding.sbSettingExitGroup.setOnCheckedChangeListener(this);
        //退出登录
        oBinding.btnSettingExit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        model = EaseHelper.getInstance().getModel();
        // Read before the notification switch is set below: its listener turns sound and vibrate on.
        boolean sound = model.getSettingMsgSound();
        boolean vibrate = model.getSettingMsgVibrate();
        //是否打开消息通知
        if(model.getSettingMsgNotification()){
            oBinding.sbSettingNewMsgNotity.setChecked(true);
            oBinding.viewSettingNewMsgLine1.setVisibility(View.VISIBLE);
            oBinding.viewSettingNewMsgLine2.setVisibility(View.VISIBLE);
            oBinding.rlSettingNewMsgNotitySound.setVisibility(View.VISIBLE);
            oBinding.rlSettingNewMsgNotityVibrate.setVisibility(View.VISIBLE);
        }else{
            oBinding.sbSettingNewMsgNotity.setChecked(false);
            oBinding.viewSettingNewMsgLine1.setVisibility(View.GONE);
            oBinding.viewSettingNewMsgLine2.setVisibility(View.GONE);
            oBinding.rlSettingNewMsgNotitySound.setVisibility(View.GONE);
            oBinding.rlSettingNewMsgNotityVibrate.setVisibility(View.GONE);
        }
        //是否打开声音
        oBinding.sbSettingNewMsgNotitySound.setChecked(sound);
        //是否打开震动
        oBinding.sbSettingNewMsgNotityVibrate.setChecked(vibrate);
        //退出群组时是否删除消息
        oBinding.sbSettingExitGroup.setChecked(model.isDeleteMessagesAsExitGroup());
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_setting_black_list:
                ActivityNavigator.navigateTo(context, BlacklistActivity.class);
                break;
            case R.id.rl_setting_ios_nickname:
                ActivityNavigator.navigateTo(context, OfflinePushNickActivity.class);
                break;
            case R.id.btn_setting_exit:
                intent = new Intent(context, MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity in the task.
                // This screen is not finished here, so it goes away only if MainActivity is
                // already below it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("main_flag", 1);
                startActivity(intent);

                //清除登录状态缓存
                SharedPreferences pre = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = pre.edit();
                // The login flag is stored as the string "false", not as a boolean, so anything
                // reading it must compare strings.
                editor.putString("isHaveLogin","false");
                editor.apply();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switches are compared by identity, because one listener serves all five of them.
        if(buttonView.equals(oBinding.sbSettingNewMsgNotity)) {
            //是否打开消息通知
            model.setSettingMsgNotification(isChecked);
            // These calls fire the sound and vibrate branches below, which store the same value,
            // so turning notifications off also stores sound and vibrate off. CompoundButton fires
            // the listener only when the checked state actually changes.
            oBinding.sbSettingNewMsgNotitySound.setChecked(isChecked);
            oBinding.sbSettingNewMsgNotityVibrate.setChecked(isChecked);
            // The sound and vibrate rows and their divider lines are shown only while
            // notifications are on, the same way initData shows them.
            if(isChecked) {
                oBinding.viewSettingNewMsgLine1.setVisibility(View.VISIBLE);
                oBinding.viewSettingNewMsgLine2.setVisibility(View.VISIBLE);
                oBinding.rlSettingNewMsgNotitySound.setVisibility(View.VISIBLE);
                oBinding.rlSettingNewMsgNotityVibrate.setVisibility(View.VISIBLE);
            }else {
                oBinding.viewSettingNewMsgLine1.setVisibility(View.GONE);
                oBinding.viewSettingNewMsgLine2.setVisibility(View.GONE);
                oBinding.rlSettingNewMsgNotitySound.setVisibility(View.GONE);
                oBinding.rlSettingNewMsgNotityVibrate.setVisibility(View.GONE);
            }
        }else if(buttonView.equals(oBinding.sbSettingNewMsgNotitySound)) {
            //是否打开声音
            model.setSettingMsgSound(isChecked);
        }else if(buttonView.equals(oBinding.sbSettingNewMsgNotityVibrate)) {
            //设置震动
            model.setSettingMsgVibrate(isChecked);
        }else if(buttonView.equals(oBinding.sbSettingAutoLogin)) {
            //自动登录
        }else if(buttonView.equals(oBinding.sbSettingExitGroup)) {
            //设置离开群聊删除消息
            model.setDeleteMessagesAsExitGroup(isChecked);
        }
    }
}
