/*
 * Plays the page's side of the JavaScript bridge in the in-app browsers. It feeds messages to
 * onPageMessage, finishes page loads through the WebView client, and reads the app's replies from
 * the last script evaluated on the system WebView. Tests cover uploading a picked image, answering
 * location requests, opening a product detail and recording its share, and back on a pushed page.
 * lastMessage only sees the most recent evaluation, so each test waits for the reply it expects
 * before reading it.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.library.jsbridge.BridgeWebView;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.multiimageselector.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app web pages. A page runs no script here: the test plays the page, which finishes
 * loading, calls the bridge's handlers and reads what the app sends it.
 */
public class WebPagesTest extends AppTest {
    /**
     * The browser must rewrite cityid 9 to the stored city 2 when it loads this page.
     */
    private static final String PAGE = "http://www.app-host.example/m/index.php?mod=linkpage&cityid=9";

    @Test
    public void uploadImageSendsThePickedImageToTheServerAndItsUrlToThePage() throws Exception {
        CommonWebViewActivity browser = open(PAGE);
        BridgeWebView web = (BridgeWebView) browser.findViewById(R.id.webview);
        // The handler's data is itself a JSON string inside the message, hence the escaped quotes.
        web.onPageMessage("{\"handlerName\":\"uploadImage\",\"data\":\"{}\"}");
        // Idling lets the handler start the image picker before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent picker = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());

        File image = new File(browser.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a 4 by 4 PNG, so the upload has real bytes to compare with the stored file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // outputList is the extra holding the picked paths in the picker's result.
        Intent picked = new Intent().putExtra("outputList", new ArrayList<>(Arrays.asList(image.getPath())));
        shadowOf(browser).receiveResult(picker, Activity.RESULT_OK, picked);

        waitFor("the image's URL", () -> "sendImageURL".equals(lastMessage(web).optString("handlerName")));
        String url = new JSONObject(lastMessage(web).getString("data")).getString("imgurl");
        assertTrue(url, url.startsWith("http://images.example/"));
        // The backend keys the stored file by the URL with its host prefix removed; the stored
        // bytes must equal the file written above.
        assertArrayEquals(Files.readAllBytes(image.toPath()), backend.db.files.get(url.substring("http://images.example/".length())));
    }

    @Test
    public void callLatudeAnswersTheDevicesLocationEachTimeThePageAsks() throws Exception {
        CommonWebViewActivity browser = open(PAGE);
        BridgeWebView web = (BridgeWebView) browser.findViewById(R.id.webview);
        for (int ask = 0; ask < 2; ask++) {
            page(web).evaluateJavascript("", null); // forget the last answer, so a new one is seen
            web.onPageMessage("{\"handlerName\":\"callLatude\",\"data\":\"\"}");
            waitFor("the location", () -> "sendLatude".equals(lastMessage(web).optString("handlerName")));
            JSONObject location = new JSONObject(lastMessage(web).getString("data"));
            // Every ask must get the same fixed coordinates.
            assertEquals("39.91512", location.getString("lat"));
            assertEquals("116.40396", location.getString("lng"));
        }
    }

    @Test
    public void listingOpensAsProductDetailWhoseShareIsRecorded() throws Exception {
        PreferencesUtils.setString("user_name", "13800000001");
        CommonWebViewActivity browser = open(PAGE);
        android.webkit.WebView page = page((BridgeWebView) browser.findViewById(R.id.webview));
        // A true result means the browser took over the information link itself by starting the
        // product detail page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "http://www.app-host.example/m/index.php?mod=information&id=7&cityid=1"));
        ProductDetailActivity detail = next(browser, ProductDetailActivity.class);
        BridgeWebView web = (BridgeWebView) detail.findViewById(R.id.webview);
        // The detail page must load the link with cityid replaced by the stored city 2.
        assertEquals("http://www.app-host.example/m/index.php?mod=information&id=7&cityid=2",
                shadowOf(page(web)).getLastLoadedUrl());
        finishLoading(web);

        ((org.sellerix.widget.GCommonTitleBar) detail.findViewById(R.id.tbar_webview)).getRightImageButton().performClick();
        // The title bar's share button asks the page for the item through callGetItems. The answer
        // goes back with the ask's callbackId as responseId.
        JSONObject ask = lastMessage(web);
        assertEquals("callGetItems", ask.getString("handlerName"));
        JSONObject items = new JSONObject().put("title", "二手自行车").put("content", "九成新").put("url", "http://www.app-host.example/i/7");
        web.onPageMessage(new JSONObject().put("responseId", ask.getString("callbackId")).put("responseData", items.toString()).toString());

        waitFor("the share record", () -> !backend.db.table("shares").isEmpty());
        // The share action received the URL the page answered with.
        assertEquals("http://www.app-host.example/i/7", ShareAction.lastMedia.getUrl());
        Map<String, Object> share = backend.db.table("shares").get(0);
        // The share row must hold the user set above, item 7 from the link, and platform type 1.
        assertEquals(Arrays.asList("13800000001", "7", "1"),
                Arrays.asList(share.get("userid"), share.get("infoid"), share.get("platform_type")));
    }

    @Test
    public void backOnAPushedPageThatOpenedTheAppGoesToLogIn() {
        PushWebViewActivity pushed = launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PushWebViewActivity.class)
                .putExtra("url", PAGE));
        // The pushed page was launched directly with nothing before it, so back finishes it and
        // starts login.
        pushed.onBackPressed();
        assertTrue(pushed.isFinishing());
        next(pushed, LoginActivity.class);
    }

    /** Opens the in-app browser as the app does (the stored city goes into the URL), the page loaded. */
    private CommonWebViewActivity open(String url) {
        // The stored city id that open's URL check expects in place of cityid 9.
        PreferencesUtils.setString("city_id", "2");
        // A plain activity that has been set up acts as the caller, so CommonWebViewActivity.to
        // starts the browser the way the app does.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebViewActivity.to(from, "", url);
        CommonWebViewActivity browser = next(from, CommonWebViewActivity.class);
        BridgeWebView web = (BridgeWebView) browser.findViewById(R.id.webview);
        assertEquals(url.replace("cityid=9", "cityid=2"), shadowOf(page(web)).getLastLoadedUrl());
        finishLoading(web);
        return browser;
    }

    /** The system WebView the X5 view runs on (its shadow records what is loaded and evaluated). */
    static android.webkit.WebView page(BridgeWebView web) {
        // The cast holds because here the bridge view runs on the system WebView.
        return (android.webkit.WebView) web.getView();
    }

    static void finishLoading(BridgeWebView web) {
        android.webkit.WebView page = page(web);
        // Reports the last loaded URL as finished, so the page-finished logic runs for exactly
        // what the browser loaded.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
    }

    /** The last message the app sent to the page, or an empty one. */
    static JSONObject lastMessage(BridgeWebView web) {
        String js = shadowOf(page(web)).getLastEvaluatedJavascript();
        try {
            // The message is the argument of _handleMessageFromNative. 25 is the length of that
            // name with its opening parenthesis, and the last two characters of the script are cut
            // off.
            int start = js == null ? -1 : js.indexOf("_handleMessageFromNative(");
            return start < 0 ? new JSONObject() : new JSONObject(js.substring(start + 25, js.length() - 2));
        } catch (org.json.JSONException e) {
            // A reply that is not valid JSON fails the test, with the whole script as the message.
            throw new AssertionError(js, e);
        }
    }
}
