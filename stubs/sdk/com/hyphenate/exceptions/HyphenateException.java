package com.hyphenate.exceptions;

/** Stand-in for the Hyphenate chat SDK's error (not served by any registry): a refused chat request. */
public class HyphenateException extends Exception {
    public HyphenateException(int errorCode, String description) {
        super(description);
    }
}
