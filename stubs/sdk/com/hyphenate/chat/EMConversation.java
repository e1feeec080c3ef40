package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Hyphenate chat SDK's conversation (not served by any registry): one user's messages with one other user. */
public class EMConversation {
    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    /** Oldest first. */
    public List<EMMessage> getAllMessages() {
        synchronized (EMClient.class) {
            return new ArrayList<EMMessage>(messages);
        }
    }

    /** Removes the message from this conversation only. */
    public void removeMessage(String msgId) {
        synchronized (EMClient.class) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMsgId().equals(msgId)) messages.remove(i--);
            }
        }
    }

    void add(EMMessage message) {
        messages.add(message);
    }
}
