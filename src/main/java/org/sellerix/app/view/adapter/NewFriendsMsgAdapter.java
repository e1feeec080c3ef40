/*
 * Lists friend requests in rows built in code, each holding the request text, accept and refuse
 * buttons and a status label, all kept in a ViewHolder tag. A pending request (STATUS_BEINVITED)
 * shows the buttons; any other status shows the label. A tap goes through handle, which calls the
 * chat server off the main thread. Back on the main thread it stores the new status through
 * InviteMessgeDao and redraws the list, or shows a toast on failure.
 */
package org.sellerix.app.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

import org.sellerix.app.db.InviteMessgeDao;
import org.sellerix.app.domain.InviteMessage;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 新朋友 (好友申请) 列表: 未处理的申请可同意或拒绝, 已处理的显示结果
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

    private Context context;
    /**
     * Created once per adapter and used to persist each status change.
     */
    private InviteMessgeDao messgeDao;

    public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        messgeDao = new InviteMessgeDao(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // 行在代码中创建: 申请人与附言, 同意/拒绝按钮, 处理结果
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(24, 24, 24, 24);
            holder = new ViewHolder();
            holder.message = new TextView(context);
            row.addView(holder.message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.agree = new Button(context);
            holder.agree.setText("同意");
            row.addView(holder.agree);
            holder.refuse = new Button(context);
            holder.refuse.setText("拒绝");
            row.addView(holder.refuse);
            holder.status = new TextView(context);
            row.addView(holder.status);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InviteMessage msg = getItem(position);
        // An empty or missing reason falls back to a default greeting, so the second line is never
        // blank.
        String reason = TextUtils.isEmpty(msg.getReason()) ? "请求加你为好友" : msg.getReason();
        holder.message.setText(msg.getFrom() + "\n" + reason);
        boolean pending = msg.getStatus() == InviteMessage.STATUS_BEINVITED;
        holder.agree.setVisibility(pending ? View.VISIBLE : View.GONE);
        holder.refuse.setVisibility(pending ? View.VISIBLE : View.GONE);
        holder.status.setVisibility(pending ? View.GONE : View.VISIBLE);
        // Once a request is not pending, any status other than STATUS_AGREED reads as refused.
        holder.status.setText(msg.getStatus() == InviteMessage.STATUS_AGREED ? "已同意" : "已拒绝");
        // Listeners are set on every bind because rows are recycled; each captures this row's msg,
        // so a tap acts on the request now shown and not on one bound earlier.
        holder.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handle(msg, true);
            }
        });
        holder.refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handle(msg, false);
            }
        });
        return convertView;
    }

    /**
     * 同意或拒绝申请 (在后台线程请求服务器), 成功后保存新的状态
     */
    private void handle(final InviteMessage msg, final boolean agree) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Runs on an io thread; a HyphenateException from accept or decline is passed to
                // onError, so the error action below handles it instead of the success action.
                try {
                    if (agree) {
                        EMClient.getInstance().contactManager().acceptInvitation(msg.getFrom());
                    } else {
                        EMClient.getInstance().contactManager().declineInvitation(msg.getFrom());
                    }
                    subscriber.onNext(true);
                } catch (HyphenateException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        // Runs on the main thread after the server call succeeded: the status is
                        // changed in memory and written to the database by message id, and
                        // notifyDataSetChanged rebinds the row so its buttons give way to the
                        // status label.
                        msg.setStatus(agree ? InviteMessage.STATUS_AGREED : InviteMessage.STATUS_REFUSED);
                        messgeDao.updateMessage(msg.getId(), msg.getStatus());
                        notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // The toast names the action and carries the exception message; the stored
                        // status stays unchanged, so the buttons remain for another try.
                        Toast.makeText(context, (agree ? "同意" : "拒绝") + "失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private static class ViewHolder {
        TextView message;
        Button agree;
        Button refuse;
        TextView status;
    }
}
