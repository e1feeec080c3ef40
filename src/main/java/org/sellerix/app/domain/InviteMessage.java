/*
 * Holds one friend request as InviteMessgeDao stores it: row id, sender, message, time and a
 * status code. Status is meant to be one of the three STATUS_ constants, but the setter accepts
 * any int.
 */
package org.sellerix.app.domain;

/**
 * 好友申请: 谁申请, 附言, 时间与处理状态 (由 InviteMessgeDao 存入本地数据库)
 */
public class InviteMessage {
    /** 收到申请, 还未处理 */
    public static final int STATUS_BEINVITED = 0;
    /** 已同意 */
    public static final int STATUS_AGREED = 1;
    /** 已拒绝 */
    public static final int STATUS_REFUSED = 2;

    /**
     * Row id from the insert in saveMessage; stays 0 until the message is saved or read back.
     */
    private int id;
    private String from;
    private String reason;
    /**
     * Sort key: getMessagesList orders rows by this value, largest first.
     */
    private long time;
    /**
     * Written to the status column and changed later by updateMessage.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
