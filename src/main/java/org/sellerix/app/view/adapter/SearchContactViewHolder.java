/*
 * Binds one User into a contact search result row through data binding. It sets the avatar and a
 * name, falling back to the user id when the name is empty. The add button is disabled when the
 * current user name contains the user's mobile, when the id is already a contact or on the
 * blacklist, or when the user was already invited. The button carries the user as its tag and
 * sends clicks to this holder.
 */
package org.sellerix.app.view.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseUserUtils;

import org.sellerix.app.EaseHelper;
import org.sellerix.app.R;
import org.sellerix.app.bean.User;
import org.sellerix.app.databinding.ListitemContactSearchBinding;
import org.sellerix.library.adapter.GBaseViewHolder;

public class SearchContactViewHolder extends GBaseViewHolder<User> {

    private ListitemContactSearchBinding oBinding;

    public SearchContactViewHolder(Context context) {
        super(context);
    }

    @Override
    public int getViewItemType(User user) {
        return 0;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.listitem_contact_search;
    }

    @Override
    public void initView(int i) {
        // initView must run before bindData, which uses the binding created here.
        this.oBinding = DataBindingUtil.bind(this.convertView);
    }

    @Override
    protected void bindData(User user, int i) {
        EaseUserUtils.setUserAvatar(this.context, oBinding.ivContactAvatar, user.getLogo());
        String nickname = user.getCname();
        if (TextUtils.isEmpty(nickname)) {
            nickname = user.getUserid();
        }
        this.oBinding.tvContactNickname.setText(nickname);
        String imId = user.getSignid();
        // Both branches set enabled state because the holder may be reused for another user.
        if (EaseHelper.getInstance().getCurrentUsernName().contains(user.getMobile())
                || EaseHelper.getInstance().getContactList().containsKey(imId)
                || EMClient.getInstance().contactManager().getBlackListUsernames().contains(imId)) {
            oBinding.btnContactAdd.setEnabled(false);
        } else {
            oBinding.btnContactAdd.setEnabled(true);
        }

        // Checked after the other test so an invitation disables the button even when the branch
        // above enabled it.
        if (user.isInvited()) {
            oBinding.btnContactAdd.setEnabled(false);
        }
        oBinding.btnContactAdd.setTag(user);
        oBinding.btnContactAdd.setOnClickListener(this);
    }
}
