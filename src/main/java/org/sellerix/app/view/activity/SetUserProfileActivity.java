/*
 * Edits one text profile field and returns it to the caller. to() packs an Extra (title, hint,
 * current value, input type, request code) into the intent and starts this screen for a result.
 * initData applies the Extra to the title bar and the input, and Save finishes with RESULT_OK and
 * the text under EXTRA_OUTPUT. The caller matches the reply by the request code it set in the
 * Extra.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.io.Serializable;

import org.sellerix.app.R;
import org.sellerix.app.databinding.ActivitySetUserProfileBinding;
import org.sellerix.widget.GCommonTitleBar;

/**
 * 修改个人资料
 **/
public class SetUserProfileActivity extends GBaseActivity<ActivitySetUserProfileBinding>
        implements GCommonTitleBar.OnTitleBarListener, View.OnClickListener {

    /**
     * Private key under which to() stores the Extra and initData reads it back.
     */
    private static final String EXTRA_DATA = "data";

    /**
     * Public so the caller's onActivityResult can read the saved text from the result intent.
     */
    public static final String EXTRA_OUTPUT = "output";

    public static void to(Activity activity, Extra extra) {
        Intent intent = new Intent(activity, SetUserProfileActivity.class);
        intent.putExtra(EXTRA_DATA, extra);
        // The request code comes from the Extra, so set it before calling to(); if it is never
        // set, it is 0.
        activity.startActivityForResult(intent, extra.getRequestCode());
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_set_user_profile;
    }

    @Override
    protected void initView(View contentView) {
        oBinding.tbarProfile.setListener(this);
        oBinding.btnProfileSave.setOnClickListener(this);
        oBinding.etProfileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables Save for any non-empty text and disables it again when the field is
                // cleared.
                oBinding.btnProfileSave.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        Extra extra = (Extra) getIntent().getSerializableExtra(EXTRA_DATA);
        // Without an Extra, the title, hint, text and input type keep their layout defaults.
        if (extra != null) {
            oBinding.tbarProfile.getCenterTextView().setText(extra.getTitle());
            oBinding.etProfileInput.setHint(extra.getHint());
            oBinding.etProfileInput.setText(extra.getValue());
            // An inputType of 0, the int default when it is never set, leaves the layout's input
            // type in place.
            if (extra.getInputType() != 0) {
                oBinding.etProfileInput.setInputType(extra.getInputType());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_profile_save:
                // The text is returned exactly as typed, with no trimming or checks.
                String profileValue = oBinding.etProfileInput.getText().toString();
                Intent intent = new Intent();
                intent.putExtra(EXTRA_OUTPUT, profileValue);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onClicked(View v, int action, String extra) {
        switch (action) {
            case GCommonTitleBar.ACTION_LEFT_BUTTON:
                // Back leaves the result unset, so the caller gets RESULT_CANCELED with no data.
                onBackPressed();
                break;
        }
    }

    /**
     * Serializable so that to() can put it into the intent as one extra and initData can read it
     * back.
     */
    public static class Extra implements Serializable {
        private int requestCode;

        private String title;
        private String hint;
        private String value;
        private int inputType;

        public int getRequestCode() {
            return requestCode;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getInputType() {
            return inputType;
        }

        public void setInputType(int inputType) {
            this.inputType = inputType;
        }
    }
}
