/*
 * Checks the invitations InviteMessgeDao stores: their order, replacement of an earlier invitation
 * by the same sender, and status updates that a fresh DAO still reads. It also checks that an
 * invitation sent while the invitee was logged out is stored, unread, once they log in. The second
 * test drives the chat client through EaseHelper with two fresh accounts.
 */
package org.sellerix.app.db;

import android.app.Application;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.sellerix.app.EaseHelper;
import org.sellerix.app.SellerixTestRunner;
import org.sellerix.app.domain.InviteMessage;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(SellerixTestRunner.class)
public class InviteMessgeDaoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void keepsInvitationsNewestFirstAndTheirAnswers() {
        InviteMessgeDao dao = new InviteMessgeDao(app);
        dao.saveMessage(invite("alice", 1000));
        dao.saveMessage(invite("bob", 2000));
        dao.saveMessage(invite("alice", 3000)); // a new invitation from alice replaces her first

        List<InviteMessage> list = dao.getMessagesList();
        // Only two rows remain, and they are newest first: alice's later invitation at time 3000
        // sorts before bob's at 2000.
        assertEquals(2, list.size());
        assertEquals("alice", list.get(0).getFrom());
        assertEquals("bob", list.get(1).getFrom());

        dao.updateMessage(list.get(1).getId(), InviteMessage.STATUS_AGREED);
        // Reading through a new DAO shows the status change was stored, not just held in the
        // returned objects.
        List<InviteMessage> again = new InviteMessgeDao(app).getMessagesList();
        assertEquals(InviteMessage.STATUS_BEINVITED, again.get(0).getStatus());
        assertEquals(InviteMessage.STATUS_AGREED, again.get(1).getStatus());
    }

    @Test
    public void anInvitationWaitingAtLoginIsStoredAsUnread() {
        EaseHelper.getInstance().init(app);
        // Names are made unique per run so contacts and invitations left by earlier runs cannot
        // match.
        String inviter = "inviter" + System.nanoTime();
        String invited = "invited" + System.nanoTime();
        login(inviter);
        try {
            EMClient.getInstance().contactManager().addContact(invited, "我是邻居");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        EMClient.getInstance().logout(true);
        // The invitee logs in only after the invitation was sent, so it arrives as a waiting
        // invitation at login.
        login(invited);

        InviteMessgeDao dao = new InviteMessgeDao(app);
        List<InviteMessage> list = dao.getMessagesList();
        assertEquals(1, list.size());
        assertEquals(inviter, list.get(0).getFrom());
        assertEquals("我是邻居", list.get(0).getReason());
        assertEquals(InviteMessage.STATUS_BEINVITED, list.get(0).getStatus());
        assertEquals(1, dao.getUnreadMessagesCount());
        EMClient.getInstance().logout(true);
    }

    private static InviteMessage invite(String from, long time) {
        InviteMessage msg = new InviteMessage();
        msg.setFrom(from);
        msg.setTime(time);
        msg.setStatus(InviteMessage.STATUS_BEINVITED);
        return msg;
    }

    /**
     * A failed login surfaces as an AssertionError thrown from the error callback; success and
     * progress do nothing.
     */
    private static void login(String user) {
        EMClient.getInstance().login(user, "pwd", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
