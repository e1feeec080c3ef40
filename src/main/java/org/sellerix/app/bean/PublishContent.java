/*
 * Holds one segment of a mixed text-and-image post and, unlike most beans here, can be changed
 * through setters. A new instance has type 0 and null content until set.
 */
package org.sellerix.app.bean;

/**
 * 图文信息的一段: type 0 文字, 1 图片
 */
public class PublishContent {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
