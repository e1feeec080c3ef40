/*
 * Exercises the store screens against the test backend. It covers the stores tab, a category list
 * sorted by distance, load-more after an empty first page, keyword search, following a store, and
 * the store page with its comments, new comment and map. Tests change the backend's stores table
 * or the stored latitude and longitude, then wait until a list shows what the next request
 * returns. names and comments read a list's adapter rather than its views and keep only
 * HomeStoreBean or InfoCommentBean items, so header rows never count.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.app.bean.HomeStoreBean;
import org.sellerix.app.bean.InfoCommentBean;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.GCommonTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StoreTest extends AppTest {
    /** Where the home tab's fix (bd09ll) puts the user: the Baidu stand-in's location. */
    private static final String LAT = "39.92145711596211", LNG = "116.41032935768763";

    @Test
    public void aCategoryListsItsStoresNearestFirst() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_main_tab_store);
        waitFor("the stores tab", () -> names(main.findViewById(R.id.list_home2)).size() == 5); // city 1's paid stores
        ListView stores = main.findViewById(R.id.list_home2);
        // The home tab's fix arrives after the stores tab was first shown: the next show uses it.
        PreferencesUtils.setString("latitude", LAT);
        PreferencesUtils.setString("longitude", LNG);
        click(main, R.id.tv_main_tab_home);
        click(main, R.id.tv_main_tab_store);
        // The wait ends only once a list request carries the stored latitude, proving the tab's
        // second show reloaded with the fix.
        waitFor("a reload from the fix", () -> LAT.equals(backend.lastRequest("app/business/list").p("lat")));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Position 0 is the list's header row, not a store.
        stores.performItemClick(null, 0, 0);
        assertNull("the header opens no store", shadowOf(main).getNextStartedActivity());

        click(main, R.id.store_meishi);
        StoreCatListActivity cat = next(main, StoreCatListActivity.class);
        assertEquals("餐饮美食", ((TextView) cat.findViewById(R.id.store_cat_name)).getText().toString());
        ListView list = cat.findViewById(R.id.list_home);
        waitFor("the category's first load", () -> names(list).size() == 3);
        // tab3 is the sort expected to put the three stores nearest first, with the closest one at
        // 283m.
        click(cat, R.id.tab3_text);
        waitFor("the nearest first", () -> names(list).equals(Arrays.asList("胡同炸酱面馆", "金鼎烤鸭", "老铜锅涮肉")));
        assertEquals("283m", ((HomeStoreBean) list.getAdapter().getItem(0)).getDistance());
        // The category opened from the restaurant button is sent as bCatetoryId 1.
        assertEquals("1", backend.lastRequest("app/business/list").p("bCatetoryId"));
        // When no store is left (their fees lapsed), another tab clears the rows of the last one.
        for (Map<String, Object> store : backend.db.table("stores")) store.put("endtime", "2026-01-01 00:00:00");
        click(cat, R.id.tab2_text);
        // Both must hold at once: the rows are gone and the no-more-data toast was shown.
        waitFor("the empty category", () -> names(list).isEmpty() && "没有更多数据了".equals(lastToast()));
    }

    @Test
    public void loadMoreAfterAnEmptyFirstPageShowsTheCategorysStores() {
        // Copies the rows before clearing the live table, so the same rows can be put back after
        // the empty first page.
        List<Map<String, Object>> stores = new ArrayList<>(backend.db.table("stores"));
        backend.db.table("stores").clear();
        StoreCatListActivity cat = launch(new Intent(RuntimeEnvironment.getApplication(), StoreCatListActivity.class)
                .putExtra("storeCatName", "餐饮美食").putExtra("storeCatId", 1)); // as the stores tab opens it
        // Waiting for the toast makes sure the empty first page was answered before the rows
        // return.
        waitFor("the empty category", () -> "没有更多数据了".equals(lastToast()));
        backend.db.table("stores").addAll(stores);
        ListView list = cat.findViewById(R.id.list_home);
        // Pulling up asks for more. The list must then hold the category's three stores, so an
        // empty first page must not stop paging.
        pullUp(cat, list);
        waitFor("the category's stores", () -> names(list).size() == 3);
    }

    @Test
    public void aKeywordSearchFindsAStoreByName() {
        StoreSearchActivity search = launch(StoreSearchActivity.class);
        ListView list = search.findViewById(R.id.list_home);
        // search sets the title bar's box and fires the search editor action, as the keyboard's
        // search key would.
        search("炸酱", search);
        waitFor("the store found", () -> names(list).equals(Arrays.asList("胡同炸酱面馆")));
        // A keyword matching no store must both empty the list and show the no-results toast.
        search("没有这家店", search);
        waitFor("the rows cleared", () -> names(list).isEmpty() && "没有搜索到相应店铺".equals(lastToast()));
    }

    @Test
    public void followingAStoreListsItInMyFollowedStoresAndUnfollowingRemovesIt() {
        logIn("13800000001");
        StoreInfoActivity info = openStore("2");
        TextView attention = info.findViewById(R.id.store_attention);
        // The label text, padding spaces included, is how the follow state is read here.
        attention.performClick();
        waitFor("followed", () -> "  已关注  ".equals(attention.getText().toString()));
        // A second store page must load the follow state on its own, not inherit it from the first
        // page's view.
        TextView again = openStore("2").findViewById(R.id.store_attention);
        waitFor("the state on a new visit", () -> "  已关注  ".equals(again.getText().toString()));
        ListView mine = myFollowedStores().findViewById(R.id.list_home);
        waitFor("my followed store", () -> names(mine).equals(Arrays.asList("金鼎烤鸭")));

        // attention still belongs to the first store page, so this click unfollows the same store.
        attention.performClick();
        waitFor("unfollowed", () -> "  +关注  ".equals(attention.getText().toString()));
        ListView none = myFollowedStores().findViewById(R.id.list_home);
        waitFor("no followed store", () -> "没有更多数据了".equals(lastToast()));
        // With nothing followed, the page never sets an adapter, so it is still null after the
        // toast.
        assertNull(none.getAdapter());
    }

    @Test
    public void theStorePageShowsItsDetailsAndCommentsAndLeadsToItsMap() {
        logIn("13800000001");
        StoreInfoActivity info = openStore("1"); // as the coupon lists open it: no "storeName"
        assertEquals("胡同炸酱面馆", ((TextView) info.findViewById(R.id.store_name)).getText().toString());
        assertEquals("人气:36", ((TextView) info.findViewById(R.id.info_details_hit_times)).getText().toString());
        assertEquals("北京市东城区东华门大街12号", ((TextView) info.findViewById(R.id.info_details_contact_address)).getText().toString());
        assertEquals(2, ((android.view.ViewGroup) info.findViewById(R.id.store_detail_image)).getChildCount());
        ListView list = info.findViewById(R.id.info_data_listview);
        waitFor("the store's comment", () -> comments(list).equals(Arrays.asList("面很筋道，酱香浓。")));

        click(info, R.id.info_details_bottom_comment);
        InfoCommentActivity comment = next(info, InfoCommentActivity.class);
        type(comment, R.id.comment, "炸酱地道");
        click(comment, R.id.submit);
        waitFor("the comment posted", comment::isFinishing);
        // The comment page finished itself, so the test hands its OK result back to the store
        // page, which must then reload its comments.
        shadowOf(info).receiveResult(new Intent(info, InfoCommentActivity.class), Activity.RESULT_OK, new Intent());
        // The new comment must come first, ahead of the seeded one.
        waitFor("my comment listed first", () -> comments(list).equals(Arrays.asList("炸酱地道", "面很筋道，酱香浓。")));

        click(info, R.id.info_details_bottom_navigation);
        StoreLocationActivity map = next(info, StoreLocationActivity.class);
        // The map must be centred on the store's latitude, compared within 1e-9.
        assertEquals(39.924, ((MapView) map.findViewById(R.id.mapview_location)).getMap().getMapStatus().target.latitude, 1e-9);
        click(map, R.id.store_navigation);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("no map app", () -> "您还未安装百度地图！".equals(lastToast()));
    }

    /**
     * Launches the store page by id alone and waits until storeBean is loaded, so callers can read
     * the detail views at once.
     */
    private StoreInfoActivity openStore(String id) {
        StoreInfoActivity info = launch(new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class)
                .putExtra("storeId", id));
        waitFor("the store", () -> info.storeBean != null);
        return info;
    }

    /**
     * Opens the followed-stores list for the same user that logIn signs in.
     */
    private static MyAttentionStoreActivity myFollowedStores() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MyAttentionStoreActivity.class)
                .putExtra("userId", "13800000001"));
    }

    private static void search(String words, StoreSearchActivity search) {
        EditText box = ((GCommonTitleBar) search.findViewById(R.id.tbar_webview)).getCenterSearchEditText();
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }


    /**
     * A null list or adapter yields an empty list, so waits can poll before any adapter is set.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof HomeStoreBean) names.add(((HomeStoreBean) adapter.getItem(i)).getBusinessName());
        }
        return names;
    }

    /**
     * Unlike names, this needs an adapter to be set; a null adapter would throw.
     */
    private static List<String> comments(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof InfoCommentBean) texts.add(((InfoCommentBean) item).getReply_text());
        }
        return texts;
    }
}
