/*
 * Robolectric scenarios for a user's own lists reached from the me tab. These are published
 * listings with delete, republish and edit, favourites with paging, and browsing history. Tests
 * either enter through meTab or open the published list straight away with myListings. They act on
 * rows inflated by row, accept dialogs with confirm and read the lists back with titles. After
 * each change they check backend.db as well as the screen.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.app.bean.FavoritesBean;
import org.sellerix.app.bean.MyPublishBean;
import org.sellerix.server.Db;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyListingsTest extends AppTest {
    /**
     * The first user's listing titles in the order the published list shows them. Index 7, the
     * last row, is the one the republish and edit tests address.
     */
    private static final List<String> MINE = Arrays.asList("闲置笔记本电脑出售", "小型搬家，两百元起", "西柏坡村大量供应红薯",
            "社区美发店会员充值优惠", "少儿英语周末班招生", "个人一手轿车出售，车况良好", "中关村科技公司招聘前台文员", "九成新海尔冰箱低价转让");

    @Test
    public void myListingsShowWhatIPublishedAndDeleteRemovesOne() {
        MainActivity main = meTab("13800000001");
        click(main, R.id.tv_mine_publish);
        MyPublishActivity mine = next(main, MyPublishActivity.class);
        ListView list = mine.findViewById(R.id.my_publish_listview);
        waitFor("my listings", () -> list.getAdapter() != null);
        assertEquals(MINE, titles(list));

        row(list, 0, R.id.info_item_delete).performClick();
        confirm();
        waitFor("deleted", () -> "该信息已成功删除！".equals(lastToast()));
        // Deleting row 0 removes MINE[0], leaving MINE[1..7], and listing 13 is gone from the
        // backend.
        assertEquals(MINE.subList(1, 8), titles(list));
        assertNull(backend.db.find("listings", "id", 13));

        // The second tap is made before the first delete comes back, so row 1 still shows MINE[2].
        // Both MINE[1] and MINE[2] go, leaving MINE[3..7] once the count reaches 5.
        row(list, 0, R.id.info_item_delete).performClick();
        confirm();
        row(list, 1, R.id.info_item_delete).performClick();
        confirm();
        waitFor("two more deleted", () -> list.getCount() == 5);
        assertEquals(MINE.subList(3, 8), titles(list));
    }

    @Test
    public void republishingMovesAListingToTheTopOnceAndTooSoonIsRefused() {
        // Row 7 is the last row. Republishing it puts it at index 0 of a newly loaded list.
        row(myListings(), 7, R.id.info_item_republish).performClick();
        confirm();
        waitFor("republished", () -> "该信息已成功重发！".equals(lastToast()));
        ListView again = myListings();
        assertEquals("九成新海尔冰箱低价转让", titles(again).get(0));

        // Republishing the same listing straight away is refused by the backend's interval rule,
        // which the toast reports.
        row(again, 0, R.id.info_item_republish).performClick();
        confirm();
        waitFor("refused", () -> "重发功能的间隔为5分钟，请稍候！".equals(lastToast()));
    }

    @Test
    public void editingATitleAndAddingAnImageShowsThemInTheDetail() throws Exception {
        ListView list = myListings();
        // The list's context is the publish activity that started the edit screen, so next looks
        // for it there.
        row(list, 7, R.id.info_item_reset).performClick();
        InfoResetActivity edit = next((Activity) list.getContext(), InfoResetActivity.class);
        waitFor("the listing", () -> "九成新海尔冰箱低价转让".equals(edit.title.getText().toString()));
        edit.title.setText("海尔冰箱低价转让，可送货");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView images = edit.findViewById(R.id.info_reset_new_image);
        // Once laid out, holder 2 comes after the listing's two existing images and is the add
        // slot.
        images.measure(0, 0);
        images.layout(0, 0, 480, 480);
        images.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The image selector is never run. Its request is taken from the queue and answered with a
        // result whose outputList holds the new file's path.
        Intent selector = shadowOf(edit).getNextStartedActivityForResult().intent;
        File image = new File(edit.getFilesDir(), "fridge.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 4x6 PNG gives bytes that can be compared with the file the backend stores.
            Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(image.getPath()))));
        // Laying out again binds the grid to the added image before submitting.
        images.measure(0, 0);
        images.layout(0, 0, 480, 480);
        click(edit, R.id.info_reset_submit);

        InfoDetailsActivity detail = next(edit, InfoDetailsActivity.class);
        waitFor("the listing", () -> detail.bean != null);
        assertEquals("海尔冰箱低价转让，可送货", detail.infoTitle.getText().toString());
        // imagepath2 holds comma-separated URLs: the two old images, then the new upload under the
        // image host. The new upload's key has the form
        // attachment/information/digits_0_fridge.png.
        String paths = detail.bean.getImagepath2();
        String old = "http://dimg.infohub.example/listings/1-1.jpg,http://dimg.infohub.example/listings/1-2.jpg,http://dimg.infohub.example/";
        assertTrue(paths, paths.startsWith(old));
        String key = paths.substring(old.length());
        assertTrue(key, key.matches("attachment/information/\\d+_0_fridge\\.png"));
        assertArrayEquals(Files.readAllBytes(image.toPath()), backend.db.files.get(key));
        // The upload-token request carries the listing's category id.
        assertEquals("101", backend.lastRequest("getqiniutoken.php").p("catid"));
    }

    @Test
    public void myFavouritesPageOnAfterARefreshAndARowOpensItsListing() {
        // Twelve favourites against pages of ten. The first load shows 10 rows and dragging up at
        // the end adds the other 2. Pulling down refreshes back to page 1, and dragging up again
        // loads page 2 once more, as the last request's page parameter confirms.
        for (int id = 1; id <= 12; id++) {
            backend.db.insert("favorites", Db.row("userid", "13800000002", "infoid", String.valueOf(id), "time", "2024-05-01 10:00:00"));
        }
        MainActivity main = meTab("13800000002");
        click(main, R.id.tv_mine_collect);
        MyFavoriteActivity mine = next(main, MyFavoriteActivity.class);
        ListView list = mine.findViewById(R.id.my_favorite_listview);
        waitFor("page 1", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        drag(mine, list, -300);
        waitFor("page 2", () -> list.getAdapter().getCount() == 12);
        drag(mine, list, 300);
        waitFor("page 1 again", () -> list.getAdapter().getCount() == 10);
        drag(mine, list, -300);
        waitFor("page 2 again", () -> list.getAdapter().getCount() == 12);
        assertEquals("2", backend.lastRequest("getfavorites.php").p("page"));

        // Row 0 is listing 12, the last inserted, and it opens in the rich detail screen.
        shadowOf(list).performItemClick(0);
        assertEquals("12", next(mine, RichInfoDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void anOpenedListingIsInMyHistoryLastOpenedFirst() {
        logIn("13800000002");
        // Opening listing 1, then 5, then 1 again leaves two history entries with 1 on top, so a
        // repeat visit moves the listing up rather than adding a duplicate.
        for (String id : new String[]{"1", "5", "1"}) {
            InfoDetailsActivity detail = launch(new Intent(RuntimeEnvironment.getApplication(), InfoDetailsActivity.class).putExtra("id", id));
            waitFor("the listing", () -> detail.bean != null);
        }
        MainActivity main = meTab("13800000002");
        click(main, R.id.tv_mine_liulang);
        MyBrowseActivity mine = next(main, MyBrowseActivity.class);
        ListView list = mine.findViewById(R.id.my_browse_listview);
        waitFor("my history", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("九成新海尔冰箱低价转让", "个人一手轿车出售，车况良好"), titles(list));
    }

    /**
     * Logs in, launches the main screen and switches to the me tab. It returns once the tab's
     * views are in the hierarchy.
     */
    private static MainActivity meTab(String mobile) {
        logIn(mobile);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_main_tab_mine);
        waitFor("the me tab", () -> main.findViewById(R.id.tv_mine_publish) != null);
        return main;
    }

    /**
     * Opens the first user's published list directly, without going through the me tab.
     */
    private static ListView myListings() {
        logIn("13800000001");
        MyPublishActivity mine = launch(new Intent(RuntimeEnvironment.getApplication(), MyPublishActivity.class).putExtra("userId", "13800000001"));
        ListView list = mine.findViewById(R.id.my_publish_listview);
        waitFor("my listings", () -> list.getAdapter() != null);
        return list;
    }

    /**
     * Inflates a fresh row through the adapter rather than using an on-screen child, so the list
     * needs no layout pass.
     */
    private static View row(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** Answers 确定 in the confirmation dialog. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads titles from the three item kinds the tested lists hold: MyPublishBean, FavoritesBean,
     * or a Map with a title key.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            titles.add(item instanceof MyPublishBean ? ((MyPublishBean) item).getTitle()
                    : item instanceof FavoritesBean ? ((FavoritesBean) item).getTitle() : String.valueOf(((Map) item).get("title")));
        }
        return titles;
    }

    /** A finger drags the list by dy px (down to refresh, up at its end to load more) and lets go. */
    private static void drag(Activity screen, ListView list, int dy) {
        // The list is first scrolled to its last row for an upward drag or its first row for a
        // downward one. The main looper is then idled so the selection takes effect.
        list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        View view = screen.findViewById(R.id.pull_to_refresh);
        long t = SystemClock.uptimeMillis();
        // The touch starts 10 px inside the bottom edge for an upward drag or the top edge for a
        // downward one, so the finger moves inwards.
        float x = view.getWidth() / 2f, y = dy < 0 ? view.getHeight() - 10 : 10;
        for (int step = 0; step <= 3; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Four events 50 ms apart: down at y, a move to y+dy/2, a move to y+dy, and up at
            // y+dy. For example, dy -300 from height-10 ends 300 px higher.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * step, action, x, y + dy * Math.min(step, 2) / 2f, 0));
        }
    }
}
