/*
 * Covers MainActivity's village tab and the screens it opens: followed villages
 * (MyAttentionActivity), the town and village lists, the home-town picker, and the members screen.
 * Tests log in a given user, seed preferences, and then move between activities by hand. They take
 * each started intent, launch it, and pass its result code and intent back with receiveResult.
 * Waits poll view counts, visibility and the last toast. Final checks read the backend's request
 * parameters and db tables.
 */
package org.sellerix.app.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.app.bean.CountryInforBean;
import org.sellerix.app.view.activity.CountryListActivity;
import org.sellerix.app.view.activity.CountryYellowPageActivity;
import org.sellerix.app.view.activity.EntryDetailsActivity;
import org.sellerix.app.view.activity.MainActivity;
import org.sellerix.app.view.activity.MyAttentionActivity;
import org.sellerix.app.view.activity.MyHomeTownActivity;
import org.sellerix.app.view.activity.PersonalInfoActivity;
import org.sellerix.app.view.activity.PublishErjiInfoActivity;
import org.sellerix.library.utils.PreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The village tab (HomeCountryFragment), followed villages, the town list, home town, members. */
public class VillagePortalTest extends AppTest {
    /**
     * Assigned only by villageList(), so tests that read main must call it first.
     */
    private MainActivity main;

    @Before
    public void permitLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // City 北京 and a granted location are stored before any launch.
        PreferencesUtils.setString("city_name", "北京");
    }

    private ListView villageList() {
        main = launch(MainActivity.class);
        click(main, R.id.tv_main_tab_country);
        // Idling the main looper after the tab click lets the tab build its views before the list
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.info_data_listview);
    }

    @Test
    public void followingAVillageFromTheTownListMakesItMyVillage() {
        logIn("13800000001");
        ListView list = villageList();
        // For a user with no follows, opening the tab starts MyAttentionActivity, which is picked
        // up here.
        Intent follows = started(main, MyAttentionActivity.class);
        MyAttentionActivity attention = launch(follows);
        // The progress view turning GONE marks the end of the follows load.
        waitFor("no follows yet", () -> attention.findViewById(R.id.list_view_progress).getVisibility() == View.GONE);
        click(attention, R.id.my_attention_more);
        Intent townList = started(attention, CountryListActivity.class);
        CountryListActivity towns = launch(townList);
        RecyclerView townView = towns.findViewById(R.id.country_list_recyclerview);
        waitFor("the towns", () -> townView.getChildCount() == 6);
        // The town row is selected by focus, not by a click; the wait below then sees that town's
        // two villages.
        childWithText(townView, "密云区").requestFocus();
        ListView villages = towns.findViewById(R.id.country_list_listview);
        waitFor("the town's villages", () -> villages.getChildCount() == 2);
        TextView follow = villages.getChildAt(0).findViewById(R.id.villages_attention);
        follow.performClick();
        waitFor("the follow", () -> "已关注".contentEquals(((TextView) villages.getChildAt(0).findViewById(R.id.villages_attention)).getText()));
        assertEquals("关注成功！", lastToast());
        towns.onBackPressed();
        // Back-pressing the town list sets its result code. Delivering it to MyAttentionActivity
        // makes that screen reload its follows, now one row.
        shadowOf(attention).receiveResult(townList, shadowOf(towns).getResultCode(), null);
        ListView mine = attention.findViewById(R.id.my_attention_listview);
        waitFor("my village", () -> mine.getChildCount() == 1);
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        // Clicking the followed village sets MyAttentionActivity's result. Passing it to main
        // switches the tab to that village.
        shadowOf(main).receiveResult(follows, shadowOf(attention).getResultCode(), shadowOf(attention).getResultIntent());

        // Header row plus the village's one listing, whose id is "10".
        waitFor("the village's listings", () -> list.getCount() == 1 + 1);
        assertEquals("古北口村", ((TextView) main.findViewById(R.id.country_title)).getText().toString());
        assertEquals("10", ((CountryInforBean) list.getItemAtPosition(1)).getId());
        ViewGroup banner = main.findViewById(R.id.beauty_country_banner);
        waitFor("the village's banner", () -> ((ViewGroup) banner.getChildAt(1)).getChildCount() == 2);
        // The banner request carries the chosen village's streetid, 10401.
        assertEquals("10401", backend.lastRequest("app/getStreetFocus.php").p("streetid"));
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theLastVillageShownComesBackInItsOwnCity() {
        logIn("13800000001");
        // Remembered values name village 10402 (司马台村) in town 104 of city 1, while the current
        // city_id below is 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("lastMemoryCityId", "1")
                .putString("lastMemoryTownId", "104").putString("lastMemoryCountryId", "10402")
                .putString("lastMemoryCountryName", "司马台村").commit();
        PreferencesUtils.setString("city_id", "2");
        ListView list = villageList();
        waitFor("the village's listings", () -> list.getCount() == 1 + 1);
        // The listings request uses the remembered village's city, 1, not the current city 2.
        assertEquals("1", backend.lastRequest("app/getStreetTopInforList.php").p("cityid"));
    }

    @Test
    public void unfollowingRemovesTheVillage() {
        logIn("13800000002");
        MyAttentionActivity attention = launch(MyAttentionActivity.class);
        ListView mine = attention.findViewById(R.id.my_attention_listview);
        waitFor("my villages", () -> mine.getChildCount() == 2);
        // The delete button only opens a confirm dialog; the unfollow happens on its positive
        // button.
        mine.getChildAt(0).findViewById(R.id.my_attention_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the unfollow", () -> "已成功取消关注！".equals(lastToast()));
        waitFor("one village left", () -> mine.getChildCount() == 1);
        assertEquals("南口村", ((TextView) mine.getChildAt(0).findViewById(R.id.my_attention_name)).getText().toString());
        // The db keeps one street_follows row for the user, matching the one row still shown
        // (南口村).
        assertEquals(1, backend.db.where("street_follows", "userid", "13800000002").size());
    }

    @Test
    public void settingMyHomeTownShowsItOnMyProfile() {
        logIn("13800000002");
        MyAttentionActivity attention = launch(MyAttentionActivity.class);
        ListView mine = attention.findViewById(R.id.my_attention_listview);
        waitFor("my villages", () -> mine.getChildCount() == 2);
        // Holding the adapter reference lets the later wait detect the reload of follows as a new
        // adapter instance.
        ListAdapter before = mine.getAdapter();
        click(attention, R.id.my_hometown_set);
        Intent pick = started(attention, MyHomeTownActivity.class);
        MyHomeTownActivity homeTown = launch(pick);
        ListView villages = homeTown.findViewById(R.id.country_list_listview);
        waitFor("the first town's villages", () -> villages.getChildCount() == 2);
        villages.performItemClick(villages.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's result code and intent are passed to MyAttentionActivity, which then shows
        // the home-town layout.
        shadowOf(attention).receiveResult(pick, shadowOf(homeTown).getResultCode(), shadowOf(homeTown).getResultIntent());
        waitFor("my home town", () -> attention.findViewById(R.id.layout_has_hometown).getVisibility() == View.VISIBLE);
        // The home town shows as city·town·village.
        assertEquals("北京·昌平镇·南口村", ((TextView) attention.findViewById(R.id.my_hometown_name)).getText().toString());
        waitFor("the follows again", () -> mine.getAdapter() != before);
        // One more second of looper time lets any further reload run. The count still being 2 then
        // shows that no row was added twice.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("no row twice", 2, mine.getAdapter().getCount());

        PersonalInfoActivity profile = launch(PersonalInfoActivity.class);
        TextView shown = profile.findViewById(R.id.tv_personal_info_hometown);
        // The profile screen reads the same home town on its own launch.
        waitFor("the profile's home town", () -> "北京·昌平镇·南口村".contentEquals(shown.getText()));
    }

    @Test
    public void membersScreenListsTheVillagesFollowers() {
        logIn("13800000002");
        ListView list = villageList();
        waitFor("the first followed village", () -> list.getCount() == 1 + 1);
        assertEquals("司马台村", ((TextView) main.findViewById(R.id.country_title)).getText().toString());
        click(main, R.id.country_yellow_page);
        // The yellow page gets the town id 104 of the shown village 司马台村 (10402) as areaId.
        assertEquals("104", started(main, CountryYellowPageActivity.class).getStringExtra("areaId"));
        click(main, R.id.country_publish);
        Intent publish = started(main, PublishErjiInfoActivity.class);
        // Publishing from the village passes category 1014 and the village's id as streetId.
        assertEquals("1014", publish.getStringExtra("catId"));
        assertEquals("10402", publish.getStringExtra("streetId"));
        click(main, R.id.details);
        EntryDetailsActivity members = next(main, EntryDetailsActivity.class);
        RecyclerView people = members.findViewById(R.id.detail_recyclerview);
        waitFor("the members", () -> people.getChildCount() == 1);
        assertEquals("当前入驻人数：1", ((TextView) members.findViewById(R.id.entry_peoples)).getText().toString());
        // One member row, the header text saying 1, and the members request naming streetid 10402.
        assertEquals("10402", backend.lastRequest("app/getUserListByFollowCity.php").p("streetid"));
    }

    @Test
    public void switchingToAVillageWithoutListingsClearsThePreviousOnes() {
        logIn("13800000002");
        ListView list = villageList();
        waitFor("the first followed village", () -> list.getCount() == 1 + 1);
        click(main, R.id.country_title);
        Intent follows = started(main, MyAttentionActivity.class);
        MyAttentionActivity attention = launch(follows);
        ListView mine = attention.findViewById(R.id.my_attention_listview);
        waitFor("my villages", () -> mine.getChildCount() == 2);
        // Picks the second followed village (南口村, 10501), which has no listings.
        mine.performItemClick(mine.getChildAt(1), 1, 1);
        shadowOf(main).receiveResult(follows, shadowOf(attention).getResultCode(), shadowOf(attention).getResultIntent());
        waitFor("南口村's empty first page", () -> "没有更多数据了".equals(lastToast()));
        assertEquals("南口村", ((TextView) main.findViewById(R.id.country_title)).getText().toString());
        assertEquals("10501", backend.lastRequest("app/getStreetTopInforList.php").p("streetid"));
        // Only the header row remains, so the previous village's rows were cleared.
        assertEquals("no rows of 司马台村 left", 1, list.getCount());
    }

    @Test
    public void aCityWithoutTownsListsNoVillages() {
        logIn("13800000001");
        PreferencesUtils.setString("city_id", "3");
        CountryListActivity towns = launch(CountryListActivity.class);
        // For city 3 the town list shows a toast and its village list adapter stays empty.
        waitFor("the answer", () -> "暂时没有分区".equals(lastToast()));
        assertEquals(0, ((ListView) towns.findViewById(R.id.country_list_listview)).getAdapter().getCount());
    }

    /** The intent of the next started activity of that class (others are passed over). */
    private static Intent started(Activity from, Class<?> expected) {
        // A one-element array lets the lambda store the match.
        Intent[] found = new Intent[1];
        waitFor(expected.getSimpleName(), () -> {
            // Each poll drains every started intent and keeps the last matching one. Non-matching
            // intents are consumed, so a later started() or getNextStartedActivity() cannot see
            // them.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View childWithText(ViewGroup group, String text) {
        // Only direct children are checked, not nested views.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // contentEquals compares the text of any CharSequence, so styled text also matches.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return child;
        }
        // Fails the test with the text that was not found.
        throw new AssertionError("no " + text);
    }
}
