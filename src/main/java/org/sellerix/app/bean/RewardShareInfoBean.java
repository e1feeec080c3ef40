/*
 * Holds a bounty share's title, text and share URL, read-only.
 */
package org.sellerix.app.bean;

/**
 * 赏金任务分享内容
 */
public class RewardShareInfoBean {
    private String title;
    private String content;
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
