/*
 * Builds a title bar entirely in code from XML attributes. A horizontal row holds the left group,
 * a weighted search box and the right group. The centred title text sits on top of the row in the
 * frame, so it stays centred whatever the side widths are. Each clickable child uses this view as
 * its click listener, and onClick maps the clicked view to an action code. Keyboard search goes
 * through the editor-action listener. Both paths end in dispatch, which forwards to the single
 * listener set with setListener, if there is one.
 */
package org.sellerix.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.sellerix.app.R;

/**
 * 通用标题栏：左侧（文字、图片按钮或自定义布局）、中间（标题或搜索框）、右侧（文字或图片按钮），
 * 由 XML 属性 leftType / centerType / rightType 决定显示哪些。
 * 点击通过 {@link OnTitleBarListener#onClicked} 回传动作码：
 * 2 左侧返回，3 右侧文字，4 右侧图片按钮或搜索框右侧的搜索图标，6 键盘上的搜索键（extra 为输入内容）。
 */
public class GCommonTitleBar extends FrameLayout implements View.OnClickListener {
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;
    public static final int ACTION_SEARCH_SUBMIT = 6;

    private TextView leftTextView;
    private ImageButton leftImageButton;
    private View leftCustomView;
    private TextView centerTextView;
    private LinearLayout centerSearchView;
    private EditText centerSearchEditText;
    private ImageView centerSearchRightImageView;
    private TextView rightTextView;
    private ImageButton rightImageButton;
    private OnTitleBarListener listener;

    public GCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GCommonTitleBar);
        // A colour of 0 counts as "not set". An explicit titleBarColor wins, then a background
        // from the layout, and only if neither exists is the default red applied.
        int barColor = a.getColor(R.styleable.GCommonTitleBar_titleBarColor, 0);
        if (barColor != 0) {
            setBackgroundColor(barColor);
        } else if (getBackground() == null) {
            setBackgroundColor(0xFFE53935);
        }
        // 48dp is the bar's minimum height. dp() rounds to pixels, so at density 2.0 this is 96
        // px.
        setMinimumHeight(dp(48));

        // The row fills the whole frame. Its children in order are: left group, search box (weight
        // 1), right group.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(left, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);

        leftTextView = text(a.getString(R.styleable.GCommonTitleBar_leftText), 16);
        leftImageButton = imageButton(a.getResourceId(R.styleable.GCommonTitleBar_leftImageResource, 0));
        left.addView(leftTextView);
        left.addView(leftImageButton);
        // leftType 1 shows the text and 2 shows the image button. 3 inflates the custom layout.
        // Any other value leaves the left side empty.
        int leftType = a.getInt(R.styleable.GCommonTitleBar_leftType, 0);
        leftTextView.setVisibility(leftType == 1 ? VISIBLE : GONE);
        leftImageButton.setVisibility(leftType == 2 ? VISIBLE : GONE);
        int customLayout = a.getResourceId(R.styleable.GCommonTitleBar_leftCustomView, 0);
        if (leftType == 3 && customLayout != 0) {
            // 保留布局根视图原样，便于 DataBindingUtil.bind(getLeftCustomView())
            leftCustomView = LayoutInflater.from(context).inflate(customLayout, left, false);
            left.addView(leftCustomView);
        }

        int centerType = a.getInt(R.styleable.GCommonTitleBar_centerType, 0);
        centerTextView = text(a.getString(R.styleable.GCommonTitleBar_centerText), 18);
        centerTextView.setSingleLine();
        centerTextView.setVisibility(centerType == 1 ? VISIBLE : GONE);
        // The title is limited to three fifths of the screen width. On a 1080 px wide screen, for
        // example, that is 648 px, and longer single-line text is cut off.
        centerTextView.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
        // The title is added straight to the frame, not to the row, so it overlaps the row and is
        // centred in the whole bar.
        addView(centerTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        centerSearchView = new LinearLayout(context);
        centerSearchView.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        box.setCornerRadius(dp(4));
        centerSearchView.setBackground(box);
        centerSearchEditText = new EditText(context);
        centerSearchEditText.setBackground(null);
        centerSearchEditText.setHint(a.getString(R.styleable.GCommonTitleBar_centerSearchHint));
        centerSearchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        centerSearchEditText.setTextColor(0xFF333333);
        centerSearchEditText.setSingleLine();
        centerSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        centerSearchEditText.setPadding(dp(8), 0, dp(8), 0);
        centerSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The callback fires for the keyboard's search action, or for any key event with
                // ACTION_DOWN. Returning true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    dispatch(v, ACTION_SEARCH_SUBMIT, v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        centerSearchView.addView(centerSearchEditText,
                new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        centerSearchRightImageView = new ImageView(context);
        centerSearchRightImageView.setImageResource(android.R.drawable.ic_menu_search);
        centerSearchRightImageView.setOnClickListener(this);
        centerSearchView.addView(centerSearchRightImageView, new LinearLayout.LayoutParams(dp(32), dp(32)));
        // 不是搜索框时仍占住中间的宽度，使右侧按钮靠右
        centerSearchView.setVisibility(centerType == 2 ? VISIBLE : INVISIBLE);
        // Width 0 with weight 1 makes the search box take all row width the left and right groups
        // do not use, with 8dp kept on each side.
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(0, dp(32), 1);
        searchParams.leftMargin = dp(8);
        searchParams.rightMargin = dp(8);
        row.addView(centerSearchView, searchParams);
        row.addView(right, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        int rightType = a.getInt(R.styleable.GCommonTitleBar_rightType, 0);
        rightTextView = text(a.getString(R.styleable.GCommonTitleBar_rightText), 16);
        // The first state set matches when the view is disabled and gives half-transparent white.
        // The empty set matches every other state and gives plain white.
        rightTextView.setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{0x80FFFFFF, Color.WHITE}));
        rightImageButton = imageButton(a.getResourceId(R.styleable.GCommonTitleBar_rightImageResource, 0));
        rightTextView.setVisibility(rightType == 1 ? VISIBLE : GONE);
        rightImageButton.setVisibility(rightType == 2 ? VISIBLE : GONE);
        right.addView(rightTextView);
        right.addView(rightImageButton);
        // All attribute reads must happen before recycle, because the TypedArray cannot be used
        // after it.
        a.recycle();
    }

    /**
     * Makes a white, centred, horizontally padded label of the given size in sp, with this bar as
     * its click listener.
     */
    private TextView text(String value, int sp) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * A resource id of 0 means no image is set. The background is made transparent so only the
     * icon shows.
     */
    private ImageButton imageButton(int resId) {
        ImageButton view = new ImageButton(getContext());
        if (resId != 0) {
            view.setImageResource(resId);
        }
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setPadding(dp(12), dp(8), dp(12), dp(8));
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Converts dp to pixels, rounding to nearest. For example, 12dp at density 2.75 is 33.0 + 0.5,
     * which gives 33.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // The title text also has this listener, but it matches no branch, so tapping it
        // dispatches nothing.
        if (v == leftTextView || v == leftImageButton) {
            dispatch(v, ACTION_LEFT_BUTTON, null);
        } else if (v == rightTextView) {
            dispatch(v, ACTION_RIGHT_TEXT, null);
        } else if (v == rightImageButton) {
            dispatch(v, ACTION_RIGHT_BUTTON, null);
        } else if (v == centerSearchRightImageView) {
            // The search icon reports the same code as the right image button, but with the
            // current search text as extra. A listener can tell them apart by the view or by a
            // non-null extra.
            dispatch(v, ACTION_RIGHT_BUTTON, centerSearchEditText.getText().toString());
        }
    }

    private void dispatch(View v, int action, String extra) {
        // With no listener set, clicks are silently dropped.
        if (listener != null) {
            listener.onClicked(v, action, extra);
        }
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public EditText getCenterSearchEditText() {
        return centerSearchEditText;
    }

    public ImageView getCenterSearchRightImageView() {
        return centerSearchRightImageView;
    }

    /**
     * Returns null unless leftType was 3 and a custom layout resource was given.
     */
    public View getLeftCustomView() {
        return leftCustomView;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * Receives every action from the bar. The action code identifies the control, and extra is
     * null except for the two search actions.
     */
    public interface OnTitleBarListener {
        /**
         * @param action 2 左侧返回，3 右侧文字，4 右侧按钮或搜索图标，6 键盘搜索键
         * @param extra  搜索时为输入的内容
         */
        void onClicked(View v, int action, String extra);
    }
}
