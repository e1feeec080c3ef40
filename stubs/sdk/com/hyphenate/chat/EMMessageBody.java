package com.hyphenate.chat;

/** Stand-in for the Hyphenate chat SDK's message body (not served by any registry): what a message carries. */
public abstract class EMMessageBody {
}
