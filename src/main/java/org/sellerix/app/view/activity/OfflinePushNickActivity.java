/*
 * Edits the nickname used for offline push. initData loads the value stored under "push_nick" into
 * the field, and the save button writes the trimmed text back and closes the screen. The key is
 * public so other code can read the same setting.
 */
package org.sellerix.app.view.activity;

import android.view.View;

import org.sellerix.app.R;
import org.sellerix.app.databinding.EmActivityOfflinePushBinding;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.GCommonTitleBar;

/**
 * 离线推送昵称: 保存在应用的设置中
 **/
public class OfflinePushNickActivity extends GBaseActivity<EmActivityOfflinePushBinding> implements View.OnClickListener {

    public static final String KEY_PUSH_NICK = "push_nick";

    @Override
    protected int setContentLayout() {
        return R.layout.em_activity_offline_push;
    }

    @Override
    protected void initView(View contentView) {
        oBinding.tbarOfflinePush.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                }
            }
        });
        oBinding.btnOfflinePushSave.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        oBinding.etOfflinePushNick.setText(PreferencesUtils.getString(KEY_PUSH_NICK));
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed before it is saved, so an empty or blank field stores an empty
        // string.
        PreferencesUtils.setString(KEY_PUSH_NICK, oBinding.etOfflinePushNick.getText().toString().trim());
        showToast("保存成功");
        finish();
    }
}
