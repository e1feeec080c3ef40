/*
 * Lets the user tick contacts and returns their chat ids. initData fills the contacts field sorted
 * by id and shows a parallel list of display names in a multiple-choice list. The title bar's
 * right text calls save, which maps the checked row positions back to ids and finishes with
 * RESULT_OK and the array extra "newmembers". Index i in the list and in contacts always refers to
 * the same person, and save depends on that.
 */
package org.sellerix.app.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.sellerix.app.EaseHelper;
import org.sellerix.app.R;
import org.sellerix.app.databinding.EmActivityGroupPickContactsBinding;
import org.sellerix.widget.GCommonTitleBar;

/**
 * 选择群成员: 勾选联系人, "确定" 后以聊天 id 数组 "newmembers" 交回创建群组的页面
 */
public class GroupPickContactsActivity extends GBaseActivity<EmActivityGroupPickContactsBinding> {

    /** 联系人的聊天 id, 与列表的行一一对应 */
    private final List<String> contacts = new ArrayList<String>();

    @Override
    protected int setContentLayout() {
        return R.layout.em_activity_group_pick_contacts;
    }

    @Override
    protected void initView(View contentView) {
        oBinding.tbarGroupPickContacts.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                } else if (action == GCommonTitleBar.ACTION_RIGHT_TEXT) {
                    save();
                }
            }
        });
        // In multiple-choice mode the ListView tracks the checked rows itself; save reads them
        // back by position.
        oBinding.lvGroupPickContacts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    protected void initData() {
        // Sorting the ids before building the names keeps names and contacts in the same order.
        // Each name is the contact's nickname, or the id when no nickname is known.
        contacts.addAll(EaseHelper.getInstance().getContactList().keySet());
        Collections.sort(contacts);
        List<String> names = new ArrayList<String>();
        for (String contact : contacts) {
            EaseUser user = EaseUserUtils.getUserInfo(contact);
            names.add(user != null && !TextUtils.isEmpty(user.getNick()) ? user.getNick() : contact);
        }
        oBinding.lvGroupPickContacts.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, names));
    }

    private void save() {
        List<String> members = new ArrayList<String>();
        // getCheckedItemPositions returns a sparse map from position to checked state, and
        // positions never touched read as false. With rows a, b, c and only c ticked, members
        // becomes [c]. If nothing is ticked, an empty array is still returned with RESULT_OK.
        SparseBooleanArray checked = oBinding.lvGroupPickContacts.getCheckedItemPositions();
        for (int i = 0; i < contacts.size(); i++) {
            if (checked.get(i)) {
                members.add(contacts.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("newmembers", members.toArray(new String[members.size()])));
        finish();
    }
}
