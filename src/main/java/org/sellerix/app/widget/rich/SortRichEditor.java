/*
 * Keeps the document as children of one vertical LinearLayout inside the ScrollView: child 0 is
 * always the title field, and after it come body EditTexts and image blocks, each a FrameLayout
 * tagged with its file path. The focus listener records the body field last focused and addImage
 * inserts after it. removeImageBlock merges the neighbours of a removed image. buildEditData and
 * getImageCount walk the children from index 1 and tell images from text by type.
 */
package org.sellerix.app.widget.rich;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A vertical rich-text editor: a title line, then text blocks and images in the order the user
 * arranges them. Images go in after the text block last edited, each followed by a text block to
 * write on; the ✕ on an image removes it and joins the texts around it.
 */
public class SortRichEditor extends ScrollView implements SEditorDataI {
    private final LinearLayout container;
    private final EditText titleEditText;
    /**
     * Only body fields get the focus listener, so this is never the title; it starts as the first
     * body field and is moved whenever the field it points at is merged away.
     */
    private EditText lastFocusEdit;
    private final OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                lastFocusEdit = (EditText) v;
            }
        }
    };

    public SortRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the content stretch to the scroll view's height when it is shorter.
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(12);
        container.setPadding(padding, padding, padding, padding);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleEditText = new EditText(context);
        titleEditText.setHint("请输入标题");
        titleEditText.setSingleLine();
        titleEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        container.addView(titleEditText);
        lastFocusEdit = createEditText("请输入正文");
        container.addView(lastFocusEdit);
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel, so 5 dp at density 1.5 gives 7.5
        // + 0.5 = 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private EditText createEditText(String hint) {
        EditText editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setGravity(Gravity.TOP);
        editText.setOnFocusChangeListener(focusListener);
        return editText;
    }

    private View createImageBlock(String imagePath) {
        final FrameLayout block = new FrameLayout(getContext());
        // buildEditData reads this tag back as the block's image path.
        block.setTag(imagePath);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        block.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(200)));
        Glide.with(getContext()).load(new File(imagePath)).into(image);
        TextView delete = new TextView(getContext());
        delete.setText("✕");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(0x99000000);
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImageBlock(block);
            }
        });
        block.addView(delete, new FrameLayout.LayoutParams(dp(32), dp(32), Gravity.TOP | Gravity.RIGHT));
        block.setPadding(0, dp(4), 0, dp(4));
        return block;
    }

    private void removeImageBlock(View block) {
        // After the removal, index points at the view that followed the image and index - 1 at the
        // one before; getChildAt gives null past either end, which fails the instanceof tests. Two
        // texts are joined only when both are body fields, so abc and def become abc, a newline,
        // then def, and no newline is added if either is empty.
        int index = container.indexOfChild(block);
        container.removeView(block);
        View before = container.getChildAt(index - 1);
        View after = container.getChildAt(index);
        if (before instanceof EditText && before != titleEditText && after instanceof EditText) {
            EditText first = (EditText) before;
            String second = ((EditText) after).getText().toString();
            if (first.length() > 0 && second.length() > 0) {
                first.append("\n");
            }
            first.append(second);
            container.removeView(after);
            // Keeps lastFocusEdit on a view still in the container, so the next addImage does not
            // fall back to the end.
            if (lastFocusEdit == after) {
                lastFocusEdit = first;
            }
        }
    }

    @Override
    public boolean isContentEmpty() {
        // The title is not part of this check, so a filled title with an empty body still counts
        // as empty.
        return buildEditData().isEmpty();
    }

    @Override
    public String getTitleData() {
        return titleEditText.getText().toString().trim();
    }

    /** The blocks from top to bottom; empty text blocks are left out. */
    @Override
    public List<SEditorData> buildEditData() {
        List<SEditorData> dataList = new ArrayList<>();
        for (int i = 1; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                // Blocks of only whitespace are skipped, but the blocks kept are stored untrimmed.
                if (!TextUtils.isEmpty(text.trim())) {
                    dataList.add(new SEditorData(text, null));
                }
            } else {
                dataList.add(new SEditorData(null, (String) child.getTag()));
            }
        }
        return dataList;
    }

    @Override
    public int getImageCount() {
        int count = 0;
        for (int i = 1; i < container.getChildCount(); i++) {
            if (!(container.getChildAt(i) instanceof EditText)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void addImage(String imagePath) {
        // indexOfChild gives -1 when the field is no longer a child, and then the image goes after
        // the last child. With [title, body] and the body focused, the image lands at 2 and a new
        // empty field at 3, which takes focus.
        int index = container.indexOfChild(lastFocusEdit);
        if (index < 1) {
            index = container.getChildCount() - 1;
        }
        container.addView(createImageBlock(imagePath), index + 1);
        EditText next = createEditText("");
        container.addView(next, index + 2);
        lastFocusEdit = next;
        next.requestFocus();
    }

    @Override
    public void addImageList(List<String> image) {
        for (String path : image) {
            addImage(path);
        }
    }

    @Override
    public void addImageArray(String[] image) {
        addImageList(Arrays.asList(image));
    }
}
