/*
 * Robolectric scenarios for a user's store: renewing an expired store through a WeChat pay
 * request, editing it from the manage menu, and a registration form refused before any upload. The
 * config installs WeChatApp.NotInstalled and instruments the WeChat factory class so that shadow
 * applies. The tests read NotInstalled.sent as the outgoing pay request. Store rows in backend.db
 * are changed before launch to set up each case. pick feeds an image into a form's grid the way
 * the selector would.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.app.WeChatApp;
import org.sellerix.app.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a store from the me tab, paying its fee through WeChat, running and editing it. */
@Config(shadows = WeChatApp.NotInstalled.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXAPIFactory")
public class MyStoreTest extends AppTest {
    /**
     * Prefix of stored store image URLs. The upload key is whatever follows it.
     */
    private static final String IMAGES = "http://img.shop.example/";

    @Test
    public void anExpiredStoreIsRenewedThroughWeChatAndShowsPaid() {
        // sent is static, so it is cleared first to keep a request from an earlier test from
        // satisfying the wait.
        WeChatApp.NotInstalled.sent = null;
        logIn("13800000002");
        backend.db.find("stores", "id", 3).put("endtime", "2026-08-15 11:00:00"); // its paid year has run out
        MyStoreActivity mine = launch(MyStoreActivity.class);
        // The state text is padded with two spaces on each side, and the comparison includes them.
        waitFor("the renewal", () -> "  去续费  ".equals(mine.storeState.getText().toString()));
        mine.storeState.performClick();
        waitFor("the pay request", () -> WeChatApp.NotInstalled.sent != null);
        Map<String, Object> order = backend.db.find("orders", "in_trade_no", "3");
        // The order row is keyed by the store id in in_trade_no and records a shop payment of 300.
        assertEquals(Arrays.asList("shop", 300), Arrays.asList(order.get("pay_type"), order.get("fee")));

        // The backend is told of the payment before the pay-result activity is launched with the
        // answer to the captured request, so the store screen it opens shows the store as paid.
        WeChatApp.pays(backend, order);
        WXPayEntryActivity pay = launch(WeChatApp.payAnswer((PayReq) WeChatApp.NotInstalled.sent));
        MyStoreActivity paid = next(pay, MyStoreActivity.class);
        assertEquals("恭喜！贵店已成功入驻。", lastToast());
        waitFor("the state", () -> "  正常  ".equals(paid.storeState.getText().toString()));
        // The expiry is one year from today, so the renewal counts from now and not from the old
        // end time.
        assertEquals("有效期至:" + LocalDate.now().plusYears(1), paid.publishTime.getText().toString());
    }

    @Test
    public void editingTheStoresNameKeepsItsAreaAndTheManageMenuOpensEachEntry() throws Exception {
        logIn("13800000002");
        // The area fields are set before launch so the test can check that editing the name leaves
        // them unchanged.
        Map<String, Object> store = backend.db.find("stores", "id", 3);
        store.put("areaName", "昌平镇 南口村");
        store.put("areaid", "105");
        store.put("streetid", "10501");
        MyStoreActivity mine = launch(MyStoreActivity.class);
        // A non-null storeId means the store has loaded. The manage menu passes it to each entry
        // as the storeId extra.
        waitFor("the store", () -> mine.storeId != null);
        click(mine, R.id.store_manage);
        MyStoreManageActivity manage = next(mine, MyStoreManageActivity.class);
        click(manage, R.id.my_store_high_quantity);
        assertEquals("3", next(manage, MyStoreHighQuantityUserActivity.class).getIntent().getStringExtra("storeId"));
        click(manage, R.id.my_store_coupon);
        assertEquals("3", next(manage, MyStoreCouponActivity.class).getIntent().getStringExtra("storeId"));

        click(manage, R.id.my_store_reset);
        MyStoreResetActivity edit = next(manage, MyStoreResetActivity.class);
        waitFor("the store's fields", () -> "老铜锅涮肉".equals(text(edit, R.id.business_name)));
        type(edit, R.id.business_name, "老铜锅涮肉（交道口店）");
        pick(edit, R.id.business_image, "hotpot.png");
        click(edit, R.id.business_submit);
        next(edit, MyStoreActivity.class);
        assertEquals("店铺资料已修改成功", lastToast());
        // Stripping IMAGES from the stored image URL gives the upload key, which is matched below
        // as attachment/business/digits_0_hotpot.png.
        String key = store.get("businessImg").toString().substring(IMAGES.length());
        // store is the same backend row map read before the edit, so it now shows the saved
        // fields: the new name, the unchanged area and logo, and the new image.
        assertEquals(Arrays.asList("老铜锅涮肉（交道口店）", "昌平镇 南口村", "105", "10501", IMAGES + "store/3/logo.png",
                        IMAGES + key),
                Arrays.asList(store.get("businessName"), store.get("areaName"), store.get("areaid"), store.get("streetid"),
                        store.get("businessLogo"), store.get("businessImg")));
        assertTrue(key, key.matches("attachment/business/\\d+_0_hotpot\\.png"));
        assertArrayEquals(Files.readAllBytes(new File(edit.getFilesDir(), "hotpot.png").toPath()), backend.db.files.get(key));
    }

    @Test
    public void aMissingScopeIsRefusedWithTheFormsMessage() {
        // The spinner, name, contact and phone are filled but the business scope is left empty.
        // The form refuses with its own message and never asks for an upload token.
        logIn("13800000001");
        StoreRegisterActivity form = launch(StoreRegisterActivity.class);
        ((Spinner) form.findViewById(R.id.business_spinner)).setSelection(1);
        type(form, R.id.business_name, "南口饭庄");
        type(form, R.id.contact_who, "张三");
        type(form, R.id.business_phone, "13912345678");
        click(form, R.id.business_submit);
        assertEquals("请填写经营范围！", lastToast());
        assertNull(backend.lastRequest("getqiniutoken.php"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the add slot and hands back an image file as the image selector does. */
    private static void pick(Activity form, int grid, String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView images = form.findViewById(grid);
        images.measure(0, 0);
        images.layout(0, 0, 480, 480);
        // The add slot is the grid's last item, however many images come before it.
        images.findViewHolderForAdapterPosition(images.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent selector = shadowOf(form).getNextStartedActivityForResult().intent;
        File image = new File(form.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The bitmap height grows with the name's length, so different names give different
            // image bytes.
            Bitmap.createBitmap(4, 4 + name.length(), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(image.getPath()))));
        // Laying out again binds the grid to its new contents before the caller submits.
        images.measure(0, 0);
        images.layout(0, 0, 480, 480);
    }

}
