package org.sellerix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.server.Backend;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the back end's replacement runs, reseeded before each test. */
@RunWith(SellerixTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        backend.reset();
        EMClient.getInstance().logout(true);
    }

    /** Leaves a seeded user logged in as LoginActivity does (password 123456; chat logs in with MainActivity). */
    public static void logIn(String mobile) {
        PreferencesUtils.setString("user_name", mobile);
        PreferencesUtils.setString("user_im_id", "im" + mobile);
        PreferencesUtils.setString("user_password", "123456");
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("isHaveLogin", "true").commit();
    }

    /** Starts an activity as the system would for the intent. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A launch(Intent intent) {
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <A extends Activity> A launch(Class<A> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Waits until an activity of the expected class is started (others started meanwhile are
     * passed over; Robolectric keeps one queue for the application) and starts it. */
    public static <A extends Activity> A next(final Activity from, final Class<A> expected) {
        final Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (started[0] = started(from, expected)) != null);
        return launch(started[0]);
    }

    /** Taps the view until it starts an activity of the expected class (the screen may first wait
     * for an answer), and starts that activity. */
    public static <A extends Activity> A tapUntil(final Activity from, final int id, final Class<A> expected) {
        final Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName(), () -> {
            click(from, id);
            return (started[0] = started(from, expected)) != null;
        });
        return launch(started[0]);
    }

    private static Intent started(Activity from, Class<?> expected) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Scrolls the list to its end, then a finger drags it up by 200 px and lets go. */
    public static void pullUp(Activity screen, ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollListBy(list.getHeight()); // a header taller than the list stays in view otherwise
        shadowOf(Looper.getMainLooper()).idle();
        View view = screen.findViewById(R.id.pull_to_refresh);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
