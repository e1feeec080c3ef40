package org.sellerix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.sellerix.app.view.activity.LaunchActivity;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the app's start in its host. Robolectric starts the launcher with the back end's
 * replacement running, and the app's own code goes on from there; this prints each screen it
 * reaches and the texts it shows. Run with: mvn -q test -Dtest=StartApp -DredirectOutput=false
 */
public class StartApp extends AppTest {
    @Test
    public void start() {
        Activity screen = launch(LaunchActivity.class);
        while (screen != null) {
            StringBuilder texts = new StringBuilder();
            collect(screen.getWindow().getDecorView(), texts);
            System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
            Intent started = null;
            for (int second = 0; second < 10 && started == null; second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                for (Intent i; started == null && (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null) started = i;
                }
            }
            screen = started == null ? null : launch(started);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            texts.append(" [").append(((EditText) view).getHint()).append("]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
