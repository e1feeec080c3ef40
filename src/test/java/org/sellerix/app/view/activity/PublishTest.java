/*
 * Publishes listings through the real screens, then checks what the backend stored and what later
 * screens show. The config shadows WeChat as not installed, so the pay request the app builds is
 * captured in WeChatApp.NotInstalled.sent and the app never leaves. WeChatApp.pays marks an order
 * paid on the backend, and payAnswer builds the intent that WeChat would hand back. Image picking
 * and the camera are answered by writing small PNG files and feeding their paths or URIs back as
 * activity results. Shared helpers fill the form, pick an image and open the home feed.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.app.WeChatApp;
import org.sellerix.app.service.UserService;
import org.sellerix.app.service.response.HomeCompexResponse.LatestPublishBean;
import org.sellerix.app.wxapi.WXPayEntryActivity;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.widget.multiimageselector.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shadowing the WeChat SDK's factory requires that class to be instrumented, which is why it is
 * listed under instrumentedPackages.
 */
@Config(shadows = WeChatApp.NotInstalled.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXAPIFactory")
public class PublishTest extends AppTest {
    /**
     * Stored image URLs start with this prefix. The part after the host is the key under which the
     * backend keeps the uploaded bytes.
     */
    private static final String IMAGES = "http://dimg.infohub.example/attachment/information/";

    @Test
    public void aChargedListingWithAPaidAddOnIsListedPinnedOnlyOnceWeChatIsPaid() throws Exception {
        // sent is static and outlives a test, so it is cleared before the test waits for it to be
        // set.
        WeChatApp.NotInstalled.sent = null;
        logIn("13800000002");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_main_tab_publish);
        Intent[] rent = new Intent[1];
        // A click before the city's fee has loaded starts the category screen without a "fee"
        // extra, so the test clicks again until a started intent carries one. rent[0] holds that
        // intent because a lambda cannot assign a local variable.
        waitFor("the city's fee for rentals", () -> {
            click(main, R.id.tv_cat_zufang);
            return (rent[0] = shadowOf(main).getNextStartedActivity()).hasExtra("fee");
        });
        // The intent is launched directly rather than through next(), because it has already been
        // taken off the queue of started activities.
        PublishErjiInfoActivity cats = launch(rent[0]);
        ListView sub = cats.findViewById(R.id.erji_info_listview);
        waitFor("the sub-categories", () -> sub.getAdapter() != null);
        // Item 0 is whole-flat rental, which is stored below as catid 301.
        sub.performItemClick(null, 0, 0); // 整租
        PostInformationActivity post = next(cats, PostInformationActivity.class);
        fill(post, "南锣鼓巷一居室出租");
        pick(post, "yard.png");
        click(post, R.id.top_service);
        // Add-on pages are started for a result. The test launches the page itself and later feeds
        // its result back to the form by hand.
        Intent asked = shadowOf(post).getNextStartedActivityForResult().intent;
        TopServiceActivity top = launch(asked);
        ((org.sellerix.library.jsbridge.BridgeWebView) top.findViewById(R.id.webView)).onPageMessage(
                "{\"handlerName\":\"callNative\",\"data\":\"{\\\"data\\\":\\\"{\\\\\\\"action\\\\\\\":\\\\\\\"3\\\\\\\",\\\\\\\"days\\\\\\\":\\\\\\\"3\\\\\\\",\\\\\\\"totalAmount\\\\\\\":\\\\\\\"600\\\\\\\"}\\\"}\"}");
        // The page message chooses action 3 for 3 days at 600. The bridge handles it, and the
        // screen finishes with that choice as its result.
        waitFor("the add-on chosen", top::isFinishing);
        shadowOf(post).receiveResult(asked, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        click(post, R.id.repack_service);
        asked = shadowOf(post).getNextStartedActivityForResult().intent;
        RepackServiceActivity repack = launch(asked);
        ((org.sellerix.library.jsbridge.BridgeWebView) repack.findViewById(R.id.webView)).onPageMessage(
                "{\"handlerName\":\"callNative\",\"data\":\"{\\\"data\\\":\\\"{\\\\\\\"action\\\\\\\":\\\\\\\"2\\\\\\\",\\\\\\\"totalAmount\\\\\\\":\\\\\\\"500\\\\\\\",\\\\\\\"peopleNumber\\\\\\\":\\\\\\\"3\\\\\\\"}\\\"}\"}");
        // This message chooses action 2, a red packet of 500 shared by 3 people.
        waitFor("the red packet chosen", repack::isFinishing);
        shadowOf(post).receiveResult(asked, shadowOf(repack).getResultCode(), shadowOf(repack).getResultIntent());
        // The total of 16元 matches the order fee of 1600 stored below, so order amounts are kept
        // in hundredths of a yuan.
        assertEquals("16元", ((TextView) post.findViewById(R.id.whole_fee)).getText().toString());
        click(post, R.id.btn_post_information_submit);

        // Submitting stores the listing and its order, then asks WeChat to pay. The shadow
        // captures the PayReq instead of opening WeChat.
        waitFor("the pay request", () -> WeChatApp.NotInstalled.sent != null);
        Map<String, Object> listing = backend.db.find("listings", "title", "南锣鼓巷一居室出租");
        Map<String, Object> order = backend.db.find("orders", "in_trade_no", listing.get("id"));
        assertEquals(Arrays.asList("301", "charge", 1600), Arrays.asList(listing.get("catid"), order.get("pay_type"), order.get("fee")));
        PayReq req = (PayReq) WeChatApp.NotInstalled.sent;
        assertEquals(order.get("prepayid"), req.prepayId);
        assertEquals(Arrays.asList("WECHAT_APP_ID_PLACEHOLDER", "1900000109", "Sign=WXPay"), Arrays.asList(req.appId, req.partnerId, req.packageValue));

        // This first answer comes before the order is paid. The pay screen asks the backend for
        // the order state by its out_trade_no and then finishes.
        WXPayEntryActivity pay = launch(WeChatApp.payAnswer(req));
        waitFor("the order state", pay::isFinishing);
        assertEquals(order.get("out_trade_no"), backend.lastRequest("app/pay/getOrderState").p("outOrderNo"));
        // The queue is drained so that every started intent is checked: while unpaid, none of them
        // may open the listing's detail.
        for (Intent started; (started = shadowOf(pay).getNextStartedActivity()) != null; ) {
            assertNotEquals("unpaid: no listing shown", new ComponentName(pay, InfoDetailsActivity.class).toString(), String.valueOf(started.getComponent()));
        }
        // Position 1 is where the listing appears once it has been paid, so while unpaid that row
        // must hold something else.
        assertNotEquals("unpaid: not in the feed", "南锣鼓巷一居室出租", ((LatestPublishBean) homeFeed().getItemAtPosition(1)).getTitle());

        // Once the backend marks the order paid, the same answer leads to the listing's detail and
        // a success toast.
        WeChatApp.pays(backend, order);
        WXPayEntryActivity paid = launch(WeChatApp.payAnswer(req));
        InfoDetailsActivity detail = next(paid, InfoDetailsActivity.class);
        assertEquals(String.valueOf(listing.get("id")), detail.getIntent().getStringExtra("id"));
        assertEquals("支付成功！！信息已按您的定制发布。", lastToast());
        ListView feed = homeFeed();
        assertEquals("南锣鼓巷一居室出租", ((LatestPublishBean) feed.getItemAtPosition(1)).getTitle());
        // The paid pin add-on shows the pinned marker on the listing's feed row.
        assertEquals("置顶", View.VISIBLE, feed.getAdapter().getView(1, null, feed).findViewById(R.id.info_item_is_top).getVisibility());
        Map<String, Object> task = backend.db.find("reward_tasks", "infoid", listing.get("id"));
        // The 500 becomes 5.00 over 3 people, which is 1.666… each. It is stored as 1.66, so the
        // share is cut down rather than rounded up, and the three shares never exceed the total.
        assertEquals("the red packet's task", Arrays.asList("5.00", "1.66", 3), Arrays.asList(task.get("totalAmount"), task.get("perAmount"), task.get("remainNumber")));
    }

    @Test
    public void aListingPublishedFromACategorysOwnButtonIsInItsList() throws Exception {
        logIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_category_house_retal);
        ErjiCatSpecialActivity rent = next(main, ErjiCatSpecialActivity.class);
        click(rent, R.id.erji_publish);
        PublishErjiInfoActivity cats = next(rent, PublishErjiInfoActivity.class);
        ListView sub = cats.findViewById(R.id.erji_info_listview);
        waitFor("the sub-categories", () -> sub.getAdapter() != null);
        sub.performItemClick(null, 0, 0); // 整租
        PostInformationActivity post = next(cats, PostInformationActivity.class);
        fill(post, "东四胡同小院出租");
        pick(post, "court.png");
        click(post, R.id.btn_post_information_submit);
        next(post, InfoDetailsActivity.class);

        click(main, R.id.tv_category_house_retal);
        ListView list = next(main, ErjiCatSpecialActivity.class).findViewById(R.id.info_data_listview);
        // The category list should hold two rows: the category's pinned listing first, then the
        // new one.
        waitFor("the category's listings", () -> list.getAdapter() != null && list.getCount() == 2);
        assertEquals("after the pinned one", "东四胡同小院出租", ((Map) list.getAdapter().getItem(1)).get("title"));
    }

    @Test
    public void aRichPostWithTextAndACameraPhotoShowsInItsDetail() throws Exception {
        logIn("13800000001");
        RetrofitManager.getInstance().getService(UserService.class).login("login", "13800000001", "123456").execute();
        PostRichInformationActivity rich = launch(new Intent(RuntimeEnvironment.getApplication(), PostRichInformationActivity.class).putExtra("catid", "1024"));
        // The editor's first child holds the blocks. Its first EditText is the title and its
        // second is the body text.
        ViewGroup blocks = (ViewGroup) ((ViewGroup) rich.findViewById(R.id.et_post_information)).getChildAt(0);
        ((EditText) blocks.getChildAt(0)).setText("农家乐开张");
        ((EditText) blocks.getChildAt(1)).setText("自家种的菜，柴锅炖鸡。");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(rich, R.id.iv_camera);
        Intent camera = shadowOf(rich).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent names an output URI in EXTRA_OUTPUT. The test writes an 8×6 PNG there
        // as a camera would, then returns RESULT_OK with no data, since the photo is already at
        // that URI.
        try (OutputStream out = rich.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(rich).receiveResult(camera, Activity.RESULT_OK, null);
        click(rich, R.id.btn_posts);

        RichInfoDetailActivity detail = next(rich, RichInfoDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.rv_info_detail);
        waitFor("the blocks", () -> rows.getAdapter() != null);
        // Three rows are expected: the title block with the author, the text block, and the photo.
        assertEquals("title, text and the photo", 3, rows.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition only finds bound holders, so the list is measured and
        // laid out to create them.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        assertEquals("农家乐开张", text(rows, 0, R.id.tv_title));
        assertEquals("张三", text(rows, 0, R.id.tv_user_name));
        assertEquals("自家种的菜，柴锅炖鸡。", text(rows, 1, R.id.tv_content));
        String image = String.valueOf(backend.db.find("listings", "title", "农家乐开张").get("imagepath"));
        // Looking up the URL's path after the host in the backend's files proves the photo was
        // uploaded under the URL the listing stores.
        assertEquals(true, image.startsWith(IMAGES) && backend.db.files.containsKey(image.substring("http://dimg.infohub.example/".length())));
    }

    @Test
    public void anEmptyTitleIsRefused() {
        logIn("13800000001");
        PostInformationActivity post = launch(new Intent(RuntimeEnvironment.getApplication(), PostInformationActivity.class).putExtra("catid", "101"));
        type(post, R.id.et_post_information_content, "内容");
        click(post, R.id.btn_post_information_submit);
        assertEquals("标题不能为空", lastToast());
        // The empty title is refused before the upload token is requested, so no getqiniutoken.php
        // request is made.
        assertNull(backend.lastRequest("getqiniutoken.php"));
    }

    @Test
    public void twoImagesWithTheSameNameFromTwoFoldersAreBothKept() throws Exception {
        logIn("13800000001");
        PostInformationActivity post = launch(new Intent(RuntimeEnvironment.getApplication(), PostInformationActivity.class).putExtra("catid", "101"));
        fill(post, "旧书桌转让");
        // Both files are named photo.png in different folders. pick draws them 4×20 and 4×22, from
        // 4 plus name lengths of 16 and 18, so their bytes differ.
        File camera = pick(post, "camera/photo.png");
        File download = pick(post, "download/photo.png");
        click(post, R.id.btn_post_information_submit);
        next(post, InfoDetailsActivity.class);
        String[] urls = String.valueOf(backend.db.find("listings", "title", "旧书桌转让").get("imagepath")).split(",");
        // Two distinct URLs show that the second upload did not replace the first under a key
        // taken from the file name.
        assertEquals(2, new HashSet<>(Arrays.asList(urls)).size());
        // The URLs follow the order in which the images were picked, camera first.
        assertArrayEquals(Files.readAllBytes(camera.toPath()), backend.db.files.get(urls[0].substring("http://dimg.infohub.example/".length())));
        assertArrayEquals(Files.readAllBytes(download.toPath()), backend.db.files.get(urls[1].substring("http://dimg.infohub.example/".length())));
    }

    /** The home feed as a user opening the app sees it. */
    private static ListView homeFeed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ListView list = launch(MainActivity.class).findViewById(R.id.list_home);
        // Waits for more than one row, because callers read position 1.
        waitFor("the latest listings", () -> list.getCount() > 1);
        return list;
    }

    private static void fill(PostInformationActivity post, String title) {
        type(post, R.id.et_post_information_title, title);
        type(post, R.id.et_post_information_content, "八成新，功能完好，自提。");
        type(post, R.id.et_post_information_contact, "王先生");
        type(post, R.id.et_post_information_mobile, "13800000001");
        type(post, R.id.et_post_information_address, "东城区东华门街道");
    }

    /** Taps the add slot and hands back an image file as the image selector does. */
    private static File pick(PostInformationActivity post, String name) throws Exception {
        // Storage and camera access are granted before the add slot is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView images = post.findViewById(R.id.rv_post_information_image);
        // Laying the list out binds its holders. The last adapter position is the add slot, which
        // sits after any images already picked.
        images.measure(0, 0);
        images.layout(0, 0, 480, 480);
        images.findViewHolderForAdapterPosition(images.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent selector = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        File image = new File(post.getFilesDir(), name);
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The height depends on the name's length, so picks whose names differ in length
            // produce different bytes.
            Bitmap.createBitmap(4, 4 + name.length(), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The selector's answer lists the picked file paths under outputList. Here it holds a
        // single path.
        shadowOf(post).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(image.getPath()))));
        return image;
    }

    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
