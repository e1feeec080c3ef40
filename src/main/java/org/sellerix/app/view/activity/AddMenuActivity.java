/*
 * Declares an activity whose layout id is 0 and whose view and data setup do nothing.
 */
package org.sellerix.app.view.activity;

import android.view.View;

public class AddMenuActivity extends GBaseActivity {

    @Override
    protected int setContentLayout() {
        return 0;
    }

    @Override
    protected void initView(View contentView) {

    }

    @Override
    protected void initData() {

    }
}
