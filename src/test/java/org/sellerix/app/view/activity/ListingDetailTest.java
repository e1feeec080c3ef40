/*
 * Robolectric scenarios that drive the listing detail screens against the in-process backend and
 * check both what the views show and the rows that backend.db holds afterwards. A test usually
 * logs a user in, launches a screen with a listing id extra and waits for the asynchronous load.
 * It then taps views and follows each started intent with next. The private helpers wrap the
 * repeated steps. open blocks until the detail's bean is loaded, myFavourites reads the favourites
 * screen, pageShown finds the visible pager page, icon reads the favourite button's drawable
 * resource and comments reads the listed comment texts.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.app.bean.FavoritesBean;
import org.sellerix.app.bean.InfoCommentBean;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.server.Db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ListingDetailTest extends AppTest {

    @Test
    public void aListingShowsTheServersDetailsAndLeadsToItsImagesAdCallAndChat() {
        logIn("13800000002");
        InfoDetailsActivity detail = open("1");
        assertEquals("搬家出售，双门两百升，用了一年，功能完好，自提。", detail.infoContent.getText().toString());
        assertEquals("张先生", detail.contactWho.getText().toString());
        assertEquals("13800000001", detail.telNumber.getText().toString());
        assertEquals("57次浏览", detail.hitTimes.getText().toString());
        // Opening the detail writes a history row for the viewer. String.valueOf lets the stored
        // infoid be compared whatever type the backend keeps it as.
        assertEquals("1", String.valueOf(backend.db.find("history", "userid", "13800000002").get("infoid")));

        // The ad gets its click listener asynchronously, so waiting for it keeps the click from
        // doing nothing.
        waitFor("the ad's link", () -> detail.infoAd.hasOnClickListeners());
        detail.infoAd.performClick();
        assertEquals("http://www.city-portal.example/m/index.php?mod=shop", next(detail, Intent.ACTION_VIEW).getDataString());

        // The banner's pager has no size under Robolectric until it is measured and laid out, so
        // its pages would have no positions. A 480x160 layout gives each page a left edge that
        // pageShown can match against scrollX.
        ViewPager banner = (ViewPager) detail.banner.getChildAt(0);
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 480, 160);
        // Advancing one item without smooth scrolling moves the pager at once. The image viewer
        // opened by the tap then reports current item 1 of the listing's two images.
        banner.setCurrentItem(banner.getCurrentItem() + 1, false);
        pageShown(banner).performClick();
        WholeInfoImageActivity images = next(detail, WholeInfoImageActivity.class);
        ViewPager pager = images.findViewById(R.id.whole_info_image_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Tapping the shown page in the viewer closes it, which isFinishing reports.
        pager.setCurrentItem(0);
        pageShown(pager).performClick();
        assertEquals(true, images.isFinishing());

        // grantPermissions makes permission checks succeed, so the tap leads to the call intent
        // that next waits for rather than to a permission request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail, R.id.info_details_bottom_user_number);
        assertEquals("tel:13800000001", next(detail, Intent.ACTION_CALL).getDataString());
        click(detail, R.id.info_details_bottom_chat);
        // The chat target is passed in the userId extra as the poster's id with an im prefix.
        assertEquals("im13800000001", next(detail, ChatActivity.class.getName()).getStringExtra("userId"));
    }

    @Test
    public void favouritingThenUnfavouritingChangesTheButtonAndMyFavourites() {
        logIn("13800000001");
        InfoDetailsActivity detail = open("2");
        click(detail, R.id.info_details_bottom_collection);
        // Waiting on the toast lets the asynchronous favourite request finish before the icon and
        // the favourites list are checked.
        waitFor("favourited", () -> "收藏成功，请继续浏览。".equals(lastToast()));
        assertEquals(R.drawable.info_has_favorite, icon(detail));
        // myFavourites launches a separate favourites screen, so this checks the stored favourite
        // and not just the button.
        assertEquals(Arrays.asList("望京两居室整租，近地铁"), myFavourites());
        // A fresh detail launch has to load the favourite state itself, so its mark is awaited
        // rather than asserted at once.
        InfoDetailsActivity again = open("2");
        waitFor("the mark on a new visit", () -> icon(again) == R.drawable.info_has_favorite);

        // The first detail activity is still live, so tapping its button again toggles the
        // favourite off.
        click(detail, R.id.info_details_bottom_collection);
        waitFor("unfavourited", () -> "取消收藏成功，请继续浏览。".equals(lastToast()));
        assertEquals(R.drawable.info_favorite, icon(detail));
        // myFavourites yields an empty list both when the adapter is null and when it has no rows.
        assertEquals(new ArrayList<String>(), myFavourites());
    }

    @Test
    public void theOlderDetailScreenReadsAsTheUserAndCallsThePoster() {
        logIn("13800000002");
        // The favourite row is inserted before launch so the older screen finds it on load and
        // shows its mark.
        backend.db.insert("favorites", Db.row("userid", "13800000002", "infoid", "5", "time", "2024-05-01 08:00:00"));
        InfoDetailActivity older = launch(new Intent(RuntimeEnvironment.getApplication(), InfoDetailActivity.class).putExtra("id", "5"));
        waitFor("the detail", () -> older.bean != null);
        // Index 0 of getCompoundDrawables is the left drawable. It is non-null once the favourite
        // mark has been set.
        waitFor("the favourite's mark", () -> older.favorite.getCompoundDrawables()[0] != null);
        assertEquals("5", String.valueOf(backend.db.find("history", "userid", "13800000002").get("infoid")));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(older, R.id.info_details_bottom_user_number);
        assertEquals("tel:13800000001", next(older, Intent.ACTION_CALL).getDataString());
    }

    @Test
    public void aPostedCommentIsListed() {
        logIn("13800000002");
        InfoDetailsActivity detail = open("1");
        click(detail, R.id.info_details_bottom_comment);
        InfoCommentActivity comment = next(detail, InfoCommentActivity.class);
        type(comment, R.id.comment, "冰箱还在吗？");
        click(comment, R.id.submit);
        waitFor("the comment posted", comment::isFinishing);
        // Robolectric does not pass a finished activity's result back on its own, so RESULT_OK is
        // delivered to the detail by hand. The wait that follows shows the detail then lists the
        // new comment.
        shadowOf(detail).receiveResult(new Intent(detail, InfoCommentActivity.class), Activity.RESULT_OK, new Intent());
        waitFor("my comment listed", () -> comments(detail.listView).equals(Arrays.asList("冰箱还在吗？")));
        // The stored comment records its writer, the logged-in user, in reply_user_id.
        assertEquals("13800000002", backend.db.find("comments", "info_id", "1").get("reply_user_id"));
    }

    @Test
    public void aShareIsRecordedAndListsItsSharer() {
        logIn("13800000001");
        InfoDetailsActivity detail = open("2");
        click(detail, R.id.info_details_bottom_share);
        // The share row appears asynchronously. The share goes to WEIXIN, which the backend stores
        // as platform_type 1.
        waitFor("the share recorded", () -> backend.db.find("shares", "infoid", "2") != null);
        assertEquals(SHARE_MEDIA.WEIXIN, com.umeng.socialize.ShareAction.lastPlatform);
        assertEquals("1", backend.db.find("shares", "infoid", "2").get("platform_type"));

        InfoShareActivity sharers = launch(new Intent(RuntimeEnvironment.getApplication(), InfoShareActivity.class).putExtra("infoId", "2"));
        ListView list = sharers.findViewById(R.id.info_share_listview);
        // The adapter is installed asynchronously, so the wait checks it for null before reading
        // its count.
        waitFor("the sharer", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // getView with no convert view inflates a fresh row, so no layout pass of the list is
        // needed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) row.findViewById(R.id.info_share_item_name)).getText().toString());
        assertEquals("共分享1次", ((TextView) row.findViewById(R.id.info_share_item_number)).getText().toString());
    }

    @Test
    public void aLoggedOutUserSeesTheLaunchAdsListing() {
        LaunchAdActivity ad = launch(new Intent(RuntimeEnvironment.getApplication(), LaunchAdActivity.class).putExtra("id", "1"));
        waitFor("the listing", () -> "九成新海尔冰箱低价转让".equals(ad.infoTitle.getText().toString()));
        assertEquals("张先生", ad.contactWho.getText().toString());
        assertEquals(View.GONE, ad.findViewById(R.id.bottom_bar).getVisibility());
        assertEquals(0, backend.db.table("history").size());
    }

    @Test
    public void aRichListingShowsItsTextAndImages() {
        logIn("13800000001");
        RichInfoDetailActivity rich = launch(new Intent(RuntimeEnvironment.getApplication(), RichInfoDetailActivity.class).putExtra("id", "12"));
        RecyclerView rows = rich.findViewById(R.id.rv_info_detail);
        waitFor("the blocks", () -> rows.getAdapter() != null);
        assertEquals("title, text and two images", 4, rows.getAdapter().getItemCount());
        // measure(0, 0) asks for UNSPECIFIED in both axes. Laying out 480x2000 then binds the
        // first holders, so findViewHolderForAdapterPosition(0) is not null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        TextView title = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals("司马台村长城脚下民宿推荐", title.getText().toString());
        // The backend's hit counter is a Long, so the expected value is written 231L for
        // assertEquals to compare two Longs.
        assertEquals(231L, backend.db.find("listings", "id", 12).get("hit"));
    }

    /**
     * Launches the newer detail screen for a listing id and returns only once its bean has loaded,
     * which every view check after it depends on.
     */
    private static InfoDetailsActivity open(String id) {
        InfoDetailsActivity detail = launch(new Intent(RuntimeEnvironment.getApplication(), InfoDetailsActivity.class).putExtra("id", id));
        waitFor("the listing", () -> detail.bean != null);
        return detail;
    }

    /**
     * Opens the favourites screen for the user name kept in preferences and returns the titles in
     * list order. The hidden progress bar marks the end of loading. The loop guards a null
     * adapter, so an empty result gives an empty list instead of an exception.
     */
    private List<String> myFavourites() {
        MyFavoriteActivity mine = launch(new Intent(RuntimeEnvironment.getApplication(), MyFavoriteActivity.class).putExtra("userId", PreferencesUtils.getString("user_name")));
        ListView list = mine.findViewById(R.id.my_favorite_listview);
        waitFor("my favourites", () -> mine.progressBar.getVisibility() == View.GONE);
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((FavoritesBean) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** Waits for the next started activity whose action or class is the given one. */
    private static Intent next(Activity from, String actionOrClass) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitFor(actionOrClass, () -> {
            // Each getNextStartedActivity call removes an intent from Robolectric's queue.
            // Non-matching intents are dropped, and the loop drains the queue until it finds a
            // match or empties, after which waitFor retries.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // && binds tighter than ||, so the class-name check runs only when the intent
                // names a component. One string can therefore match either an action such as
                // ACTION_CALL or a class name.
                if (actionOrClass.equals(i.getAction()) || i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * ViewPager keeps neighbouring pages as children, so the shown page is the child whose left
     * edge equals the scroll offset. For example, with width 480 and item 1 current, scrollX is
     * 480 and the page laid out at left 480 is returned.
     */
    private static View pageShown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) return page;
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Returns the resource id the left drawable was created from, or 0 when there is none, so
     * waits can compare it with R.drawable ids.
     */
    private static int icon(InfoDetailsActivity detail) {
        android.graphics.drawable.Drawable drawable = detail.favorite.getCompoundDrawables()[0];
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Collects the reply text of each InfoCommentBean in the adapter. Items of any other type are
     * skipped.
     */
    private static List<String> comments(ListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof InfoCommentBean) texts.add(((InfoCommentBean) adapter.getItem(i)).getReply_text());
        }
        return texts;
    }
}
