package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;


/**
 * Stand-in for the Hyphenate chat SDK's client (not served by any registry; the chat service
 * can't be had): a small replacement of the service held in memory by this process. Every user
 * shares it, keyed by user name, so one user's invitations and messages wait for the next login
 * of the other. The app's back end checks passwords, so a login here only needs a user name and a
 * password. All state is guarded by EMClient.class.
 */
public class EMClient {
    static final int USER_NOT_LOGIN = 201;
    static final int INVALID_INPUT = 205;
    private static final EMClient INSTANCE = new EMClient();

    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        synchronized (EMClient.class) {
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                callback.onError(INVALID_INPUT, "user name and password are required");
                return;
            }
            currentUser = username;
        }
        contactManager.deliverInvitations(username);
        callback.onSuccess();
    }

    public void logout(boolean unbindToken) {
        synchronized (EMClient.class) {
            currentUser = null;
        }
    }

    public boolean isLoggedInBefore() {
        return getCurrentUser() != null;
    }

    public String getCurrentUser() {
        synchronized (EMClient.class) {
            return currentUser;
        }
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    /** The logged-in user, or a refusal; callers hold EMClient.class. */
    String requireUser() throws HyphenateException {
        if (currentUser == null) throw new HyphenateException(USER_NOT_LOGIN, "not logged in");
        return currentUser;
    }
}
