package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK's chat manager (not served by any registry): conversations
 * of the in-memory chat service (see {@link EMClient}). A sent message lands in the sender's
 * conversation with the receiver and, unless the receiver has blacklisted the sender, in the
 * receiver's conversation with the sender.
 */
public class EMChatManager {
    /** User -> other user -> their conversation. */
    private static final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();

    EMChatManager() {
    }

    private static EMConversation conversation(String user, String other) {
        Map<String, EMConversation> all = EMContactManager.of(conversations, user, new HashMap<String, EMConversation>());
        if (!all.containsKey(other)) all.put(other, new EMConversation(other));
        return all.get(other);
    }

    /** Not sent while nobody is logged in. */
    public void sendMessage(EMMessage message) {
        synchronized (EMClient.class) {
            if (message.getFrom() == null) return;
            conversation(message.getFrom(), message.getTo()).add(message);
            if (!EMContactManager.blackListOf(message.getTo()).contains(message.getFrom())) {
                conversation(message.getTo(), message.getFrom()).add(message);
            }
        }
    }

    /** The logged-in user's conversation with username, or null while they have none. */
    public EMConversation getConversation(String username) {
        synchronized (EMClient.class) {
            Map<String, EMConversation> all = conversations.get(EMClient.getInstance().getCurrentUser());
            return all == null ? null : all.get(username);
        }
    }
}
