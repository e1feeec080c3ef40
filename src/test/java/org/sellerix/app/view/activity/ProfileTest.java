/*
 * Robolectric scenarios for the user's profile: nickname, gender and mobile edits, the me tab's
 * help and hotline entries, and avatar upload. Tests log in as the first user and drive
 * PersonalInfoActivity and SetUserProfileActivity. They hand each editor's result back with
 * receiveResult, since Robolectric does not, and check the users row through me().
 * FileImageDecoder is installed only for the avatar test.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageDecoder;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.library.utils.PreferencesUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {
    /** Robolectric 4.18.1 decodes no file descriptor, which ImageView.setImageURI(file) hands over on SDK 35. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source source)
                throws IOException {
            // Reads everything behind the descriptor into memory and hands it to the byte-array
            // decoder of the parent shadow.
            byte[] bytes = new FileInputStream(fd).readAllBytes();
            return nCreate(bytes, 0, bytes.length, animated, source);
        }
    }

    /** What LoginActivity leaves behind for 13800000001. */
    static void logIn() {
        logIn("13800000001");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the whole body at the URL, so the avatar the backend serves can be compared with the
     * uploaded bytes.
     */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Reads the first user's users row again on each call, so waits see the backend's updates.
     */
    private Map<String, Object> me() {
        return backend.db.find("users", "userid", "13800000001");
    }

    @Test
    public void changedNicknameShowsOnTheMeTabAndGenderOnReopening() {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The controller is kept so the main screen can later be paused and resumed to refresh the
        // me tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.tv_main_tab_mine);
        waitFor("my name", () -> "张三".equals(text(main, R.id.tv_mine_name)));
        click(main, R.id.rl_mine_help);
        String help = next(main, CommonWebViewActivity.class).getIntent().getStringExtra("url");
        assertTrue(help, help.contains("mod=help") && help.contains("userid=13800000001"));
        click(main, R.id.rl_mine_hotline);
        // Confirming the hotline dialog starts a runtime permission request. The test answers it
        // as granted through onRequestPermissionsResult, after which the dial intent with the
        // hotline number is started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:400-000-0000", shadowOf(main).getNextStartedActivity().getDataString());

        click(main, R.id.tv_mine_name);
        PersonalInfoActivity info = next(main, PersonalInfoActivity.class);
        waitFor("the profile", () -> "张三".equals(text(info, R.id.tv_personal_info_nickname)));
        click(info, R.id.rl_info_set_nickname);
        SetUserProfileActivity edit = next(info, SetUserProfileActivity.class);
        type(edit, R.id.et_profile_input, "小张");
        click(edit, R.id.btn_profile_save);
        // The editor's result code and intent are delivered to the profile screen by hand. The
        // wait then shows the new nickname reaching the backend.
        shadowOf(info).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor("the new nickname", () -> "小张".equals(me().get("cname")));

        click(info, R.id.rl_info_set_gender);
        // Choosing item 1 of the gender list makes the label show the expected gender text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor("the new gender", () -> "女".equals(text(info, R.id.tv_personal_info_gender)));

        // Pausing and resuming the main screen makes the me tab load the name again.
        controller.pause().resume();
        waitFor("my new name on the me tab", () -> "小张".equals(text(main, R.id.tv_mine_name)));
        // A freshly launched profile screen has to show the gender from stored state, not from the
        // earlier screen's views.
        PersonalInfoActivity reopened = launch(PersonalInfoActivity.class);
        waitFor("the stored gender", () -> "女".equals(text(reopened, R.id.tv_personal_info_gender)));
    }

    @Test
    @Config(shadows = FileImageDecoder.class)
    public void uploadedAvatarIsStoredAndServedAtItsUrl() throws Exception {
        logIn();
        PersonalInfoActivity info = launch(PersonalInfoActivity.class);
        waitFor("the profile", () -> "张三".equals(text(info, R.id.tv_info_name)));
        click(info, R.id.iv_info_avatar);
        // The avatar tap starts the picker. Its intent is answered with the path of a small JPEG
        // in outputList.
        Intent pick = shadowOf(info).getNextStartedActivity();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 4x4 JPEG written by ImageIO gives real bytes to compare with what the backend later
        // serves.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] image = jpeg.toByteArray();
        File file = new File(info.getCacheDir(), "avatar.jpg");
        Files.write(file.toPath(), image);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Arrays.asList(file.getPath()))));
        // The wait treats any non-empty logo as the end of the upload.
        waitFor("the stored avatar", () -> !"".equals(me().get("logo")));

        String logo = (String) me().get("logo");
        assertTrue(logo, logo.startsWith("http://images.example/avatar/13800000001_"));
        assertArrayEquals(image, fetch(logo));
        // The upload's time parameter is parsed as epoch milliseconds and must lie within a minute
        // of now.
        long sent = Long.parseLong(backend.lastRequest("muf.php").p("time"));
        assertTrue("time is the wall clock", Math.abs(System.currentTimeMillis() - sent) < 60000);

        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_main_tab_mine);
        // The me tab requests the avatar from the image host, and the request path is the logo URL
        // without the host prefix.
        waitFor("the me tab loading the avatar", () -> backend.lastRequest(logo.substring("http://images.example/".length())) != null);
    }

    @Test
    public void changedMobileBecomesTheLoginId() {
        logIn();
        PersonalInfoActivity info = launch(PersonalInfoActivity.class);
        waitFor("the profile", () -> "13800000001".equals(text(info, R.id.tv_personal_info_mobile)));
        click(info, R.id.rl_info_set_mobile);
        SetUserProfileActivity edit = next(info, SetUserProfileActivity.class);
        type(edit, R.id.et_profile_input, "13800000009");
        click(edit, R.id.btn_profile_save);
        shadowOf(info).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The new mobile becomes the user_name preference used as the login id. The backend row,
        // found by its signid, gets the new mobile while the name stays the same.
        waitFor("the new login id", () -> "13800000009".equals(PreferencesUtils.getString("user_name")));
        assertEquals("张三", text(info, R.id.tv_info_name));
        assertEquals("13800000009", backend.db.find("users", "signid", "im13800000001").get("mobile"));
    }
}
