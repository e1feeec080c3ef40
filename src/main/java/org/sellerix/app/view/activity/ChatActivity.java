/*
 * Shows and sends the chat with one peer, whose chat id comes from the "userId" extra. initView
 * wires the title bar, the send and video buttons and the message list. onResume, each send and
 * each delete call refresh, which reloads every message of the conversation from the chat client
 * into the adapter. A long press stores the message in contextMenuMessage and opens a menu screen;
 * onActivityResult then copies, deletes or forwards that stored message, and it also sends the
 * video chosen on the picker screen. The title uses the contact nickname, or else a server lookup
 * of the name.
 */
package org.sellerix.app.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.sellerix.app.EaseHelper;
import org.sellerix.app.R;
import org.sellerix.app.bean.User;
import org.sellerix.app.databinding.LayoutChatTitlebarRightBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.GCommonTitleBar;

import retrofit2.Call;

/**
 * 聊天: 与 "userId" (对方的聊天 id) 的会话. 发送文字, 或从相册选的视频; 长按消息可复制, 删除或转发给联系人;
 * 标题栏右侧的头像打开对方的详细资料
 */
public class ChatActivity extends GBaseActivity {

    /**
     * The request codes let onActivityResult tell the menu result from the video picker result;
     * they only need to differ from each other.
     */
    private static final int REQUEST_CODE_CONTEXT_MENU = 1;
    private static final int REQUEST_CODE_SELECT_VIDEO = 2;

    /**
     * The peer's chat id, read once in initView. It finds the conversation, addresses sent
     * messages and decides which rows are incoming.
     */
    private String toChatUsername;
    private EditText inputView;
    private ArrayAdapter<EMMessage> adapter;
    /** 长按的消息, 等菜单的结果 */
    private EMMessage contextMenuMessage;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView(View contentView) {
        toChatUsername = getIntent().getStringExtra("userId");
        GCommonTitleBar titleBar = (GCommonTitleBar) findViewById(R.id.tbar_chat);
        titleBar.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                }
            }
        });
        // The title shows the contact nickname when one is known; otherwise the raw chat id shows
        // first, and loadNick may replace it when the server answers.
        EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
        titleBar.getCenterTextView().setText(user != null && !TextUtils.isEmpty(user.getNick()) ? user.getNick() : toChatUsername);
        if (user == null || TextUtils.isEmpty(user.getNick())) {
            loadNick(titleBar.getCenterTextView());
        }
        // The avatar view on the right is bound through its generated binding, and a tap opens the
        // peer's profile with the same chat id.
        LayoutChatTitlebarRightBinding right = LayoutChatTitlebarRightBinding.bind(findViewById(R.id.iv_chat_titlebar_right));
        right.ivChatTitlebarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendInfoActivity.into(context, toChatUsername);
            }
        });

        inputView = (EditText) findViewById(R.id.et_chat_input);
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString();
                // Text that is empty or only spaces is not sent. Otherwise the untrimmed text is
                // sent, and the field is cleared only after a send.
                if (!TextUtils.isEmpty(text.trim())) {
                    send(EMMessage.createTxtSendMessage(text, toChatUsername));
                    inputView.setText("");
                }
            }
        });
        findViewById(R.id.btn_chat_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's answer comes back in onActivityResult under
                // REQUEST_CODE_SELECT_VIDEO and carries "path" and "dur".
                startActivityForResult(new Intent(context, ImageGridActivity.class), REQUEST_CODE_SELECT_VIDEO);
            }
        });

        adapter = new ArrayAdapter<EMMessage>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The super call inflates or reuses simple_list_item_1, whose root is a TextView,
                // so the cast holds; the text is then replaced by content(message).
                TextView row = (TextView) super.getView(position, convertView, parent);
                EMMessage message = getItem(position);
                // A row counts as the user's own unless its sender equals the peer id. With a null
                // peer id, every row counts as own and is aligned right.
                boolean mine = toChatUsername == null || !toChatUsername.equals(message.getFrom());
                row.setGravity(mine ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL);
                row.setText(content(message));
                return row;
            }
        };
        ListView listView = (ListView) findViewById(R.id.lv_chat);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The message is kept in a field because the menu's answer comes back later
                // through onActivityResult, which only gets a result code.
                contextMenuMessage = adapter.getItem(position);
                startActivityForResult(new Intent(context, ContextMenuActivity.class)
                        .putExtra("message", contextMenuMessage), REQUEST_CODE_CONTEXT_MENU);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * 对方的消息在离开期间也会到达, 所以每次回到页面都重新读取会话
     */
    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * 联系人里没有对方的昵称时 (如从信息, 店铺进入), 向服务器查对方的昵称作标题
     */
    private void loadNick(final TextView title) {
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        // The request sends the stored "user_name" of the logged-in user and the peer's chat id;
        // only the first returned user's cname is used.
        Call<GResponse<List<User>>> call = service.getUserInfos(PreferencesUtils.getString("user_name"), toChatUsername);
        call.enqueue(new GCallBack<GResponse<List<User>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<User>>> call, GResponse<List<User>> result) {
                // The title stays as the chat id when the list is empty or the first entry has no
                // cname; errors and failures leave it unchanged too.
                if (!ListUtils.isEmpty(result.getData()) && !TextUtils.isEmpty(result.getData().get(0).getCname())) {
                    title.setText(result.getData().get(0).getCname());
                }
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }

    private void refresh() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        // Clearing first and then re-adding the full message list keeps the adapter an exact copy
        // of the conversation; if no conversation exists yet, the list stays empty.
        adapter.clear();
        if (conversation != null) {
            adapter.addAll(conversation.getAllMessages());
        }
    }

    private void send(EMMessage message) {
        // The message goes to the chat manager, then the list is reloaded so the new message shows
        // at once.
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    /**
     * Builds the line a row shows, which is also the text used for copying and forwarding. A video
     * gives its local path and duration, so path /sdcard/a.mp4 with duration 12 gives "[视频]
     * /sdcard/a.mp4 (12")". A text body gives its text, and any other type gives the type name in
     * square brackets.
     */
    private static String content(EMMessage message) {
        if (message.getType() == EMMessage.Type.VIDEO) {
            EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
            return "[视频] " + body.getLocalUrl() + " (" + body.getDuration() + "\")";
        }
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        return "[" + message.getType() + "]";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A video is sent only when the picker returns RESULT_OK; the duration is 0 when "dur" is
        // missing.
        if (requestCode == REQUEST_CODE_SELECT_VIDEO && resultCode == RESULT_OK) {
            send(EMMessage.createVideoSendMessage(data.getStringExtra("path"), data.getIntExtra("dur", 0), toChatUsername));
        } else if (requestCode == REQUEST_CODE_CONTEXT_MENU && contextMenuMessage != null) {
            switch (resultCode) {
                case ContextMenuActivity.RESULT_CODE_COPY:
                    ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE))
                            .setPrimaryClip(ClipData.newPlainText(null, content(contextMenuMessage)));
                    break;
                case ContextMenuActivity.RESULT_CODE_DELETE:
                    // Removes the message from the local conversation by its id, then refreshes so
                    // the row disappears.
                    EMClient.getInstance().chatManager().getConversation(toChatUsername)
                            .removeMessage(contextMenuMessage.getMsgId());
                    refresh();
                    break;
                case ContextMenuActivity.RESULT_CODE_FORWARD:
                    // Forwarding sends the displayed text as a new text message, so a video is
                    // forwarded as its description line.
                    forward(content(contextMenuMessage));
                    break;
            }
        }
    }

    /**
     * 选一个联系人, 把文字发给他
     */
    private void forward(final String text) {
        // The contacts are sorted by chat id, and each dialog item shows the nickname or falls
        // back to the id. This makes the dialog index "which" point to the same position in
        // contacts.
        final List<String> contacts = new ArrayList<String>(EaseHelper.getInstance().getContactList().keySet());
        Collections.sort(contacts);
        String[] names = new String[contacts.size()];
        for (int i = 0; i < names.length; i++) {
            EaseUser user = EaseUserUtils.getUserInfo(contacts.get(i));
            names[i] = user != null && !TextUtils.isEmpty(user.getNick()) ? user.getNick() : contacts.get(i);
        }
        new AlertDialog.Builder(this).setTitle("转发给").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The new text message goes to the chosen contact. Right after it is handed to the
                // chat manager, the current list is refreshed and a success toast is shown.
                EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, contacts.get(which)));
                refresh();
                showToast(R.string.send_successful);
            }
        }).show();
    }
}
