/*
 * Carries the id the server returns for newly posted information, kept as a string.
 */
package org.sellerix.app.service.response;

/**
 * 发布信息的返回: 新信息的 id
 */
public class PostInformationResponse {
    private String id;

    public String getId() {
        return id;
    }
}
