/*
 * Holds the application Context and one private preferences file as static state, set by init. The
 * getters and setters read and write that file, and RetrofitManager takes its Context from here.
 * Every accessor needs init to have run first; otherwise the static fields are still null.
 */
package org.sellerix.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.sellerix.library.GApplication;

/**
 * 全局偏好设置, 由 GApplication 初始化
 */
public class PreferencesUtils {
    public static final String PREFERENCE_NAME = "sellerix";

    private static Context context;
    private static SharedPreferences preferences;

    public static void init(GApplication application) {
        // Calling init again replaces both the stored context and the preferences file.
        context = application;
        preferences = application.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(String key) {
        // Returns null when the key is absent.
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        // apply() saves in the background, but the new value can be read at once in this process.
        preferences.edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        // Returns -1 when the key is absent, so a missing key cannot be told apart from a stored
        // -1.
        return preferences.getInt(key, -1);
    }

    public static void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
