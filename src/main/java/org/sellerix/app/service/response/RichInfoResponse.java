/*
 * Holds a rich-content detail as received: title, start time, publisher, an ordered list of
 * content parts and a position. Only getters exist, so values come from deserialization and an
 * absent object field stays null.
 */
package org.sellerix.app.service.response;

import org.sellerix.app.bean.PublishContent;
import org.sellerix.app.bean.User;

import java.util.List;

/**
 * 图文信息详情: 标题, 发布人, 各段内容与位置
 */
public class RichInfoResponse {
    private String title;
    private String begintime;
    private User user;
    /**
     * Content parts in the order received.
     */
    private List<PublishContent> content;
    /**
     * Primitive doubles read as 0.0 when absent, so a missing position looks like 0,0 rather than
     * null.
     */
    private double latitude;
    private double longitude;

    public String getTitle() {
        return title;
    }

    public String getBegintime() {
        return begintime;
    }

    public User getUser() {
        return user;
    }

    public List<PublishContent> getContent() {
        return content;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
