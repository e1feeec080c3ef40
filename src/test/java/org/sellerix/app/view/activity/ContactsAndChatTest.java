/*
 * Robolectric tests that drive the contact and chat screens through real taps. Each test logs a
 * user into the Hyphenate chat client with logInAs, launches activities, clicks views and follows
 * each started activity with next. It then checks list rows, toasts and the contact state held on
 * the chat server. Several tests call logInAs again partway through to see the same change from
 * the other account. The helpers befriend, chatWith and deliverResult set up contacts, open a
 * conversation and pass a finished child screen's result back to its caller, and the nested Videos
 * provider answers media store queries with a one-row video table.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.app.view.fragment.ContactListFragment;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.GCommonTitleBar;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsAndChatTest extends AppTest {
    /**
     * Chat ids are always "im" plus one of these mobile numbers, the same form logInAs stores
     * under user_im_id.
     */
    private static final String A = "13800000001", B = "13800000002";

    @Test
    public void searchByPhoneAddAcceptMakesBothContacts() throws Exception {
        logInAs(A);
        // Removing B from A's contacts first means the invitation sent below is a new one that B
        // still has to accept.
        EMClient.getInstance().contactManager().deleteContact("im" + B);
        ContactListActivity list = launch(ContactListActivity.class);
        click(list, R.id.tv_contact_add);
        AddContactActivity add = next(list, AddContactActivity.class);
        GCommonTitleBar bar = (GCommonTitleBar) add.findViewById(R.id.tbar_contact_search);
        bar.getCenterSearchEditText().setText(B);
        bar.getRightTextView().performClick();
        ListView found = (ListView) add.findViewById(R.id.lv_contact_search);
        // The search runs asynchronously, so the test polls until the result list holds exactly
        // one row.
        waitFor("the search", () -> found.getAdapter().getCount() == 1);
        // row() inflates a fresh view from the adapter, so clicking its add button runs the
        // listener the adapter binds for position 0.
        row(found, 0).findViewById(R.id.btn_contact_add).performClick();
        waitFor("the invitation", () -> "发送成功".equals(lastToast()));

        // logInAs logs A out before logging B in, so everything from here on is B's view.
        logInAs(B);
        list = launch(ContactListActivity.class);
        // The count in brackets is the single pending invitation from A.
        assertEquals("新的朋友 (1)", text(list, R.id.tv_contact_new_friends));
        click(list, R.id.tv_contact_new_friends);
        NewFriendsMsgActivity friends = next(list, NewFriendsMsgActivity.class);
        // In the first invitation row, child 1 is clicked to accept and child 3 is then read for
        // the status text.
        ListView invitations = (ListView) friends.findViewById(R.id.list);
        ((ViewGroup) row(invitations, 0)).getChildAt(1).performClick();
        // The row is rebuilt from the adapter on every poll, so the status reflects the adapter's
        // current data, not a stale view.
        waitFor("the accepted invitation", () -> "已同意".equals(text(((ViewGroup) row(invitations, 0)).getChildAt(3))));
        assertTrue(EMClient.getInstance().contactManager().getAllContactsFromServer().contains("im" + A));
        list = launch(ContactListActivity.class);
        // With no pending invitation left, the label loses its bracketed count.
        assertEquals("新的朋友", text(list, R.id.tv_contact_new_friends));
        assertEquals("im" + A, ((ListView) list.findViewById(R.id.lv_contact_list)).getAdapter().getItem(0));
        // Logging back in as A checks that the server recorded the contact both ways.
        logInAs(A);
        assertTrue(EMClient.getInstance().contactManager().getAllContactsFromServer().contains("im" + B));
    }

    @Test
    public void contactListKeepsOneListWhenRecreated() {
        // recreate() tears the activity down and rebuilds it from saved state, and the fragment
        // manager restores its fragments. Counting ContactListFragment instances afterwards
        // catches a second copy added on top of the restored one.
        ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class).setup().recreate().get();
        int lists = 0;
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContactListFragment) lists++;
        }
        assertEquals(1, lists);
    }

    @Test
    public void sentMessageIsListedAndCanBeDeleted() {
        logInAs(A);
        ChatActivity chat = chatWith(B);
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
        // Messages already in the conversation are counted so later positions can be taken
        // relative to them.
        int before = messages.getCount();
        for (String text : new String[]{"你好", "在吗"}) {
            type(chat, R.id.et_chat_input, text);
            click(chat, R.id.btn_chat_send);
        }
        // With, say, 3 earlier messages, the two sends sit at positions 3 and 4, so before + 1 is
        // the second text.
        assertEquals("在吗", text(row(messages, before + 1)));

        // The long-press listener is called directly with a null view, on position before, which
        // is the first sent message.
        messages.getOnItemLongClickListener().onItemLongClick(messages, null, before, before);
        // Child 1 of the menu's inflated layout is clicked next. The count check below shows this
        // removes the message.
        ContextMenuActivity menu = next(chat, ContextMenuActivity.class);
        ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The menu finishes with a result, which has to be handed to the chat screen by hand
        // before the list changes.
        deliverResult(chat, menu);
        assertEquals(before + 1, messages.getCount());
        // After deleting the first text, the second moves down into its position.
        assertEquals("在吗", text(row(messages, before)));

        logInAs(B);
        ListView received = (ListView) chatWith(A).findViewById(R.id.lv_chat);
        // B's conversation still holds both texts, so the first greeting is second from the end.
        assertEquals("你好", text(row(received, received.getCount() - 2)));
    }

    @Test
    public void chatFromAListingIsTitledWithTheOwnersNickname() throws Exception {
        logInAs(B);
        EMClient.getInstance().contactManager().deleteContact("im" + A);
        // The listing is opened by its id extra, "1".
        InfoDetailsActivity detail = launch(new Intent(RuntimeEnvironment.getApplication(), InfoDetailsActivity.class).putExtra("id", "1"));
        ChatActivity chat = tapUntil(detail, R.id.info_details_bottom_chat, ChatActivity.class);
        GCommonTitleBar bar = (GCommonTitleBar) chat.findViewById(R.id.tbar_chat);
        // The title bar is filled in after the owner's profile loads, hence the wait.
        waitFor("the owner's nickname", () -> "张三".equals(text(bar.getCenterTextView())));
    }

    @Test
    public void contactBlackListedByALongPressIsListedInTheBlackListAndTakenOff() {
        // befriend leaves the invited user logged in, so A is logged in again before the list is
        // opened.
        befriend(A, B);
        logInAs(A);
        ContactListActivity list = launch(ContactListActivity.class);
        ListView contacts = (ListView) list.findViewById(R.id.lv_contact_list);
        // Long-pressing contact 0 shows an options dialog, and its item 0 must be the blacklist
        // entry.
        contacts.getOnItemLongClickListener().onItemLongClick(contacts, null, 0, 0);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("加入黑名单", items.getAdapter().getItem(0));
        items.performItemClick(null, 0, 0);
        // Blacklisting goes through the chat server asynchronously, so the test polls the server's
        // blacklist.
        waitFor("the black list", () -> EMClient.getInstance().contactManager().getBlackListUsernames().contains("im" + B));
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.rl_setting_black_list);
        ListView blackList = (ListView) next(setting, BlacklistActivity.class).findViewById(R.id.lv_black_list);
        assertEquals("im" + B, blackList.getAdapter().getItem(0));
        // Tapping the blacklisted entry opens a confirmation, and its positive button takes the
        // user off the list.
        blackList.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the contact taken off the black list", () -> blackList.getAdapter().getCount() == 0);
    }

    @Test
    public void newGroupWithTwoPickedContacts() throws Exception {
        befriend(A, B);
        // A third user becomes a second contact, so two rows can be picked.
        befriend(A, "13800000003");
        logInAs(A);
        ContactListActivity list = launch(ContactListActivity.class);
        click(list, R.id.tv_contact_new_group);
        NewGroupActivity group = next(list, NewGroupActivity.class);
        // nanoTime makes the name unique, so the group lookup below cannot match a group left from
        // another run.
        String name = "群" + System.nanoTime();
        type(group, R.id.et_group_name, name);
        ((GCommonTitleBar) group.findViewById(R.id.tbar_new_group)).getRightTextView().performClick();
        GroupPickContactsActivity pick = next(group, GroupPickContactsActivity.class);
        ListView contacts = (ListView) pick.findViewById(R.id.lv_group_pick_contacts);
        // The first two rows are picked, by position and id alike.
        contacts.performItemClick(null, 0, 0);
        contacts.performItemClick(null, 1, 1);
        ((GCommonTitleBar) pick.findViewById(R.id.tbar_group_pick_contacts)).getRightTextView().performClick();
        // The picked members go back to the new-group screen, which creates the group and
        // finishes.
        deliverResult(group, pick);
        waitFor("the group", group::isFinishing);
        EMGroup created = null;
        // If several groups share the name, the last one in the list wins.
        for (EMGroup g : EMClient.getInstance().groupManager().getAllGroups()) {
            if (g.getGroupName().equals(name)) created = g;
        }
        // The member list is expected to be the owner first, then the two picked contacts in pick
        // order.
        assertEquals(Arrays.asList("im" + A, "im" + B, "im13800000003"), created.getMembers());
    }

    @Test
    public void friendNicknameIsSetShownAndKept() {
        befriend(A, B);
        logInAs(A);
        ContactListActivity list = launch(ContactListActivity.class);
        ListView contacts = (ListView) list.findViewById(R.id.lv_contact_list);
        // The row's name is the contact's profile nickname, which arrives asynchronously.
        waitFor("the contact's name", () -> "李四".equals(text(row(contacts, 0).findViewById(R.id.tv_contact_row_name))));
        contacts.performItemClick(null, 0, 0);
        FriendInfoActivity info = next(list, FriendInfoActivity.class);
        waitFor("the profile", () -> "李四".equals(text(info, R.id.tv_info_nickname)));
        click(info, R.id.rl_info_base);
        SetUserProfileActivity edit = next(info, SetUserProfileActivity.class);
        type(edit, R.id.et_profile_input, "老李");
        click(edit, R.id.btn_profile_save);
        deliverResult(info, edit);
        // The new nickname must reach the cached user info that EaseUserUtils returns for B's chat
        // id.
        waitFor("the nickname", () -> "老李".equals(EaseUserUtils.getUserInfo("im" + B).getNick()));
        assertEquals("老李", text(info, R.id.tv_info_nickname));
        // A copy of the same intent starts a fresh profile screen, so the nickname must come back
        // from storage, not from the old instance.
        FriendInfoActivity again = launch(new Intent(info.getIntent()));
        waitFor("the kept nickname", () -> "老李".equals(text(again, R.id.tv_info_nickname)));
    }

    @Test
    public void videoPickedFromTheGridIsSent() {
        // Registering Videos under the media store authority makes the grid's query return its one
        // row.
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        logInAs(A);
        ChatActivity chat = chatWith(B);
        click(chat, R.id.btn_chat_video);
        ImageGridActivity grid = next(chat, ImageGridActivity.class);
        android.widget.GridView videos = (android.widget.GridView) grid.findViewById(R.id.gv_image_grid);
        videos.performItemClick(null, 0, 0);
        deliverResult(chat, grid);
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat);
        // The 65000 ms duration from Videos is shown as 65 seconds after the path.
        assertEquals("[视频] /sdcard/a.mp4 (65\")", text(row(messages, messages.getCount() - 1)));
    }

    /** The device's videos: one of 65 seconds. */
    public static class Videos extends ContentProvider {
        /**
         * Returning true reports the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE});
            cursor.addRow(new Object[]{1, "a", "/sdcard/a.mp4", 65000, 1024});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider serves reads only: getType and insert return null, and delete and
            // update report 0 rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ChatActivity chatWith(String mobile) {
        // The conversation partner is passed as the "userId" extra in chat-id form.
        return launch(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "im" + mobile));
    }

    /** Makes two users contacts through the chat service, as an accepted invitation does. */
    private static void befriend(String inviter, String invited) {
        // Only the invited user is left logged in afterwards. HyphenateException is checked, so it
        // is rethrown as AssertionError and the tests need no throws clause for it.
        try {
            logInAs(inviter);
            EMClient.getInstance().contactManager().addContact("im" + invited, "");
            logInAs(invited);
            EMClient.getInstance().contactManager().acceptInvitation("im" + inviter);
        } catch (HyphenateException e) {
            throw new AssertionError(e);
        }
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row on each call. The row is never
        // attached to the list and shows the adapter's data at call time.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        // This throws ClassCastException if the view is not a TextView, and NullPointerException
        // if no view has the id.
        return ((TextView) view).getText().toString();
    }

    /** Hands the finished activity's result to the one that started it for a result. */
    private static void deliverResult(Activity caller, Activity finished) {
        // The child must already have called finish, so its result code and intent are final.
        assertTrue(finished.isFinishing());
        // receiveResult matches the child's intent against the caller's request started for a
        // result, so the right request code reaches onActivityResult.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** What LoginActivity leaves behind, chat login included. */
    private static void logInAs(String mobile) {
        // Logging out first lets a test switch accounts midway.
        EMClient.getInstance().logout(true);
        PreferencesUtils.setString("user_name", mobile);
        PreferencesUtils.setString("user_im_id", "im" + mobile);
        PreferencesUtils.setString("user_password", "123456");
        // A failed login raises AssertionError from the error callback; success and progress are
        // ignored.
        EMClient.getInstance().login("im" + mobile, "123456", new EMCallBack() {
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
