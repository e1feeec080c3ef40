package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK's message (not served by any registry): a text or video
 * message of the in-memory chat service. A parcel carries only the id, which finds the same message in
 * this process again.
 */
public class EMMessage implements Parcelable {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE }

    private static final Map<String, EMMessage> sent = new HashMap<String, EMMessage>();

    private final String msgId;
    private final String from;
    private final String to;
    private final Type type;
    private final EMMessageBody body;

    private EMMessage(String msgId, String from, String to, Type type, EMMessageBody body) {
        this.msgId = msgId;
        this.from = from;
        this.to = to;
        this.type = type;
        this.body = body;
    }

    /** A text message from the logged-in user to username. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return create(username, Type.TXT, new EMTextMessageBody(content));
    }

    /** A video message from the logged-in user to username: the file's path and its length in seconds. */
    public static EMMessage createVideoSendMessage(String videoFilePath, int timeLength, String username) {
        return create(username, Type.VIDEO, new EMVideoMessageBody(videoFilePath, timeLength));
    }

    private static EMMessage create(String username, Type type, EMMessageBody body) {
        synchronized (EMClient.class) {
            EMMessage message = new EMMessage(String.valueOf(sent.size() + 1),
                    EMClient.getInstance().getCurrentUser(), username, type, body);
            sent.put(message.msgId, message);
            return message;
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    /** No message of this service carries attributes. */
    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel source) {
            synchronized (EMClient.class) {
                return sent.get(source.readString());
            }
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
