package com.hyphenate;

/** Stand-in for the Hyphenate chat SDK's contact listener (not served by any registry): invitations waiting for the user are handed over at login. */
public interface EMContactListener {
    void onContactInvited(String username, String reason);
}
