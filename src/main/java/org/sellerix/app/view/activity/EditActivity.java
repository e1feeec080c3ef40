/*
 * A single-field text editor. The caller passes an optional title and starting text as extras.
 * When the title bar's right text is tapped, the edited text comes back under "data" with
 * RESULT_OK.
 */
package org.sellerix.app.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.sellerix.app.R;
import org.sellerix.widget.GCommonTitleBar;

public class EditActivity extends GBaseActivity {

    private GCommonTitleBar titleBar;
    private EditText editText;

    @Override
    protected int setContentLayout() {
        return R.layout.em_activity_edit;
    }

    @Override
    protected void initView(View contentView) {
        titleBar = (GCommonTitleBar) findViewById(R.id.tbar_comm_edit);
        titleBar.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    // Leaves without calling setResult, so the caller gets the default canceled
                    // result and no data.
                    onBackPressed();
                } else if (action == GCommonTitleBar.ACTION_RIGHT_TEXT) {
                    setResult(RESULT_OK, new Intent().putExtra("data", editText.getText().toString()));
                    finish();
                }
            }
        });

        editText = (EditText) findViewById(R.id.et_comm_edit);
    }

    /**
     * Reads titleBar and editText, so it depends on initView having found them first. A null extra
     * keeps the layout's default text.
     */
    @Override
    protected void initData() {

        String title = getIntent().getStringExtra("title");
        String data = getIntent().getStringExtra("data");

        if (title != null) {
            titleBar.getCenterTextView().setText(title);
        }

        if (data != null) {
            editText.setText(data);
        }
        // Puts the cursor after the last character. With no data the length is 0, so the cursor
        // sits at the start.
        editText.setSelection(editText.length());

    }
}
