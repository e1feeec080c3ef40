/*
 * Robolectric checks of the news screens. One test opens an item from the news list and checks
 * that it shows its content and counts the view. The other checks which links the news tab's web
 * view keeps in place. Results are read from views, from the shadow WebView's last loaded data or
 * URL, and from backend.db.
 */
package org.sellerix.app.view.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.library.jsbridge.BridgeWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTest {

    @Test
    public void newsListOpensAnItemWithItsContentAndCountsTheView() {
        NewsAndNoticeActivity list = launch(NewsAndNoticeActivity.class);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        // The adapter arrives asynchronously, so the wait checks it for null before expecting five
        // items.
        waitFor("the city's news", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder newest = rows.findViewHolderForAdapterPosition(0);
        // text walks the row's whole view tree, so the title is found without knowing the row
        // layout.
        assertTrue(newest.itemView.toString(), text(newest.itemView, "密云区古北口村乡村旅游季启动"));
        newest.itemView.performClick();

        final NewsInforActivity item = next(list, NewsInforActivity.class);
        // The hit label shows the count after this view, and the backend row holds the same 159.
        waitFor("the item", () -> "浏览次数:159".equals(((TextView) item.findViewById(R.id.news_info_hit_times)).getText().toString()));
        assertEquals("密云区古北口村乡村旅游季启动", ((TextView) item.findViewById(R.id.news_info_title)).getText().toString());
        // The item's content is loaded as HTML data with a base URL, not by URL, so it is read
        // from the last loadDataWithBaseURL call.
        String page = shadowOf((android.webkit.WebView) item.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("古北口村推出民宿"));
        assertEquals(159L, backend.db.find("news", "id", 2).get("hit"));
    }

    @Test
    public void newsTabKeepsListingLinksInPlaceAndOpensOtherLinksInTheBrowser() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_main_tab_news);
        // Idling the main looper lets the tab switch and the page load run before the web view is
        // inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BridgeWebView tab = (BridgeWebView) main.findViewById(R.id.bwv_webview);
        android.webkit.WebView page = WebPagesTest.page(tab);
        assertEquals("http://www.village-portal.example/m/index.php?mod=news&catid=1", shadowOf(page).getLastLoadedUrl());

        // A false return for a listing link keeps it in the tab's web view. The true return for a
        // news item link means the app handles that link, and it does so by starting
        // CommonWebViewActivity with cityid=1 in the url.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "http://www.village-portal.example/m/index.php?mod=information&id=5"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "http://www.village-portal.example/m/index.php?mod=newsinfo&id=11"));
        CommonWebViewActivity browser = next(main, CommonWebViewActivity.class);
        assertTrue(browser.getIntent().getStringExtra("url").contains("cityid=1"));
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly.
     */
    private static boolean text(android.view.View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (!(view instanceof android.view.ViewGroup)) return false;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (text(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
