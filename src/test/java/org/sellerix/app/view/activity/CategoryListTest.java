/*
 * Drives the category listing screens against the back end's replacement: opening them from home
 * shortcuts, filtering by area and subcategory through drop-down menus, paging with pull gestures,
 * and keyword search. Tests read the adapter's rows as maps and check the parameters of the back
 * end's last listing request. pick, drag and titles are the shared gesture and read helpers, and
 * waits go through waitFor because network answers arrive on the main looper.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.library.jsbridge.BridgeWebView;
import org.sellerix.server.Db;
import org.sellerix.widget.GCommonTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A category's listings: the home feed's shortcuts, the area and category menus, paging, search. */
public class CategoryListTest extends AppTest {
    /**
     * Path of the listing request; lastRequest(LIST).p(name) reads one parameter of the most
     * recent such request.
     */
    private static final String LIST = "app/getInforList.php";

    @Test
    public void aShortcutListsTheCitysListingsOfItsCategory() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_category_house_retal);
        ErjiCatSpecialActivity rent = next(main, ErjiCatSpecialActivity.class);
        ListView list = rent.findViewById(R.id.info_data_listview);
        waitFor("the category's listings", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("望京两居室整租，近地铁"), titles(list)); // not city 2's 合租
        Map row = (Map) list.getAdapter().getItem(0);
        assertEquals(Arrays.asList("李四", "整租"), Arrays.asList(row.get("userName"), row.get("catName")));

        click(rent, R.id.erji_publish);
        // The publish button passes on the shortcut's category, 3, to the publish screen as catId.
        assertEquals("3", next(rent, PublishErjiInfoActivity.class).getIntent().getStringExtra("catId"));
    }

    @Test
    public void anAreaShowsOnlyItsListingsAndPagingKeepsIt() {
        // Eleven listings in area 102 give that area one full page of 10 and a second page of 1.
        // The begintime day digit cycles 1 to 9 via i % 9 + 1, so each string stays well formed.
        for (int i = 0; i < 11; i++) {
            backend.db.insert("listings", Db.row("id", 100 + i, "userid", "13800000001", "catid", "101", "cityid", "1",
                    "areaid", "102", "streetid", "10201", "title", "朝阳二手" + i, "content", "", "begintime", "2024-03-0" + (i % 9 + 1),
                    "hit", 0, "imagepath", "", "upgrade_type", "0"));
        }
        ErjiCatSpecialActivity used = launch(new Intent(RuntimeEnvironment.getApplication(), ErjiCatSpecialActivity.class)
                .putExtra("cat_id", "1").putExtra("cat_name", "二手市场"));
        ListView list = used.findViewById(R.id.info_data_listview);
        // Before any filter the category shows a full first page of 10.
        waitFor("the first page", () -> list.getAdapter() != null && list.getCount() == 10);
        pick(used, R.id.erji_cat_area, "朝阳区");
        waitFor("the area's first page", () -> titles(list).size() == 10 && titles(list).get(0).startsWith("朝阳二手"));
        assertEquals("102", backend.lastRequest(LIST).p("areaid"));

        // An upward drag at the list's end loads page 2, adding its single row for 11 in all.
        drag(used, -200);
        waitFor("the area's second page", () -> list.getCount() == 11);
        // A downward drag refreshes from page 1, which drops back to 10 rows while the area filter
        // is kept.
        drag(used, 200);
        waitFor("the area's first page again", () -> list.getCount() == 10 && "1".equals(backend.lastRequest(LIST).p("page")));
        drag(used, -200);
        waitFor("its second page again", () -> list.getCount() == 11);
        assertEquals(Arrays.asList("102", "2"), Arrays.asList(backend.lastRequest(LIST).p("areaid"), backend.lastRequest(LIST).p("page")));
        // No listing from outside the area slipped in through paging.
        for (String title : titles(list)) assertEquals(true, title.startsWith("朝阳二手"));
    }

    @Test
    public void areaAndSubCategoryFilterTogether() {
        ErjiCatActivity life = launch(new Intent(RuntimeEnvironment.getApplication(), ErjiCatActivity.class)
                .putExtra("cat_id", "859").putExtra("cat_name", "生活服务")); // as the home feed's 生活服务
        ListView list = life.findViewById(R.id.info_data_listview);
        // Category 859 unfiltered returns these two listings, in this order.
        waitFor("the category's listings", () -> titles(list).equals(Arrays.asList("小型搬家，两百元起", "专业家庭保洁，随叫随到")));
        pick(life, R.id.erji_cat_area, "朝阳区");
        waitFor("the area's listing", () -> titles(list).equals(Arrays.asList("专业家庭保洁，随叫随到")));
        drag(life, -200);
        // Page 2 of the area is empty, which shows the no-more toast.
        waitFor("the area's end", () -> "2".equals(backend.lastRequest(LIST).p("page")) && "没有更多信息了".equals(lastToast()));
        drag(life, 200);
        waitFor("the area's refresh", () -> "1".equals(backend.lastRequest(LIST).p("page")));
        assertEquals("102", backend.lastRequest(LIST).p("areaid"));
        pick(life, R.id.erji_cat_cat, "搬家");
        // Choosing subcategory 85902 keeps area 102 in the request, and the pair matches nothing.
        waitFor("nothing to move in 朝阳区", () -> "85902".equals(backend.lastRequest(LIST).p("catid")) && list.getCount() == 0);
        assertEquals("102", backend.lastRequest(LIST).p("areaid"));
    }

    @Test
    public void pullingPastTheEndAsksForTheSamePageAgain() {
        ErjiCatActivity life = launch(new Intent(RuntimeEnvironment.getApplication(), ErjiCatActivity.class)
                .putExtra("cat_id", "859").putExtra("cat_name", "生活服务"));
        ListView list = life.findViewById(R.id.info_data_listview);
        waitFor("the category's listings", () -> titles(list).size() == 2);
        pick(life, R.id.erji_cat_area, "朝阳区");
        waitFor("the area's listing", () -> titles(list).equals(Arrays.asList("专业家庭保洁，随叫随到")));
        drag(life, -200);
        waitFor("the area's end", () -> "没有更多信息了".equals(lastToast()));
        // Clearing the toast lets the wait below tell a fresh toast from the earlier one.
        ShadowToast.reset();
        drag(life, -200);
        waitFor("the end again", () -> "没有更多信息了".equals(lastToast()));
        // After the second pull the request still asks for page 2, not page 3.
        assertEquals("2", backend.lastRequest(LIST).p("page"));
    }

    @Test
    public void aVillageShortcutListsThatVillagesListings() {
        ErjiCatActivity village = launch(new Intent(RuntimeEnvironment.getApplication(), ErjiCatActivity.class)
                .putExtra("cat_id", "1014").putExtra("cat_name", "美丽乡村").putExtra("flags", "2")
                .putExtra("cityId", "1").putExtra("areaId", "104").putExtra("streetId", "10402"));
        ListView list = village.findViewById(R.id.info_data_listview);
        waitFor("the village's listing", () -> titles(list).equals(Arrays.asList("司马台村长城脚下民宿推荐")));
        // With flags 2 and a fixed city, area and street, the filter toolbar is hidden.
        assertEquals(View.GONE, village.findViewById(R.id.cat_tool).getVisibility());
    }

    @Test
    public void lifeServiceRefreshShowsNewListingsAndAnAreaFilters() {
        ErjiLifeServiceActivity life = launch(new Intent(RuntimeEnvironment.getApplication(), ErjiLifeServiceActivity.class)
                .putExtra("parent_cat_id", "859").putExtra("parent_cat_name", "生活服务")
                .putExtra("cat_id", "85901").putExtra("cat_name", "家政保洁"));
        ListView list = life.findViewById(R.id.info_data_listview);
        waitFor("the category's listing", () -> titles(list).equals(Arrays.asList("专业家庭保洁，随叫随到")));
        // A new listing in area 103 appears only after the refresh below and is sorted first.
        backend.db.insert("listings", Db.row("id", 100, "userid", "13800000001", "catid", "85901", "cityid", "1", "areaid", "103",
                "streetid", "10301", "title", "钟点工", "content", "", "begintime", "2024-05-01", "hit", 0, "imagepath", "", "upgrade_type", "0"));
        drag(life, 200);
        waitFor("the new listing", () -> titles(list).equals(Arrays.asList("钟点工", "专业家庭保洁，随叫随到")));
        pick(life, R.id.erji_cat_area, "海淀区");
        waitFor("the area's listing", () -> titles(list).equals(Arrays.asList("钟点工")));
        click(life, R.id.erji_publish);
        assertEquals("859", next(life, PublishErjiInfoActivity.class).getIntent().getStringExtra("catId"));
    }

    @Test
    public void lifeServicePullingPastTheEndAsksForTheSamePageAgain() {
        ErjiLifeServiceActivity life = launch(new Intent(RuntimeEnvironment.getApplication(), ErjiLifeServiceActivity.class)
                .putExtra("parent_cat_id", "859").putExtra("parent_cat_name", "生活服务")
                .putExtra("cat_id", "85901").putExtra("cat_name", "家政保洁"));
        ListView list = life.findViewById(R.id.info_data_listview);
        waitFor("the category's listing", () -> titles(list).equals(Arrays.asList("专业家庭保洁，随叫随到")));
        drag(life, -200);
        waitFor("the category's end", () -> "没有更多信息了".equals(lastToast()));
        ShadowToast.reset();
        drag(life, -200);
        waitFor("the end again", () -> "没有更多信息了".equals(lastToast()));
        assertEquals("2", backend.lastRequest(LIST).p("page"));
    }

    @Test
    public void aKeywordSearchLoadsTheSearchPageForTheCity() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.et_conversation_search);
        CategorySearchActivity search = next(main, CategorySearchActivity.class);
        EditText box = ((GCommonTitleBar) search.findViewById(R.id.tbar_webview)).getCenterSearchEditText();
        box.setText("冰箱");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BridgeWebView web = search.findViewById(R.id.webview);
        // The keyword is sent percent-encoded as UTF-8, with the current city id 1.
        assertEquals("http://www.classifieds.example/m/index.php?mod=search&cityid=1&keywords=%E5%86%B0%E7%AE%B1",
                shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }

    /** Opens a drop-down menu and picks the entry of that name. */
    private static void pick(Activity screen, int menu, String name) {
        // Retried because the menu's entries may not be loaded yet. Each try opens the menu and
        // clicks the first entry whose map holds the name as any value, or else closes the popup
        // and returns false to try again.
        waitFor("the menu's entries", () -> {
            click(screen, menu);
            ListView entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.erji_menu_list);
            for (int i = 0; i < entries.getAdapter().getCount(); i++) {
                Map entry = (Map) entries.getAdapter().getItem(i);
                if (entry.containsValue(name)) return entries.performItemClick(null, i, i);
            }
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            return false;
        });
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // An adapter not set yet yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) titles.add(String.valueOf(((Map) adapter.getItem(i)).get("title")));
        return titles;
    }

    /** A finger drags the list by dy px (down to refresh, up at its end to load more) and lets go. */
    private static void drag(Activity screen, int dy) {
        ListView list = screen.findViewById(R.id.info_data_listview);
        // Jumps to the last row before pulling up or to the first before pulling down, so the pull
        // starts at the list's edge.
        list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        View view = screen.findViewById(R.id.pull_to_refresh);
        long t = SystemClock.uptimeMillis();
        // Starts near the bottom for an upward drag and near the top for a downward one, keeping
        // the finger inside the view.
        float x = view.getWidth() / 2f, y = dy < 0 ? view.getHeight() - 10 : 10;
        for (int step = 0; step <= 3; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Steps are DOWN at y, MOVE to y + dy/2, MOVE to y + dy, then UP at y + dy, 50 ms
            // apart; for dy = -200 and an 800 px view that is 790, 690, 590, 590.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * step, action, x, y + dy * Math.min(step, 2) / 2f, 0));
        }
    }
}
