/*
 * Stores four chat switches in one private SharedPreferences file, each read and written by its
 * own getter and setter pair. Every switch reads as true until a false value has been saved.
 * Setters save through apply, so the getters see the new value at once while the disk write
 * happens in the background and no success result is returned.
 */
package org.sellerix.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天相关的设置 (消息通知, 声音, 震动, 退群删除消息), 保存在 SharedPreferences 中
 */
public class EaseModel {
    /**
     * Renaming this file or any key below orphans the saved values, and the getters fall back to
     * true.
     */
    private static final String PREFERENCE_NAME = "ease_model";
    private static final String KEY_MSG_NOTIFICATION = "setting_msg_notification";
    private static final String KEY_MSG_SOUND = "setting_msg_sound";
    private static final String KEY_MSG_VIBRATE = "setting_msg_vibrate";
    private static final String KEY_DELETE_MESSAGES_AS_EXIT_GROUP = "setting_delete_messages_as_exit_group";

    private final SharedPreferences preferences;

    public EaseModel(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getSettingMsgNotification() {
        return preferences.getBoolean(KEY_MSG_NOTIFICATION, true);
    }

    public void setSettingMsgNotification(boolean enabled) {
        preferences.edit().putBoolean(KEY_MSG_NOTIFICATION, enabled).apply();
    }

    public boolean getSettingMsgSound() {
        return preferences.getBoolean(KEY_MSG_SOUND, true);
    }

    public void setSettingMsgSound(boolean enabled) {
        preferences.edit().putBoolean(KEY_MSG_SOUND, enabled).apply();
    }

    public boolean getSettingMsgVibrate() {
        return preferences.getBoolean(KEY_MSG_VIBRATE, true);
    }

    public void setSettingMsgVibrate(boolean enabled) {
        preferences.edit().putBoolean(KEY_MSG_VIBRATE, enabled).apply();
    }

    public boolean isDeleteMessagesAsExitGroup() {
        return preferences.getBoolean(KEY_DELETE_MESSAGES_AS_EXIT_GROUP, true);
    }

    public void setDeleteMessagesAsExitGroup(boolean delete) {
        preferences.edit().putBoolean(KEY_DELETE_MESSAGES_AS_EXIT_GROUP, delete).apply();
    }
}
