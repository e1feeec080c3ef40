/*
 * Holds the login reply, which is the GResponse fields plus a signid string with a getter and
 * setter.
 */
package org.sellerix.app.service.response;

import org.sellerix.library.api.GResponse;

public class LoginResponse extends GResponse {
    /**
     * IM account id
     */
    private String signid;

    public String getSignid() {
        return signid;
    }

    public void setSignid(String signid) {
        this.signid = signid;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "signid='" + signid + '\'' +
                '}';
    }
}
