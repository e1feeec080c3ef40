/*
 * Drives the settings screen through its notification switches, the blacklist page and the offline
 * push nickname page. Each test checks that a change outlives a relaunch of its screen or reaches
 * the chat client. Every launch builds a fresh activity, so only what the screens store carries a
 * value from one launch to the next.
 */
package org.sellerix.app.view.activity;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.EMCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTest {
    /**
     * Reads a switch's checked state; the cast only holds for ids of CompoundButton views.
     */
    private static boolean checked(SettingActivity setting, int id) {
        return ((CompoundButton) setting.findViewById(id)).isChecked();
    }

    @Test
    public void aSwitchKeepsItsValueWhenTheScreenIsReopened() {
        SettingActivity setting = launch(SettingActivity.class);
        // The vibrate switch starts on, so one click turns it off. The sound switch is never
        // touched, so it must still read on after the relaunch.
        assertTrue(checked(setting, R.id.sb_setting_new_msg_notity_vibrate));
        click(setting, R.id.sb_setting_new_msg_notity_vibrate);
        SettingActivity reopened = launch(SettingActivity.class);
        assertFalse(checked(reopened, R.id.sb_setting_new_msg_notity_vibrate));
        assertTrue(checked(reopened, R.id.sb_setting_new_msg_notity_sound));
    }

    @Test
    public void blacklistedUserCanBeRemoved() throws Exception {
        // The callbacks are empty and the test does not wait on them; it only needs the chat
        // client signed in before the blacklist is changed.
        EMClient.getInstance().login("im13800000001", "123456", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        // Seeds one blacklisted user before the settings screen opens, so the blacklist page shows
        // it as row 0.
        EMClient.getInstance().contactManager().addUserToBlackList("im13800000002", false);
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.rl_setting_black_list);
        BlacklistActivity blacklist = next(setting, BlacklistActivity.class);
        ListView list = (ListView) blacklist.findViewById(R.id.lv_black_list);
        assertEquals("im13800000002", list.getAdapter().getItem(0));
        // Clicking row 0 opens a confirmation dialog. Its positive button removes the user, and
        // idling the main looper runs any work posted meanwhile. Only then are the list and the
        // client's blacklist checked empty.
        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(EMClient.getInstance().contactManager().getBlackListUsernames().isEmpty());
    }

    @Test
    public void pushNicknameIsKeptInTheSettings() {
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.rl_setting_ios_nickname);
        OfflinePushNickActivity nick = next(setting, OfflinePushNickActivity.class);
        type(nick, R.id.et_offline_push_nick, "小张的手机");
        click(nick, R.id.btn_offline_push_save);
        // Saving finishes the nickname page. A fresh launch of that page must then show the saved
        // text in its field.
        assertTrue(nick.isFinishing());
        assertEquals("小张的手机", ProfileTest.text(launch(OfflinePushNickActivity.class), R.id.et_offline_push_nick));
    }
}
