package com.hyphenate.easeui.domain;

/** Stand-in for the Hyphenate chat UI kit's user (not served by any registry): a chat user name with a nickname. */
public class EaseUser {
    private final String username;
    private String nick;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
