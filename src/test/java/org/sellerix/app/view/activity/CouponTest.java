/*
 * Robolectric tests for store coupons and promotions, run against a fake backend. The tests seed
 * its db tables (coupons, coupon_claims, comments, high_quality_users), change them mid-test and
 * read them back afterwards. Flows switch between a customer account and a store-owner account
 * with logIn, launch screens, tap views and follow started activities with next. They wait with
 * waitFor wherever a screen depends on an asynchronous request. Private helpers confirm the latest
 * dialog, read row labels and coupon names, open the nearby coupon list once a location is stored,
 * and return an image file as the selector's result.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.app.bean.InfoCommentBean;
import org.sellerix.app.bean.StoreActivityBean;
import org.sellerix.app.bean.StoreCouponBean;
import org.sellerix.app.service.response.HomeCompexResponse.LatestPublishBean;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.server.Db;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons (published by a store, claimed nearby, used, the store's customers) and promotions. */
public class CouponTest extends AppTest {

    @Test
    public void aMerchantsCouponIsClaimedNearbyAndUsedAndTheMerchantSeesWhoClaimedAndUsedIt() {
        logIn("13800000002"); // owns store 3, paid
        MainActivity shop = launch(MainActivity.class);
        click(shop, R.id.tv_main_tab_publish);
        StoreCouponPublishActivity form = tapUntil(shop, R.id.tv_cat_coupon, StoreCouponPublishActivity.class); // once the store lookup has answered
        ((Spinner) form.findViewById(R.id.coupon_spinner)).setSelection(2);
        // With the spinner at position 2 above, the saved coupon's couponType must be 2, as
        // checked after submitting.
        type(form, R.id.coupon_name, "满100减20");
        type(form, R.id.coupon_introduce, "涮肉满一百减二十。");
        // The typed count becomes the stored total.
        type(form, R.id.coupon_count, "2");
        // LocalDate.toString gives ISO yyyy-MM-dd text, so the dates are typed in that form.
        type(form, R.id.coupon_startDate, LocalDate.now().toString());
        type(form, R.id.coupon_endDate, LocalDate.now().plusDays(7).toString());
        click(form, R.id.coupon_submit);
        waitFor("the coupon published", form::isFinishing);
        Map<String, Object> coupon = backend.db.find("coupons", "couponName", "满100减20");
        // Store id, type and total are joined into one string, so a single assertion checks
        // "3|2|2".
        assertEquals("3|2|2", coupon.get("businessId") + "|" + coupon.get("couponType") + "|" + coupon.get("total"));

        logIn("13800000001");
        ListView near = nearbyCoupons();
        // The coupon already in the backend comes first, then the one just published.
        assertEquals(Arrays.asList("满50减10", "满100减20"), Arrays.asList(name(near, 0), name(near, 1)));
        View row = near.getChildAt(1);
        row.findViewById(R.id.coupon_item_to_receive).performClick();
        confirm();
        // The claimed label includes its surrounding spaces, so the comparison must keep them.
        waitFor("the claim", () -> " 已领取 ".equals(label(near.getChildAt(1), R.id.coupon_item_receive_state)));
        // Passing the claimed row as convertView reuses it for coupon 0. The adapter must reset
        // the state text, or the recycled row would still read as claimed.
        near.getAdapter().getView(0, row, near); // the claimed row's view recycled for another coupon
        assertEquals("领取", label(row, R.id.coupon_item_receive_state));

        MainActivity me = launch(MainActivity.class);
        click(me, R.id.tv_main_tab_mine);
        // The me tab's views appear only after the tab switch has run, so the test waits for
        // rl_mine_coupon to exist.
        waitFor("the me tab", () -> me.findViewById(R.id.rl_mine_coupon) != null);
        click(me, R.id.rl_mine_coupon);
        MyCouponActivity mine = next(me, MyCouponActivity.class);
        ListView coupons = mine.findViewById(R.id.list_home);
        waitFor("my coupon", () -> coupons.getChildCount() == 1);
        assertEquals("满100减20|老铜锅涮肉", name(coupons, 0) + "|" + label(coupons.getChildAt(0), R.id.coupon_item_store_name));
        coupons.getChildAt(0).findViewById(R.id.coupon_item_to_use).performClick();
        confirm();
        // Using the coupon is confirmed through a dialog and then flips the row's state label.
        waitFor("the use", () -> "已使用".equals(label(coupons.getChildAt(0), R.id.coupon_item_state)));

        logIn("13800000002");
        MyStoreActivity store = launch(MyStoreActivity.class);
        // storeId is a field the screen fills once the store lookup answers, and the manage button
        // needs it.
        waitFor("the store", () -> store.storeId != null);
        click(store, R.id.store_manage);
        MyStoreManageActivity manage = next(store, MyStoreManageActivity.class);
        click(manage, R.id.my_store_coupon);
        MyStoreCouponActivity published = next(manage, MyStoreCouponActivity.class);
        ListView list = published.findViewById(R.id.list_home);
        waitFor("the store's coupon", () -> list.getChildCount() == 1);
        // substring(5) drops "yyyy-" to leave "MM-dd", which becomes "MM.dd". The range is start
        // and end joined by a dash.
        String dates = LocalDate.now().toString().substring(5).replace('-', '.') + "-" + LocalDate.now().plusDays(7).toString().substring(5).replace('-', '.');
        assertEquals("有效期：" + dates, label(list.getChildAt(0), R.id.store_coupon_item_date));
        // The claim list and the use list must each show the single customer who claimed and used
        // the coupon.
        list.getChildAt(0).findViewById(R.id.store_coupon_item_to_receive).performClick();
        assertCustomer(next(published, CouponReceiveActivity.class));
        list.getChildAt(0).findViewById(R.id.store_coupon_item_to_use).performClick();
        assertCustomer(next(published, CouponUseActivity.class));
    }

    @Test
    public void aCouponCountTooLongForANumberIsRefused() {
        logIn("13800000002");
        // Launching the form with a storeId extra skips the store lookup that the tab path waits
        // on.
        StoreCouponPublishActivity form = launch(new Intent(RuntimeEnvironment.getApplication(), StoreCouponPublishActivity.class)
                .putExtra("storeId", "3"));
        ((Spinner) form.findViewById(R.id.coupon_spinner)).setSelection(2);
        type(form, R.id.coupon_name, "满100减20");
        type(form, R.id.coupon_introduce, "涮肉满一百减二十。");
        // Eleven digits exceed the Java int maximum of 2147483647, so the count cannot be read as
        // an int.
        type(form, R.id.coupon_count, "99999999999");
        type(form, R.id.coupon_startDate, LocalDate.now().toString());
        type(form, R.id.coupon_endDate, LocalDate.now().plusDays(7).toString());
        click(form, R.id.coupon_submit);
        assertEquals("请正确填写优惠券数量，最少为1张！", lastToast());
        // No addCoupon request may reach the backend when the count is refused.
        assertNull(backend.lastRequest("app/business/addCoupon"));
    }

    @Test
    public void aCustomerMarkedHighQualityFromTheUseListIsListedUntilRemoved() {
        // A claim row that already has a use date is seeded, so the use list has one customer
        // without running the claim flow.
        backend.db.insert("coupon_claims", Db.row("couponid", 1, "userid", "13800000001", "state", 1,
                "receiveDate", "2024-06-01 10:00:00", "useDate", "2024-06-02 12:00:00"));
        CouponUseActivity used = launch(new Intent(RuntimeEnvironment.getApplication(), CouponUseActivity.class)
                .putExtra("couponId", "1").putExtra("storeId", "1")); // store 1's coupon
        ListView users = used.findViewById(R.id.list_home);
        waitFor("who used it", () -> users.getChildCount() == 1);
        // The add button on a user row marks that customer as high quality for the store, after
        // confirmation.
        users.getChildAt(0).findViewById(R.id.coupon_receive_user_item_add).performClick();
        confirm();
        waitFor("the customer added", () -> "添加成功！".equals(lastToast()));

        // The manage screen is opened directly for store 1, the same store used above.
        MyStoreManageActivity manage = launch(new Intent(RuntimeEnvironment.getApplication(), MyStoreManageActivity.class)
                .putExtra("storeId", "1"));
        click(manage, R.id.my_store_high_quantity);
        MyStoreHighQuantityUserActivity kept = next(manage, MyStoreHighQuantityUserActivity.class);
        ListView list = kept.findViewById(R.id.list_home);
        waitFor("the high-quality customer", () -> list.getChildCount() == 1);
        assertEquals("张三|13800000001", label(list.getChildAt(0), R.id.my_store_high_quantity_item_name)
                + "|" + label(list.getChildAt(0), R.id.my_store_high_quantity_item_number));
        list.getChildAt(0).findViewById(R.id.my_store_high_quantity_item_delete).performClick();
        confirm();
        waitFor("the customer removed", () -> list.getAdapter().getCount() == 0);
        assertEquals("删除成功！", lastToast());
        // Deleting must also remove the backend row, not just the list entry.
        assertTrue(backend.db.where("high_quality_users", "storeid", "1").isEmpty());
    }

    @Test
    public void theLastCouponTakenMeanwhileIsRefusedAndTheRowStaysUnclaimed() {
        logIn("13800000001");
        ListView near = nearbyCoupons();
        // The total is zeroed after the list has loaded, so the row still offers the coupon while
        // the backend refuses the claim.
        backend.db.find("coupons", "couponid", 1).put("total", 0);
        near.getChildAt(0).findViewById(R.id.coupon_item_to_receive).performClick();
        confirm();
        waitFor("the refusal", () -> "该券已被领完".equals(lastToast()));
        assertEquals("领取", label(near.getChildAt(0), R.id.coupon_item_receive_state));
        // A refused claim must leave no claim row behind.
        assertTrue(backend.db.table("coupon_claims").isEmpty());
    }

    @Test
    public void loadMoreAfterAnEmptyFirstPageShowsTheNearbyCoupons() {
        logIn("13800000001");
        // The rows are copied before clear(), because clear() empties the same list the table
        // holds.
        List<Map<String, Object>> coupons = new ArrayList<>(backend.db.table("coupons"));
        backend.db.table("coupons").clear();
        CanReceiveCouponActivity screen = launch(CanReceiveCouponActivity.class);
        // An empty first page is reported by a toast, not by any list content.
        waitFor("the empty first page", () -> "没有更多数据了".equals(lastToast()));
        // Putting the rows back makes the next page non-empty.
        backend.db.table("coupons").addAll(coupons);
        ListView near = screen.findViewById(R.id.list_home);
        pullUp(screen, near);
        // The adapter can still be null until data first arrives, so null is checked before the
        // count.
        waitFor("the nearby coupon", () -> near.getAdapter() != null && near.getAdapter().getCount() == 1);
    }

    @Test
    public void aPublishedPromotionOpensItsDetailsAndIsListedInThePromotionsAndTheFeed() throws Exception {
        logIn("13800000002");
        MainActivity shop = launch(MainActivity.class);
        click(shop, R.id.tv_main_tab_publish);
        StoreActivityPublishActivity form = tapUntil(shop, R.id.tv_cat_tejia, StoreActivityPublishActivity.class); // once the store lookup has answered
        ((Spinner) form.findViewById(R.id.business_spinner)).setSelection(5);
        // The spinner position 5 chosen above is the type that shows up as sp_type 5 in the feed
        // check below.
        type(form, R.id.business_introduce, "羊肉特价三十九元一斤。");
        // Ten days typed here must appear as ten days remaining on the details screen.
        type(form, R.id.activity_days, "10");
        pick(form, "mutton.png");
        click(form, R.id.business_submit);
        StoreActivityDetailsActivity details = next(form, StoreActivityDetailsActivity.class);
        // data is filled once the details request answers, and the text fields below are set from
        // it.
        waitFor("the promotion", () -> details.data != null);
        String id = details.getIntent().getStringExtra("storeActivityId");
        assertEquals("老铜锅涮肉|活动剩余:10天|羊肉特价三十九元一斤。", details.userName.getText() + "|" + details.endTime.getText()
                + "|" + details.infoContent.getText());
        // Stripping the image host prefix leaves the storage key. The key must be
        // attachment/business/, a 36-character UUID, then _mutton.png, and it must exist among the
        // backend's stored files.
        String key = details.data.getSpImgs().replace("http://img.shop.example/", "");
        assertTrue(key, key.matches("attachment/business/[0-9a-f-]{36}_mutton\\.png"));
        assertTrue(backend.db.files.containsKey(key));
        click(details, R.id.into_store);
        assertEquals("3", next(details, StoreInfoActivity.class).getIntent().getStringExtra("storeId"));

        logIn("13800000001");
        // Location permission is granted so the home feed can load for the customer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity home = launch(MainActivity.class);
        ListView feed = home.findViewById(R.id.list_home);
        waitFor("the feed", () -> feed.getCount() > 1);
        // Giving the list a size lets it lay out rows before items are read and clicked.
        feed.measure(0, 0);
        feed.layout(0, 0, 480, 800);
        // The feed entry at position 1 must be the promotion just published, with its id, type 5
        // and the store's name.
        LatestPublishBean first = (LatestPublishBean) feed.getItemAtPosition(1);
        assertEquals(Arrays.asList(id, "5", "老铜锅涮肉"), Arrays.asList(first.getId(), first.getSp_type(), first.getTitle()));
        feed.performItemClick(null, 1, 1);
        assertEquals(id, next(home, StoreActivityDetailsActivity.class).getIntent().getStringExtra("storeActivityId"));
        click(home, R.id.tv_category_discount);
        StoreActivityListActivity promotions = next(home, StoreActivityListActivity.class);
        ListView list = promotions.findViewById(R.id.list_home);
        // The promotion list holds the new promotion first and the one already seeded second.
        waitFor("the promotions", () -> list.getCount() == 2);
        assertEquals("特价|老铜锅涮肉", label(list.getChildAt(0), R.id.store_activity_cat) + "|" + label(list.getChildAt(0), R.id.store_name));
        assertEquals("金鼎烤鸭", ((StoreActivityBean) list.getItemAtPosition(1)).getBusinessName());
        // Clicking item 0 must open the details of the new promotion by its id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(id, next(promotions, StoreActivityDetailsActivity.class).getIntent().getStringExtra("storeActivityId"));
    }

    @Test
    public void commentsPulledUpUnderAPromotionThatHadNoneAreListed() {
        StoreActivityDetailsActivity details = launch(new Intent(RuntimeEnvironment.getApplication(), StoreActivityDetailsActivity.class)
                .putExtra("storeActivityId", "1001"));
        // An empty comment page changes nothing on screen, so the test waits for the logged
        // request to getReply.php instead.
        waitFor("the empty first comment page", () -> ShadowLog.getLogsForTag("api").stream().anyMatch(l -> l.msg.contains("getReply.php")));
        for (int i = 10; i <= 20; i++) { // eleven: the pull asks for page 2
            backend.db.insert("comments", Db.row("info_id", "sale1001", "reply_text", "评论" + i, "reply_user_id", "13800000002",
                    "reply_parent_id", "", "reply_to_user_id", "", "reply_time", "2024-06-01 12:" + i + ":00"));
        }
        pullUp(details, details.listView);
        waitFor("the second page", () -> details.listView.getAdapter().getCount() == 2); // the header and one comment
        // The one comment on page 2 must be 评论10, the one with the earliest time.
        assertEquals("评论10", ((InfoCommentBean) details.listView.getAdapter().getItem(1)).getReply_text());
        // The no-comment placeholder must hide once a comment arrives.
        assertEquals(View.GONE, details.noComment.getVisibility());
    }

    /** The home feed's coupon entry once the device's place is known. */
    private ListView nearbyCoupons() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Clearing the stored longitude lets the wait below tell a fresh location fix apart from a
        // value left by an earlier test.
        PreferencesUtils.setString("longitude", "");
        MainActivity home = launch(MainActivity.class);
        waitFor("a location fix", () -> !PreferencesUtils.getString("longitude", "").isEmpty());
        click(home, R.id.ll_category_coupon1);
        ListView near = next(home, CanReceiveCouponActivity.class).findViewById(R.id.list_home);
        // The wait ends only when every item has a laid-out child, so getChildAt(i) lines up with
        // position i for callers.
        waitFor("the nearby coupons", () -> near.getChildCount() > 0 && near.getChildCount() == near.getCount());
        // The coupon request must carry the latitude from the location fix.
        assertTrue(backend.lastRequest("app/business/getNearCouponList").p("lat").startsWith("39.9"));
        return near;
    }

    /**
     * The claim and use screens share this row layout, so one check covers both.
     */
    private void assertCustomer(Activity list) {
        ListView users = list.findViewById(R.id.list_home);
        waitFor("the customer", () -> users.getChildCount() == 1);
        assertEquals("张三|13800000001", label(users.getChildAt(0), R.id.coupon_receive_user_item_name)
                + "|" + label(users.getChildAt(0), R.id.coupon_receive_user_item_number));
    }


    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String name(ListView list, int position) {
        // getItemAtPosition reads from the adapter, so this works for rows that are not laid out.
        return ((StoreCouponBean) list.getItemAtPosition(position)).getCouponName();
    }

    private static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }


    /** Taps the add slot and hands back an image file as the image selector does. */
    private static void pick(Activity form, String name) throws Exception {
        // Storage and camera permissions are granted first, so the tap can go on to start the
        // selector.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView images = form.findViewById(R.id.business_image);
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the RecyclerView is sized first.
        images.measure(0, 0);
        images.layout(0, 0, 480, 480);
        // The last adapter position is the add slot.
        images.findViewHolderForAdapterPosition(images.getAdapter().getItemCount() - 1).itemView.performClick();
        // The captured intent is the one started for a result, so receiveResult below matches that
        // request.
        Intent selector = shadowOf(form).getNextStartedActivityForResult().intent;
        File image = new File(form.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 4×4 bitmap compressed as PNG writes a real image file for the upload.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The selector's result carries the chosen paths as an ArrayList under "outputList".
        shadowOf(form).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(image.getPath()))));
    }
}
