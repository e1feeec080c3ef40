/*
 * Shows a menu of actions for one chat message passed in the launching intent and returns the
 * chosen action as the activity result. setContentLayout picks the layout from the message type
 * and its attributes. copy, delete and forward each set a result code and close the screen, while
 * a touch that reaches the activity closes it with no result.
 */
package org.sellerix.app.view.activity;

import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.chat.EMMessage;

import org.sellerix.app.R;

/**
 * The dialog to show when context menu.
 */
public class ContextMenuActivity extends GBaseActivity{

    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;

    @Override
    protected int setContentLayout() {
        // The message must arrive as the Parcelable extra "message"; its type and boolean
        // attributes alone decide which layout is used.
        EMMessage message = getIntent().getParcelableExtra("message");
        int layoutId = 0;
        // Message types not listed below leave layoutId at 0.
        switch (message.getType()){
            case TXT:
                // Video and voice call records share the location layout, which location and file
                // messages also use.
                if(message.getBooleanAttribute("is_video_call", false)
                        || message.getBooleanAttribute("is_voice_call", false)){
                    layoutId = R.layout.em_context_menu_for_location;
                }else{
                    if(message.getBooleanAttribute("em_is_big_expression", false)){
                        //big expressions (emoji) use the image menu
                        layoutId = R.layout.em_context_menu_for_image;
                    }else{
                        layoutId = R.layout.em_context_menu_for_text;
                    }
                }
                break;
            case LOCATION:
                layoutId = R.layout.em_context_menu_for_location;
                break;
            case IMAGE:
                layoutId = R.layout.em_context_menu_for_image;
                break;
            case VOICE:
                layoutId = R.layout.em_context_menu_for_voice;
                break;
            case VIDEO:
                layoutId = R.layout.em_context_menu_for_video;
                break;
            case FILE:
                layoutId = R.layout.em_context_menu_for_location;
                break;
        }
        return layoutId;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes closes the menu; no result is set, so the caller
        // gets the default canceled result.
        finish();
        return true;
    }

    /**
     * Copy, delete and forward return the codes 1, 2 and 3 as the result code seen by the
     * launching activity.
     */
    public void copy(View view){
        setResult(RESULT_CODE_COPY);
        finish();
    }

    public void delete(View view){
        setResult(RESULT_CODE_DELETE);
        finish();
    }

    public void forward(View view){
        setResult(RESULT_CODE_FORWARD);
        finish();
    }

}
