package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.Spinner;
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
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.app.wxapi.WXPayEntryActivity;
import org.sellerix.library.utils.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Registering a store from the me tab, paying its fee through WeChat, running and editing it. */
@Config(shadows = MyStoreTest.WeChatNotInstalled.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXAPIFactory")
public class MyStoreTest extends AppTest {
    private static final String IMAGES = "http://img.shop.example/";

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
    public void aStoreRegisteredFromTheMeTabAsksItsFeeFromWeChatAndShowsUnpaid() throws Exception {
        WeChatNotInstalled.sent = null;
        logIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_main_tab_mine);
        waitFor("the store lookup", () -> backend.lastRequest("app/business/getUserType") != null);
        click(main, R.id.rl_mine_store);
        StoreRegisterActivity form = next(main, StoreRegisterActivity.class);
        waitFor("the city's fee", () -> "300".equals(text(form, R.id.register_fee)));
        waitFor("the device's address", () -> "中国北京东城区东长安街".equals(text(form, R.id.business_address)));
        ((Spinner) form.findViewById(R.id.business_spinner)).setSelection(2);
        type(form, R.id.business_name, "南口杂货铺");
        type(form, R.id.contact_who, "张三");
        type(form, R.id.business_phone, "13912345678");
        type(form, R.id.business_scope, "日用百货");
        type(form, R.id.business_keywords, "杂货,百货");
        type(form, R.id.business_introduce, "油盐酱醋，针头线脑。");

        click(form, R.id.business_area);
        Intent pick = shadowOf(form).getNextStartedActivity();
        BusinessAreaActivity areas = launch(pick);
        ListView villages = areas.findViewById(R.id.country_list_listview);
        waitFor("the first town's villages", () -> villages.getChildCount() == 2);
        villages.performItemClick(villages.getChildAt(0), 0, 0);
        shadowOf(form).receiveResult(pick, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("昌平镇 南口村", text(form, R.id.business_area));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(form, R.id.business_location);
        Intent locate = shadowOf(form).getNextStartedActivity();
        MyLocationActivity map = launch(locate);
        ListView pois = map.findViewById(R.id.my_location_poi);
        waitFor("the POIs near the device", () -> map.locs == 2 && backend.requests.stream().filter(r -> r.path.equals("app/location/poi")).count() == 2
                && pois.getAdapter() != null && pois.getAdapter().getCount() == 3 && pois.getChildCount() > 0);
        assertEquals("劳动人民文化宫", ((Map) pois.getAdapter().getItem(1)).get("name"));
        pois.performItemClick(pois.getChildAt(0), 0, 0);
        shadowOf(form).receiveResult(locate, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("东城区东长安街天安门", text(form, R.id.business_address));

        pick(form, R.id.business_image, "shop-1.png");
        pick(form, R.id.business_image, "shop-2.png");
        click(form, R.id.business_submit);
        waitFor("the pay request", () -> WeChatNotInstalled.sent != null);
        Map<String, Object> store = backend.db.find("stores", "userid", "13800000001");
        assertEquals(Arrays.asList(2, "南口杂货铺", "昌平镇 南口村", "105", "10501", "39.921570", "116.410350", "0", ""),
                Arrays.asList(store.get("businessType"), store.get("businessName"), store.get("areaName"), store.get("areaid"),
                        store.get("streetid"), store.get("latitude"), store.get("longitude"), store.get("vip"), store.get("endtime")));
        assertEquals(IMAGES + "attachment/business/shop-1.png", store.get("businessLogo"));
        assertEquals(IMAGES + "attachment/business/shop-2.png", store.get("businessImg"));
        assertEquals(true, backend.db.files.containsKey("attachment/business/shop-2.png"));
        Map<String, Object> order = backend.db.find("orders", "in_trade_no", store.get("id"));
        assertEquals(Arrays.asList("shop", 300), Arrays.asList(order.get("pay_type"), order.get("fee")));
        PayReq req = (PayReq) WeChatNotInstalled.sent;
        assertEquals(Arrays.asList(order.get("prepayid"), "1900000109", "Sign=WXPay"), Arrays.asList(req.prepayId, req.partnerId, req.packageValue));

        WXPayEntryActivity pay = launch(weChatAnswers(req));
        waitFor("the order state", pay::isFinishing);
        for (Intent started; (started = shadowOf(pay).getNextStartedActivity()) != null; ) {
            assertNotEquals("unpaid: no store page", new ComponentName(pay, MyStoreActivity.class).toString(), String.valueOf(started.getComponent()));
        }

        MainActivity again = launch(MainActivity.class);
        click(again, R.id.tv_main_tab_mine);
        waitFor("the store found", () -> "我的店铺".equals(text(again, R.id.tv_mine_store_type)));
        click(again, R.id.rl_mine_store);
        MyStoreActivity mine = next(again, MyStoreActivity.class);
        waitFor("the state", () -> "去支付入驻费用".equals(mine.storeState.getText().toString()));
        assertEquals("南口杂货铺|未支付费用", mine.userName.getText() + "|" + mine.publishTime.getText());
    }

    @Test
    public void anExpiredStoreIsRenewedThroughWeChatAndShowsPaid() {
        WeChatNotInstalled.sent = null;
        logIn("13800000002");
        Map<String, Object> store = backend.db.find("stores", "id", 3);
        store.put("vip", "2");
        MyStoreActivity mine = launch(MyStoreActivity.class);
        waitFor("the renewal", () -> "  去续费  ".equals(mine.storeState.getText().toString()));
        mine.storeState.performClick();
        waitFor("the pay request", () -> WeChatNotInstalled.sent != null);
        Map<String, Object> order = backend.db.find("orders", "in_trade_no", "3");
        assertEquals(Arrays.asList("shop", 300), Arrays.asList(order.get("pay_type"), order.get("fee")));

        order.put("trade_state", "SUCCESS"); // WeChat took the money: the store is paid a year on
        store.put("vip", "1");
        store.put("endtime", "2027-08-15 11:00:00");
        WXPayEntryActivity pay = launch(weChatAnswers((PayReq) WeChatNotInstalled.sent));
        MyStoreActivity paid = next(pay, MyStoreActivity.class);
        assertEquals("恭喜！贵店已成功入驻。", lastToast());
        waitFor("the state", () -> "  正常  ".equals(paid.storeState.getText().toString()));
        assertEquals("有效期至:2027-08-15", paid.publishTime.getText().toString());
    }

    @Test
    public void editingTheStoresNameKeepsItsAreaAndTheManageMenuOpensEachEntry() throws Exception {
        logIn("13800000002");
        Map<String, Object> store = backend.db.find("stores", "id", 3);
        store.put("areaName", "昌平镇 南口村");
        store.put("areaid", "105");
        store.put("streetid", "10501");
        MyStoreActivity mine = launch(MyStoreActivity.class);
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
        assertEquals(Arrays.asList("老铜锅涮肉（交道口店）", "昌平镇 南口村", "105", "10501", IMAGES + "store/3/logo.png",
                        IMAGES + "attachment/business/hotpot.png"),
                Arrays.asList(store.get("businessName"), store.get("areaName"), store.get("areaid"), store.get("streetid"),
                        store.get("businessLogo"), store.get("businessImg")));
    }

    @Test
    public void aMissingScopeIsRefusedWithTheFormsMessage() {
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

    private static void logIn(String mobile) {
        PreferencesUtils.setString("user_name", mobile);
        PreferencesUtils.setString("user_im_id", "im" + mobile);
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("isHaveLogin", "true").commit();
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
        images.findViewHolderForAdapterPosition(images.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent selector = shadowOf(form).getNextStartedActivityForResult().intent;
        File image = new File(form.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4 + name.length(), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(image.getPath()))));
        images.measure(0, 0);
        images.layout(0, 0, 480, 480);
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
}
