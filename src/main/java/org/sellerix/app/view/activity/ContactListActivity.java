/*
 * Hosts a ContactListFragment in the fl_container layout slot. Everything else, including data
 * loading, is left to that fragment, and initData is empty.
 */
package org.sellerix.app.view.activity;

import android.view.View;

import org.sellerix.app.R;
import org.sellerix.app.databinding.ActivityContactListBinding;
import org.sellerix.app.view.fragment.ContactListFragment;

public class ContactListActivity extends GBaseActivity<ActivityContactListBinding> {

    @Override
    protected int setContentLayout() {
        return R.layout.activity_contact_list;
    }

    @Override
    protected void initView(View contentView) {
        // The fragment is added only when the container is empty, so one restored after
        // recreation, such as a rotation, is not added twice.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null)
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container,
                new ContactListFragment()).commit();
    }

    @Override
    protected void initData() {

    }
}
