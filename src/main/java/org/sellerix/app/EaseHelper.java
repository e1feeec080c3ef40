/*
 * Keeps chat state for the whole process in a lazily created singleton holding the application
 * context, the settings model and a cache of the current user's contacts. init must run first;
 * until then getModel returns null. After init, a contact listener turns each incoming friend
 * invitation into a stored record and raises the stored unread count by one. getContactList brings
 * the cache in line with the server and resets it whenever the logged-in account changes.
 */
package org.sellerix.app;

import android.content.Context;

import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;

import org.sellerix.app.db.InviteMessgeDao;
import org.sellerix.app.domain.InviteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天帮助类: 登录状态, 联系人, 设置, 以及把收到的好友申请存入本地数据库
 */
public class EaseHelper {
    private static EaseHelper instance;

    private Context appContext;
    /**
     * Null until init runs.
     */
    private EaseModel model;
    /** 联系人缓存, 以聊天 id 为键; 同一联系人保持同一个 EaseUser (昵称改在其上) */
    private final Map<String, EaseUser> contactList = new HashMap<String, EaseUser>();
    /**
     * Account whose contacts the cache holds; it is compared on each getContactList call so that
     * one account's entries are not returned for another.
     */
    private String contactListOwner;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized EaseHelper getInstance() {
        if (instance == null) {
            instance = new EaseHelper();
        }
        return instance;
    }

    /**
     * 在 Application.onCreate 中调用
     */
    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the helper does not hold on
        // to an activity.
        appContext = context.getApplicationContext();
        model = new EaseModel(appContext);
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            @Override
            public void onContactInvited(String username, String reason) {
                InviteMessage msg = new InviteMessage();
                msg.setFrom(username);
                msg.setReason(reason);
                // The timestamp is the device clock at the moment the invitation arrives.
                msg.setTime(System.currentTimeMillis());
                msg.setStatus(InviteMessage.STATUS_BEINVITED);
                InviteMessgeDao dao = new InviteMessgeDao(appContext);
                dao.saveMessage(msg);
                // Reads the count, adds one and writes it back; with 3 unread stored, it becomes
                // 4.
                dao.saveUnreadMessageCount(dao.getUnreadMessagesCount() + 1);
            }
        });
    }

    public EaseModel getModel() {
        return model;
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public String getCurrentUsernName() {
        return EMClient.getInstance().getCurrentUser();
    }

    /**
     * 当前用户的联系人; 未登录时为空
     */
    public synchronized Map<String, EaseUser> getContactList() {
        String me = getCurrentUsernName();
        // Logout (a null user) or a switch to another account empties the cache first. For
        // example, owner "a" with current user "b" clears the map and makes "b" the owner.
        if (me == null || !me.equals(contactListOwner)) {
            contactList.clear();
            contactListOwner = me;
        }
        if (me != null) {
            try {
                // The list is fetched from the server while this method's lock is held, so other
                // callers wait for the request to finish.
                List<String> names = EMClient.getInstance().contactManager().getAllContactsFromServer();
                // Drops names no longer on the server but keeps the existing EaseUser objects for
                // the rest, so changes made on them survive.
                contactList.keySet().retainAll(names);
                // Adds only names not yet cached. A cache of {a, b} and a server list of [b, c]
                // give {b, c}, with b the same object as before.
                for (String name : names) {
                    if (!contactList.containsKey(name)) {
                        contactList.put(name, new EaseUser(name));
                    }
                }
            } catch (HyphenateException e) {
                // On failure the cache keeps whatever it held after the owner check and is still
                // returned.
                e.printStackTrace();
            }
        }
        // Returns the live internal map, not a copy; callers see later updates, and any change
        // they make alters the cache.
        return contactList;
    }
}
