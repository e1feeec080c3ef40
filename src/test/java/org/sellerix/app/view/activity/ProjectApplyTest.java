/*
 * Drives the project entries on the "me" tab through the real screens and checks both the text
 * they show and the rows that AppTest's backend stores. Each test logs a mobile number in, clicks
 * views, and takes the activity each click starts with next(). Which entries the tab shows depends
 * on the user. For 13800000002 the apply entry is hidden and the Q&A list is reachable. For
 * 13800000001 the reverse holds until an application is stored. Loads that finish later are
 * awaited with waitFor conditions.
 */
package org.sellerix.app.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.library.utils.PreferencesUtils;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q&A articles, the agent application and the station-master application, from the "me" tab. */
public class ProjectApplyTest extends AppTest {

    @Test
    public void qaListOpensAnArticleWithItsContentAndCountsTheVisit() {
        MainActivity main = meTab("13800000002");
        // The apply entry turning GONE is the sign that the user's state has loaded, so the
        // project entry is known to be this member's before it is clicked.
        waitFor("the member's entries", () -> main.findViewById(R.id.rl_mine_apply).getVisibility() == View.GONE);
        click(main, R.id.rl_mine_project);
        projectActivity list = next(main, projectActivity.class);
        RecyclerView articles = (RecyclerView) list.findViewById(R.id.recyclerview);
        // The backend holds two articles for this user. Waiting on the child count also means the
        // rows exist before the first one is clicked.
        waitFor("the articles", () -> articles.getChildCount() == 2);
        articles.getChildAt(0).performClick();
        ProjectInforActivity article = next(list, ProjectInforActivity.class);
        waitFor("the article", () -> "如何加入本地代理".equals(text(article, R.id.project_info_title)));
        assertEquals("浏览次数:13", text(article, R.id.project_info_hit_times));
        // The label and the stored visitCount must both read 13, which ties the page's counter to
        // the backend's.
        assertEquals(13L, backend.db.find("projects", "id", "1").get("visitCount"));
        WebView content = (WebView) article.findViewById(R.id.webView);
        // The article body reaches the WebView through loadDataWithBaseURL, so the shadow's last
        // call holds the HTML, markup included.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("填写<b>会员申请</b>"));

        // The share button only gets its listener once the article has loaded, so the test waits
        // for it before clicking.
        waitFor("the share button", () -> article.findViewById(R.id.info_share).hasOnClickListeners());
        click(article, R.id.info_share);
        waitFor("the share record", () -> backend.db.find("shares", "infoid", "1") != null);
        assertEquals("1", backend.db.find("shares", "infoid", "1").get("platform_type"));
    }

    @Test
    public void agentApplicationIsStoredAndItsStateShowsOnTheMeTab() {
        MainActivity main = meTab("13800000001");
        waitFor("the applicant's entries", () -> main.findViewById(R.id.rl_mine_project).getVisibility() == View.GONE);
        click(main, R.id.rl_mine_apply);
        applyActivity apply = next(main, applyActivity.class);
        ((Spinner) apply.findViewById(R.id.mem_ident)).setSelection(2);
        type(apply, R.id.mem_name, "王五");
        type(apply, R.id.mem_phone, "010-62345678");
        type(apply, R.id.mem_address, "昌平镇南口村");
        click(apply, R.id.business_submit);
        waitFor("the answer", () -> "申请已提交，请等待审核".equals(lastToast()));
        Map<String, Object> row = backend.db.find("applications", "userid", "13800000001");
        assertEquals("2", row.get("memIdent"));
        assertEquals("王五", row.get("memName"));
        // A successful submit clears the form. A refused one keeps the typed name, as the refusal
        // test checks.
        assertEquals("", text(apply, R.id.mem_name));

        // Switching to home and back makes the me tab read the user's state again. With an
        // application now pending, the apply entry is hidden and the project entry is shown.
        click(main, R.id.tv_main_tab_home);
        click(main, R.id.tv_main_tab_mine);
        waitFor("the member's entries", () -> main.findViewById(R.id.rl_mine_apply).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_mine_project).getVisibility());
    }

    @Test
    public void stationMasterApplicationWithAnAreaIsStored() {
        MainActivity main = meTab("13800000001");
        click(main, R.id.rl_mine_stationmaster_apply1);
        StationMasterApplyFirstActivity first = next(main, StationMasterApplyFirstActivity.class);
        // The first station-master screen takes no input, and its submit only leads on to the
        // second screen.
        click(first, R.id.business_submit);
        StationMasterApplySecondActivity second = next(first, StationMasterApplySecondActivity.class);
        click(second, R.id.station_area);
        BusinessAreaActivity area = next(second, BusinessAreaActivity.class);
        ListView villages = (ListView) area.findViewById(R.id.country_list_listview);
        waitFor("the villages", () -> villages.getChildCount() == 2);
        // Position 1 is the second of the two villages. Picking it finishes the area screen at
        // once.
        shadowOf(villages).performItemClick(1);
        assertTrue(area.isFinishing());
        // Results between activities that were launched by hand are not delivered on their own, so
        // the area screen's result code and intent are passed to the second screen explicitly.
        shadowOf(second).receiveResult(area.getIntent(), shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        // The area label joins city, town and village with single spaces.
        assertEquals("北京 昌平镇 马池口村", text(second, R.id.station_area));
        ((Spinner) second.findViewById(R.id.station_spinner)).setSelection(2);
        type(second, R.id.station_name, "赵六");
        click(second, R.id.station_submit);
        waitFor("the answer", () -> "申请已提交，请等待审核".equals(lastToast()));
        Map<String, Object> row = backend.db.find("station_master_applications", "userid", "13800000001");
        // Spinner position 2 is stored as typeid "5", so this screen maps positions to type ids
        // instead of sending the position.
        assertEquals("5", row.get("typeid"));
        assertEquals("105", row.get("areaid"));
        // The picked village's streetid 10502 begins with the areaid 105 stored beside it.
        assertEquals("10502", row.get("streetid"));
        assertEquals("赵六", row.get("tname"));

        click(main, R.id.tv_main_tab_home);
        click(main, R.id.tv_main_tab_mine);
        // While the application is pending, the title reads village name, 站长 and (审核中), and the
        // station-master entry is hidden.
        waitFor("the station master's title", () -> "马池口村站长(审核中)".equals(text(main, R.id.tv_mine_honor)));
        assertEquals(View.GONE, main.findViewById(R.id.rl_mine_stationmaster_apply1).getVisibility());
    }

    @Test
    public void missingFieldsAndSecondApplicationsAreRefusedWithTheScreensMessage() {
        logIn("13800000002");
        // Opening applyActivity directly skips the me tab, so the userId extra supplies the user
        // that the tab would pass.
        applyActivity apply = launch(new Intent(RuntimeEnvironment.getApplication(), applyActivity.class)
                .putExtra("userId", "13800000002"));
        ((Spinner) apply.findViewById(R.id.mem_ident)).setSelection(1);
        type(apply, R.id.mem_phone, "13800000002");
        click(apply, R.id.business_submit);
        // An empty name is refused on the device. The toast is already there without waiting, and
        // no applymem request reaches the backend.
        assertEquals("请填写姓名！", lastToast());
        assertNull(backend.lastRequest("app/project/applymem"));
        type(apply, R.id.mem_name, "李四");
        click(apply, R.id.business_submit);
        // This user has applied before, so the complete form is refused with the server's message
        // and the typed name stays in place.
        waitFor("the refusal", () -> "您已提交过申请".equals(lastToast()));
        assertEquals("李四", text(apply, R.id.mem_name));

        StationMasterApplySecondActivity station = launch(StationMasterApplySecondActivity.class);
        type(station, R.id.station_name, "李四");
        click(station, R.id.station_submit);
        // Without a chosen area the station form is refused locally, before any app/admin/add
        // request.
        assertEquals("请选择要申请的分站区域！", lastToast());
        assertNull(backend.lastRequest("app/admin/add"));
    }

    @Test
    public void cityWithoutTownsOffersNoArea() {
        // City 3 has no towns on the backend, so the area screen shows a toast and an empty list.
        PreferencesUtils.setString("city_id", "3");
        BusinessAreaActivity area = launch(BusinessAreaActivity.class);
        waitFor("the answer", () -> "暂时没有分区".equals(lastToast()));
        assertEquals(0, ((ListView) area.findViewById(R.id.country_list_listview)).getAdapter().getCount());
    }

    /**
     * Returns once the tab's layout contains the apply entry. The entries' visibility may still
     * change when the user's state arrives, which is why callers wait on it.
     */
    private static MainActivity meTab(String mobile) {
        logIn(mobile);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_main_tab_mine);
        waitFor("the me tab", () -> main.findViewById(R.id.rl_mine_apply) != null);
        return main;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
