/*
 * An EaseUser whose name is lowercased first. A null name throws NullPointerException.
 */
package org.sellerix.app.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
