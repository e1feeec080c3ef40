/*
 * Creates groups in a static map that every instance shares and numbers their ids 1, 2, 3 in order
 * of creation, unlike the real SDK, whose group ids come from the chat server.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK's group manager (not served by any registry): groups of the
 * in-memory chat service (see {@link EMClient}). The members named at creation join at once.
 */
public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite, EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval, EMGroupStylePublicOpenJoin
    }

    public static class EMGroupOptions {
        public int maxUsers = 200;
        public EMGroupStyle style = EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    }

    private static final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

    EMGroupManager() {
    }

    public EMGroup createGroup(String groupName, String desc, String[] members, String reason,
                               EMGroupOptions options) throws HyphenateException {
        synchronized (EMClient.class) {
            String owner = EMClient.getInstance().requireUser();
            if (TextUtils.isEmpty(groupName)) {
                throw new HyphenateException(EMClient.INVALID_INPUT, "a group needs a name");
            }
            List<String> all = new ArrayList<String>();
            all.add(owner);
            for (String member : members == null ? new String[0] : members) {
                if (!all.contains(member)) all.add(member);
            }
            if (all.size() > options.maxUsers) {
                throw new HyphenateException(EMClient.INVALID_INPUT, "more than " + options.maxUsers + " members");
            }
            boolean isPublic = options.style == EMGroupStyle.EMGroupStylePublicJoinNeedApproval
                    || options.style == EMGroupStyle.EMGroupStylePublicOpenJoin;
            EMGroup group = new EMGroup(String.valueOf(groups.size() + 1), groupName, desc, all, isPublic);
            groups.put(group.getGroupId(), group);
            return group;
        }
    }

    /** The groups the logged-in user is a member of. */
    public List<EMGroup> getAllGroups() {
        synchronized (EMClient.class) {
            List<EMGroup> joined = new ArrayList<EMGroup>();
            String me = EMClient.getInstance().getCurrentUser();
            for (EMGroup group : groups.values()) {
                if (group.getMembers().contains(me)) joined.add(group);
            }
            return joined;
        }
    }
}
