/*
 * Drives the home tab of MainActivity as a logged-in user against the backend that AppTest
 * exposes. It checks the feed's header row, banner, topic line, first and second pages, item
 * clicks, daily sign-in, city switching and a denied location permission. Each test edits
 * backend.db before open() or between steps. It then waits on list counts or the last toast
 * instead of fixed delays. The setup writes its preferences and grants location before any test
 * launches the activity.
 */
package org.sellerix.app.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.sellerix.app.AppTest;
import org.sellerix.app.LocationModel;
import org.sellerix.app.R;
import org.sellerix.app.service.response.HomeCompexResponse.LatestPublishBean;
import org.sellerix.app.view.activity.CitySelectActivity;
import org.sellerix.app.view.activity.InfoDetailsActivity;
import org.sellerix.app.view.activity.MainActivity;
import org.sellerix.app.view.activity.RichInfoDetailActivity;
import org.sellerix.app.view.activity.VersionActivity;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.server.Db;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeMainFragmentTest extends AppTest {
    /**
     * Set by open() or by the denied-location test, and read by every assertion and by pickCity().
     */
    private MainActivity main;
    private ListView list;

    @Before
    public void openHomeAsALoggedInUser() {
        // These three user values, together with isHaveLogin in the "data" preferences, make the
        // launched app start as user 13800000001.
        PreferencesUtils.setString("user_name", "13800000001");
        PreferencesUtils.setString("user_im_id", "im13800000001");
        PreferencesUtils.setString("user_password", "123456");
        // commit() writes synchronously, so the flag is stored before a test launches
        // MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("isHaveLogin", "true").commit();
        // With location already granted the launch asks nothing; aDeniedLocationStillLoadsTheFeed
        // overrides this with denyPermissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void open() {
        main = launch(MainActivity.class);
        list = main.findViewById(R.id.list_home);
        // The first wait makes sure the first-page request was sent. The second then ends on
        // either a filled list (more than the header row) or the toast the feed shows for an empty
        // page, so open() returns in both cases.
        waitFor("the first page", () -> backend.lastRequest("app/getTopInforList.php") != null);
        waitFor("the latest listings", () -> list.getCount() > 1 || "没有更多数据了".equals(lastToast()));
    }

    @Test
    public void feedShowsTheFixedCitysBannerAndListingsAndLoadsMore() {
        // Listing 12's content becomes a JSON array of blocks: two of type 0 holding text and one
        // of type 1 holding an image URL. The assertion below expects only the two text blocks,
        // joined by a newline.
        backend.db.find("listings", "id", 12).put("content", "[{\"type\":0,\"content\":\"推窗即见长城。\"},{\"type\":1,\"content\":\"http://dimg.infohub.example/a.jpg\"},{\"type\":0,\"content\":\"农家饭菜。\"}]");
        open();
        waitFor("the new-version prompt", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VersionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Advancing the main looper 30 seconds runs the delayed main-thread tasks before the
        // location, banner and topic are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("北京", text(R.id.tv_conversation_location));
        ViewGroup banner = main.findViewById(R.id.banner_home_main);
        // Child 1 of the banner holds one indicator per image, so 3 means three images; a single
        // image shows none (see choosingAnotherCityReloadsTheList).
        assertEquals("one dot a banner image", 3, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        assertEquals("密云区古北口村乡村旅游季启动", text(R.id.tv_topic_news));
        // Position 0 is a header row, so ten listings give a count of 11; clicking it below starts
        // nothing.
        assertEquals(1 + 10, list.getCount());
        assertEquals("闲置笔记本电脑出售", ((LatestPublishBean) list.getItemAtPosition(1)).getTitle());
        assertEquals("a rich row's text blocks", "推窗即见长城。\n农家饭菜。", ((LatestPublishBean) list.getItemAtPosition(2)).getContent());

        pullUp(main, list);
        // The pull-up adds three rows (13 in all) and sends page=2.
        waitFor("the second page", () -> list.getCount() == 1 + 13);
        assertEquals("2", backend.lastRequest("app/getTopInforList.php").p("page"));

        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        list.performItemClick(null, 2, 2);
        assertEquals(RichInfoDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 opens the plain detail screen and passes its listing id as the string "13"; row 2,
        // the rich row, opens RichInfoDetailActivity.
        assertEquals("13", detail.getStringExtra("id"));
    }

    @Test
    public void loadMoreAfterAnEmptyFirstPageShowsTheNewListings() {
        // The copy is a separate list, so it keeps the rows through the clear() below and can put
        // them back later.
        List<Map<String, Object>> listings = new ArrayList<>(backend.db.table("listings"));
        backend.db.table("listings").clear();
        open();
        // An empty first page leaves no header row at all, unlike the count of 1 after a city
        // switch.
        assertEquals(0, list.getCount());
        backend.db.table("listings").addAll(listings);
        pullUp(main, list);
        // Header plus three rows: 13 restored listings less the ten of a first page.
        waitFor("the second page", () -> list.getCount() == 1 + 3);
    }

    @Test
    public void signInOnceADay() {
        open();
        main.findViewById(R.id.tv_conversation_sign).performClick();
        waitFor("the sign-in", () -> "签到成功".equals(lastToast()));
        main.findViewById(R.id.tv_conversation_sign).performClick();
        waitFor("the refusal", () -> "今天已经签到过了，明天再来吧".equals(lastToast()));
        // Two clicks leave exactly one signins row for the user; the second click gets only the
        // refusal toast.
        assertEquals(1, backend.db.where("signins", "userid", "13800000001").size());
    }

    @Test
    public void choosingAnotherCityReloadsTheList() {
        open();
        // City 2 must be known to LocationModel before pickCity("2") can switch to it.
        waitFor("the city list", () -> LocationModel.getInstance().getById("2") != null);
        pickCity("2");
        waitFor("the other city's listings", () -> list.getCount() == 1 + 2);
        assertEquals("西柏坡村大量供应红薯", ((LatestPublishBean) list.getItemAtPosition(1)).getTitle());
        assertEquals("石家庄", text(R.id.tv_conversation_location));
        waitFor("its topic", () -> "长安区新建农贸市场下月开业".equals(text(R.id.tv_topic_news)));
        assertEquals("its one banner image: no dots", 0, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_home_main)).getChildAt(1)).getChildCount());

        // Removing city 1's rows makes the return to 北京 an empty first page.
        backend.db.table("listings").removeIf(row -> Db.same(row.get("cityid"), "1"));
        pickCity("1");
        waitFor("北京's empty first page", () -> "没有更多数据了".equals(lastToast()));
        // Only the header row is left, so the 石家庄 rows were cleared and not kept under the new
        // city.
        assertEquals("no rows of 石家庄 left", 1, list.getCount());
    }

    @Test
    public void aDeniedLocationStillLoadsTheFeed() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = launch(MainActivity.class);
        list = main.findViewById(R.id.list_home);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Answers MainActivity's own permission request with a denied result; the feed must still
        // reach the header plus ten rows.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor("the latest listings", () -> list.getCount() == 1 + 10);
    }

    /**
     * Clicks the location label and launches the CitySelectActivity intent it started. It feeds
     * the page's URL handler a changecity URL carrying the id, then hands main only the result
     * code, with null data.
     */
    private void pickCity(String id) {
        main.findViewById(R.id.tv_conversation_location).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        CitySelectActivity city = launch(pick);
        city.onUrlDispatch((WebView) city.findViewById(R.id.webview), "http://www.city-portal.example/m/index.php?mod=changecity&cityid=" + id);
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
    }

    private String text(int id) {
        // Throws ClassCastException if id is not a TextView.
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
