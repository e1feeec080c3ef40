/*
 * Holds one comment on a post: the commenter's logo and name, the reply time and the reply text,
 * each read through a getter only.
 */
package org.sellerix.app.bean;

/**
 * 信息评论
 */
public class InfoCommentBean {
    private String logo;
    private String cname;
    private String reply_time;
    private String reply_text;

    public String getLogo() {
        return logo;
    }

    public String getCname() {
        return cname;
    }

    public String getReply_time() {
        return reply_time;
    }

    public String getReply_text() {
        return reply_text;
    }
}
