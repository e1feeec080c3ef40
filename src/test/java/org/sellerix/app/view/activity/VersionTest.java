/*
 * Checks the version screen against the backend's app_versions table. When the server has a newer
 * version, the screen shows its name and notes, and the update button opens a view intent whose
 * link downloads the apk. A row with a lower versioncode keeps the update area hidden.
 */
package org.sellerix.app.view.activity;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VersionTest extends AppTest {
    @Test
    public void offersTheServersNewerVersionAndItsApkDownloads() throws Exception {
        VersionActivity version = launch(VersionActivity.class);
        View area = version.findViewById(R.id.new_version_area);
        waitFor("the newer version", () -> area.getVisibility() == View.VISIBLE);
        assertEquals("已有新版本：v1.1", ProfileTest.text(version, R.id.new_version_index));
        // The notes are compared with the same row the screen read, so the check follows whatever
        // the table holds.
        assertEquals(backend.db.find("app_versions", "versionname", "1.1").get("updatenote"),
                ProfileTest.text(version, R.id.new_version_introduce));

        click(version, R.id.new_version_update);
        Intent open = shadowOf(version).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The system's browser downloads what the link points at.
        byte[] apk = ProfileTest.fetch(open.getDataString());
        assertEquals("sellerix 1.1 apk", new String(apk, StandardCharsets.UTF_8));
    }

    @Test
    public void anOlderVersionOnTheServerIsNotOffered() {
        Map<String, Object> row = backend.db.find("app_versions", "versionname", "1.1");
        // Lowering versioncode to 0 makes the server's version older than the installed one, so
        // the area must stay gone.
        row.put("versioncode", 0L);
        row.put("versionname", "0.9");
        VersionActivity version = launch(VersionActivity.class);
        // The area is hidden before the reply too, so the test waits on newVersion to know the
        // answer arrived before checking visibility.
        waitFor("the server's version", () -> "0.9".equals(version.newVersion));
        assertEquals(View.GONE, version.findViewById(R.id.new_version_area).getVisibility());
    }
}
