package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.app.service.UserService;
import org.sellerix.app.wxapi.WXPayEntryActivity;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.multiimageselector.view.ImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = PublishTest.WeChatNotInstalled.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXAPIFactory")
public class PublishTest extends AppTest {
    private static final String IMAGES = "http://dimg.infohub.example/attachment/information/";

    /** The WeChat app isn't on the device: the SDK's requests to it are kept here, as WeChat gets them. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory", isInAndroidSdk = false)
    public static class WeChatNotInstalled {
        static BaseReq sent;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            final IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("sendReq")) sent = (BaseReq) args[0];
                        return method.invoke(api, args);
                    });
        }
    }

    @Test
    public void aListingWithTwoImagesPublishedFromThePublishTabShowsBoth() throws Exception {
        logIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_main_tab_publish);
        waitFor("the store lookup", () -> backend.lastRequest("app/business/getUserType") != null);
        click(main, R.id.tv_cat_popular);
        TextView notice = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("您还不是商家，不能使用此功能，请到“我的“中点击”商家入驻”注册成为商家。", notice.getText().toString());

        click(main, R.id.tv_cat_ershou);
        PublishErjiInfoActivity kinds = next(main, PublishErjiInfoActivity.class);
        ListView list = kinds.findViewById(R.id.erji_info_listview);
        waitFor("the sub-categories", () -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        PostInformationActivity post = next(kinds, PostInformationActivity.class);
        fill(post, "九成新微波炉转让");
        File first = pick(post, "oven-1.png"), second = pick(post, "oven-2.png");
        click(post, R.id.btn_post_information_submit);

        InfoDetailsActivity detail = next(post, InfoDetailsActivity.class);
        waitFor("the listing", () -> detail.bean != null);
        assertEquals("九成新微波炉转让", detail.infoTitle.getText().toString());
        assertEquals(IMAGES + "oven-1.png," + IMAGES + "oven-2.png", detail.bean.getImagepath2());
        assertArrayEquals(Files.readAllBytes(first.toPath()), backend.db.files.get("attachment/information/oven-1.png"));
        assertArrayEquals(Files.readAllBytes(second.toPath()), backend.db.files.get("attachment/information/oven-2.png"));
        Map<String, Object> row = backend.db.find("listings", "title", "九成新微波炉转让");
        assertEquals(Arrays.asList("101", "1", "13800000001", "王先生"),
                Arrays.asList(row.get("catid"), row.get("cityid"), row.get("userid"), row.get("contact_who")));
        ErjiCatActivity category = launch(new Intent(RuntimeEnvironment.getApplication(), ErjiCatActivity.class)
                .putExtra("cat_id", "1").putExtra("cat_name", "二手市场")); // as the home feed's 二手市场
        ListView rows = category.findViewById(R.id.info_data_listview);
        waitFor("the listing in its category", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0
                && "九成新微波炉转让".equals(((Map) rows.getAdapter().getItem(0)).get("title")));
    }

    @Test
    public void aPaidAddOnSendsThePrepayOrderToWeChatWhoseAnswerLeavesItUnpaidUntilPaid() throws Exception {
        WeChatNotInstalled.sent = null;
        logIn("13800000002"); // owns a VIP store: the merchant-only entries open
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_main_tab_publish);
        waitFor("the store lookup", () -> backend.lastRequest("app/business/getUserType") != null);
        waitFor("the store's entry", () -> {
            click(main, R.id.tv_cat_popular);
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        PostInformationActivity post = next(main, PostInformationActivity.class);
        fill(post, "周末农家院特价");
        pick(post, "yard.png");
        click(post, R.id.top_service);
        Intent asked = shadowOf(post).getNextStartedActivityForResult().intent;
        TopServiceActivity top = launch(asked);
        ((org.sellerix.library.jsbridge.BridgeWebView) top.findViewById(R.id.webView)).onPageMessage(
                "{\"handlerName\":\"callNative\",\"data\":\"{\\\"data\\\":\\\"{\\\\\\\"action\\\\\\\":\\\\\\\"3\\\\\\\",\\\\\\\"days\\\\\\\":\\\\\\\"3\\\\\\\",\\\\\\\"totalAmount\\\\\\\":\\\\\\\"600\\\\\\\"}\\\"}\"}");
        waitFor("the add-on chosen", top::isFinishing);
        shadowOf(post).receiveResult(asked, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        assertEquals("6元", ((TextView) post.findViewById(R.id.whole_fee)).getText().toString());
        click(post, R.id.btn_post_information_submit);

        waitFor("the pay request", () -> WeChatNotInstalled.sent != null);
        Map<String, Object> listing = backend.db.find("listings", "title", "周末农家院特价");
        Map<String, Object> order = backend.db.find("orders", "in_trade_no", listing.get("id"));
        assertEquals(Arrays.asList("1034", "charge", 600), Arrays.asList(listing.get("catid"), order.get("pay_type"), order.get("fee")));
        PayReq req = (PayReq) WeChatNotInstalled.sent;
        assertEquals(order.get("prepayid"), req.prepayId);
        assertEquals(Arrays.asList("WECHAT_APP_ID_PLACEHOLDER", "1900000109", "Sign=WXPay"), Arrays.asList(req.appId, req.partnerId, req.packageValue));

        WXPayEntryActivity pay = launch(weChatAnswers(req));
        waitFor("the order state", pay::isFinishing);
        assertEquals(order.get("out_trade_no"), backend.lastRequest("app/pay/getOrderState").p("outOrderNo"));
        for (Intent started; (started = shadowOf(pay).getNextStartedActivity()) != null; ) {
            assertNotEquals("unpaid: no listing shown", new ComponentName(pay, InfoDetailsActivity.class).toString(), String.valueOf(started.getComponent()));
        }

        order.put("trade_state", "SUCCESS");
        WXPayEntryActivity paid = launch(weChatAnswers(req));
        InfoDetailsActivity detail = next(paid, InfoDetailsActivity.class);
        assertEquals(String.valueOf(listing.get("id")), detail.getIntent().getStringExtra("id"));
        assertEquals("支付成功！！信息已按您的定制发布。", lastToast());
    }

    @Test
    public void aRichPostWithTextAndACameraPhotoShowsInItsDetail() throws Exception {
        logIn("13800000001");
        RetrofitManager.getInstance().getService(UserService.class).login("login", "13800000001", "123456").execute();
        PostRichInformationActivity rich = launch(new Intent(RuntimeEnvironment.getApplication(), PostRichInformationActivity.class).putExtra("catid", "1024"));
        ViewGroup blocks = (ViewGroup) ((ViewGroup) rich.findViewById(R.id.et_post_information)).getChildAt(0);
        ((EditText) blocks.getChildAt(0)).setText("农家乐开张");
        ((EditText) blocks.getChildAt(1)).setText("自家种的菜，柴锅炖鸡。");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(rich, R.id.iv_camera);
        Intent camera = shadowOf(rich).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream out = rich.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(rich).receiveResult(camera, Activity.RESULT_OK, null);
        click(rich, R.id.btn_posts);

        RichInfoDetailActivity detail = next(rich, RichInfoDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.rv_info_detail);
        waitFor("the blocks", () -> rows.getAdapter() != null);
        assertEquals("title, text and the photo", 3, rows.getAdapter().getItemCount());
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        assertEquals("农家乐开张", text(rows, 0, R.id.tv_title));
        assertEquals("张三", text(rows, 0, R.id.tv_user_name));
        assertEquals("自家种的菜，柴锅炖鸡。", text(rows, 1, R.id.tv_content));
        String image = String.valueOf(backend.db.find("listings", "title", "农家乐开张").get("imagepath"));
        assertEquals(true, image.startsWith(IMAGES) && backend.db.files.containsKey(image.substring("http://dimg.infohub.example/".length())));
    }

    @Test
    public void anEmptyTitleIsRefused() {
        logIn("13800000001");
        PostInformationActivity post = launch(new Intent(RuntimeEnvironment.getApplication(), PostInformationActivity.class).putExtra("catid", "101"));
        type(post, R.id.et_post_information_content, "内容");
        click(post, R.id.btn_post_information_submit);
        assertEquals("标题不能为空", lastToast());
        assertNull(backend.lastRequest("getqiniutoken.php"));
    }

    private static void logIn(String mobile) {
        PreferencesUtils.setString("user_name", mobile);
        PreferencesUtils.setString("user_im_id", "im" + mobile);
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("isHaveLogin", "true").commit();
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView images = post.findViewById(R.id.rv_post_information_image);
        images.measure(0, 0);
        images.layout(0, 0, 480, 480);
        images.findViewHolderForAdapterPosition(images.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent selector = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        File image = new File(post.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4 + name.length(), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(post).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(image.getPath()))));
        return image;
    }

    /** The intent the WeChat app opens the app's pay entry with, carrying its answer to the request. */
    private static Intent weChatAnswers(PayReq req) {
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_OK;
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
