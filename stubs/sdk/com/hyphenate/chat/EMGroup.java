package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Hyphenate chat SDK's group (not served by any registry): a group of the in-memory chat service. */
public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final String description;
    private final List<String> members;
    private final boolean isPublic;

    EMGroup(String groupId, String groupName, String description, List<String> members, boolean isPublic) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.members = members;
        this.isPublic = isPublic;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    /** The owner first, then the other members. */
    public List<String> getMembers() {
        synchronized (EMClient.class) {
            return new ArrayList<String>(members);
        }
    }

    public boolean isPublic() {
        return isPublic;
    }
}
