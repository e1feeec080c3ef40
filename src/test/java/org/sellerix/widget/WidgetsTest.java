/*
 * Tests three widgets under SellerixTestRunner: the multi-image selector, GCommonTitleBar's
 * listener codes, and SortRichEditor's block order. MediaProvider, registered under the "media"
 * authority, answers every query with three fixed image paths for the selector to list. find()
 * walks the view tree to reach the inner views that the widgets don't expose.
 */
package org.sellerix.widget;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.sellerix.app.R;
import org.sellerix.app.SellerixTestRunner;
import org.sellerix.app.widget.rich.SEditorData;
import org.sellerix.app.widget.rich.SortRichEditor;
import org.sellerix.widget.multiimageselector.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(SellerixTestRunner.class)
public class WidgetsTest {

    /** The device's image library as MediaStore answers it. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Selection, arguments and sort order are ignored, and each row puts the path in the
            // first column. addRow throws IllegalArgumentException when the row length differs
            // from the projection's column count, so the projection must have one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : new String[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg"}) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void imageSelectorReturnsTheChosenPathsUnderOutputList() {
        // "media" is the MediaStore authority, so the selector's MediaStore queries reach
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSelectorActivity.Param param = new ImageSelectorActivity.Param();
        param.setMode(1);
        param.setMaxSelectNum(2);
        ImageSelectorActivity.start(caller, param);
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // start() asks for a result with request code 66.
        assertEquals(66, request.requestCode);

        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, request.intent).setup().get();
        RecyclerView grid = (RecyclerView) selector.findViewById(R.id.rv_image_selector);
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // The RecyclerView creates item views only when laid out, so getChildAt would return null
        // without this measure and layout pass.
        grid.layout(0, 0, 900, 1600);
        grid.getChildAt(2).performClick();
        grid.getChildAt(0).performClick();
        // Child 2 is c.jpg and child 0 is a.jpg, so the result lists them in click order.
        grid.getChildAt(1).performClick(); // a third one is over the limit of 2
        ((GCommonTitleBar) selector.findViewById(R.id.tbar_image_selector)).getRightTextView().performClick();

        // The right text of the title bar confirms the selection and finishes with RESULT_OK.
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/c.jpg", "/sdcard/DCIM/a.jpg"),
                shadowOf(selector).getResultIntent().getSerializableExtra("outputList"));
    }

    @Test
    public void titleBarReportsTheActionCodesItsCallersSwitchOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        GCommonTitleBar.OnTitleBarListener listener = new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Each event is recorded as "action:extra".
                events.add(action + ":" + extra);
            }
        };
        GCommonTitleBar backAndText = new GCommonTitleBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftType, "imageButton")
                .addAttribute(R.attr.centerType, "textView")
                .addAttribute(R.attr.rightType, "textView")
                .addAttribute(R.attr.rightText, "保存").build());
        backAndText.setListener(listener);
        // The left slot is the bar's only image button, so the first visible ImageButton is the
        // back button.
        find(backAndText, ImageButton.class, new ArrayList<ImageButton>()).get(0).performClick();
        backAndText.getRightTextView().performClick();

        GCommonTitleBar search = new GCommonTitleBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.centerType, "searchView")
                .addAttribute(R.attr.rightType, "imageButton").build());
        search.setListener(listener);
        search.getCenterSearchEditText().setText("shop");
        search.getCenterSearchRightImageView().performClick();
        search.getCenterSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.getRightImageButton().performClick();

        // The back button gives 2 and the right text 3. The search field's right image gives 4
        // with the typed text, the IME search action gives 6 with it, and the right image button
        // gives 4 with a null extra.
        assertEquals(Arrays.asList("2:null", "3:null", "4:shop", "6:shop", "4:null"), events);
    }

    @Test
    public void richEditorBuildsTextAndImagesInScreenOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SortRichEditor editor = new SortRichEditor(activity, null);
        activity.setContentView(editor);
        // Index 1 is the first text field typed into; index 0 is another visible EditText ahead of
        // it.
        find(editor, EditText.class, new ArrayList<EditText>()).get(1).setText("first");
        editor.addImageList(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        List<EditText> texts = find(editor, EditText.class, new ArrayList<EditText>());
        texts.get(2).setText("between");
        // After addImageList, the fields at indices 2 and 3 follow a.jpg and b.jpg.
        texts.get(3).setText("last");

        List<String> blocks = new ArrayList<>();
        for (SEditorData data : editor.buildEditData()) {
            // Text blocks carry an input string; image blocks have none and carry a path instead.
            blocks.add(data.getInputStr() != null ? data.getInputStr() : "image " + data.getImagePath());
        }
        assertEquals(Arrays.asList("first", "image /sdcard/a.jpg", "between", "image /sdcard/b.jpg", "last"), blocks);
    }

    /** The visible views of a type under root, in screen order. */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        // A view that is GONE or INVISIBLE is skipped together with its whole subtree.
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Parents are added before their children, depth first, so found keeps screen
                // order.
                find(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }
}
