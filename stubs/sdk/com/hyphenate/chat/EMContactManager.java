/*
 * Keeps contacts, black lists and pending invitations in static maps that every instance shares,
 * and touches them only while holding EMClient.class; the calls that need a user throw code 201
 * while nobody is logged in.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Hyphenate chat SDK's contact manager (not served by any registry): contacts,
 * black lists and invitations of every user, in memory (see {@link EMClient}). addContact leaves
 * an invitation that the invited user gets at login and may accept, which makes both contacts;
 * a user who has blacklisted the sender gets no invitation.
 */
public class EMContactManager {
    private static final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
    private static final Map<String, Set<String>> blackLists = new HashMap<String, Set<String>>();
    /** Invited user -> inviter -> reason, until accepted or declined. */
    private static final Map<String, Map<String, String>> invitations = new HashMap<String, Map<String, String>>();
    /** Invited user -> inviter -> reason, until handed to a listener at login. */
    private static final Map<String, Map<String, String>> undelivered = new HashMap<String, Map<String, String>>();
    private EMContactListener listener;

    EMContactManager() {
    }

    static <V> V of(Map<String, V> map, String user, V empty) {
        if (!map.containsKey(user)) map.put(user, empty);
        return map.get(user);
    }

    static Set<String> blackListOf(String user) {
        return of(blackLists, user, new LinkedHashSet<String>());
    }

    public void addContact(String username, String reason) throws HyphenateException {
        synchronized (EMClient.class) {
            String me = EMClient.getInstance().requireUser();
            if (TextUtils.isEmpty(username) || username.equals(me)) {
                throw new HyphenateException(EMClient.INVALID_INPUT, "can't invite " + username);
            }
            if (blackListOf(username).contains(me)) return;
            of(invitations, username, new LinkedHashMap<String, String>()).put(me, reason);
            of(undelivered, username, new LinkedHashMap<String, String>()).put(me, reason);
        }
    }

    public void acceptInvitation(String username) throws HyphenateException {
        synchronized (EMClient.class) {
            String me = EMClient.getInstance().requireUser();
            if (!of(invitations, me, new LinkedHashMap<String, String>()).containsKey(username)) {
                throw new HyphenateException(EMClient.INVALID_INPUT, "no invitation from " + username);
            }
            invitations.get(me).remove(username);
            of(contacts, me, new LinkedHashSet<String>()).add(username);
            of(contacts, username, new LinkedHashSet<String>()).add(me);
        }
    }

    public void declineInvitation(String username) throws HyphenateException {
        synchronized (EMClient.class) {
            String me = EMClient.getInstance().requireUser();
            of(invitations, me, new LinkedHashMap<String, String>()).remove(username);
        }
    }

    public void deleteContact(String username) throws HyphenateException {
        synchronized (EMClient.class) {
            String me = EMClient.getInstance().requireUser();
            of(contacts, me, new LinkedHashSet<String>()).remove(username);
            of(contacts, username, new LinkedHashSet<String>()).remove(me);
        }
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        synchronized (EMClient.class) {
            return new ArrayList<String>(of(contacts, EMClient.getInstance().requireUser(), new LinkedHashSet<String>()));
        }
    }

    /** The logged-in user's black list; empty when nobody is logged in. */
    public List<String> getBlackListUsernames() {
        synchronized (EMClient.class) {
            String me = EMClient.getInstance().getCurrentUser();
            return me == null ? new ArrayList<String>() : new ArrayList<String>(blackListOf(me));
        }
    }

    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        synchronized (EMClient.class) {
            blackListOf(EMClient.getInstance().requireUser()).add(username);
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        synchronized (EMClient.class) {
            blackListOf(EMClient.getInstance().requireUser()).remove(username);
        }
    }

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }

    /**
     * Invitations reach the listener only here, when login calls it, unlike the real SDK, which
     * passes each invitation on as it arrives. If no listener is set yet, the waiting ones stay
     * until a later login.
     */
    void deliverInvitations(String user) {
        Map<String, String> waiting;
        synchronized (EMClient.class) {
            if (listener == null || !undelivered.containsKey(user)) return;
            waiting = undelivered.remove(user);
        }
        for (Map.Entry<String, String> invitation : waiting.entrySet()) {
            listener.onContactInvited(invitation.getKey(), invitation.getValue());
        }
    }
}
