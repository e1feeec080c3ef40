package com.hyphenate.chat;

/** Stand-in for the Hyphenate chat SDK's text body (not served by any registry): the text of a message. */
public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
