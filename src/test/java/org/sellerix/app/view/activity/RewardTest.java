/*
 * Covers reward tasks: sharing a task credits the sharer and counts down the remaining shares, a
 * paid share order starts a task, an exhausted task pays nothing, and a balance is cashed out
 * through WeChat sign-in. Each test starts logged in as 13800000001, and one test then switches
 * user. WeChat pay requests are captured by the NotInstalled shadow. Sign-in answers are intents
 * to WXEntryActivity that carry a SendAuth response. Credits, shares, tasks and cash-outs are read
 * straight from the backend's tables.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.app.WeChatApp;
import org.sellerix.app.bean.CityInforBean;
import org.sellerix.app.wxapi.WXPayEntryActivity;
import org.sellerix.app.wxapi.WXEntryActivity;
import org.sellerix.library.jsbridge.BridgeWebView;
import org.sellerix.library.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RewardTest extends AppTest {

    /**
     * Runs before each test. A test may log in as someone else afterwards.
     */
    @Before
    public void logIn() {
        logIn("13800000001");
    }

    @Test
    public void sharingATaskCreditsMyBalanceLowersWhatRemainsAndListsMyShare() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class);
        // The task list is ordered by distance, so the test waits until a longitude has been
        // stored from a location fix before opening it.
        waitFor("a location fix", () -> !PreferencesUtils.getString("longitude", "").isEmpty()
                && main.findViewById(R.id.ll_category_reward) != null);
        click(main, R.id.ll_category_reward);
        MoneyRewardActivity tasks = next(main, MoneyRewardActivity.class);
        ListView list = tasks.findViewById(R.id.money_reward_listview);
        waitFor("city 1's tasks, nearest first", () -> list.getCount() == 2);
        assertEquals("老北京炸酱面馆新店开业", title(list, 0));
        assertEquals("司马台村长城脚下民宿推荐", title(list, 1));
        click(tasks, R.id.rule);
        next(tasks, RewardRuleActivity.class);

        list.performItemClick(null, 0, 0);
        RewardInforDetailsActivity task = next(tasks, RewardInforDetailsActivity.class);
        // The task has 40 shares remaining before this user shares it.
        waitFor("the task", () -> "40".equals(task.remainCount.getText().toString()));
        click(task, R.id.info_details_bottom_chat);
        // The chat entry opens a chat with the task's owner under the IM id "im" followed by the
        // owner's mobile number.
        assertEquals("im13800000002", started(task, ChatActivity.class).getStringExtra("userId"));
        click(task, R.id.info_details_bottom_share);
        // This user ends up with two credits: the one already on the backend plus this share's
        // 0.50.
        waitFor("the share credited", () -> backend.db.where("reward_credits", "userid", "13800000001").size() == 2);
        assertEquals("0.50", backend.db.find("reward_credits", "infoid", "4").get("amount"));
        // The shared link carries the task's id, 4.
        assertTrue(ShareAction.lastMedia.getUrl().contains("id=4"));
        assertEquals("13800000001", backend.lastRequest("addsharemsg.php").p("userid"));
        // A second share by the same user is recorded but earns no second credit. The remaining
        // count drops from 40 to 39 only once.
        click(task, R.id.info_details_bottom_share);
        waitFor("the second share recorded", () -> backend.db.where("shares", "infoid", "4").size() == 2);
        assertEquals("credited once a user", 2, backend.db.table("reward_credits").size());
        assertEquals(39L, ((Number) backend.db.find("reward_tasks", "infoid", "4").get("remainNumber")).longValue());

        click(task, R.id.info_details_money_layout);
        MoneyRewardDetailsActivity shares = next(task, MoneyRewardDetailsActivity.class);
        ListView sharers = shares.findViewById(R.id.money_reward_details_listview);
        waitFor("my share", () -> sharers.getCount() == 1);
        android.view.View row = sharers.getAdapter().getView(0, null, sharers);
        assertEquals("张三", ((TextView) row.findViewById(R.id.mrd_name)).getText().toString());
    }

    @Test
    @Config(shadows = WeChatApp.NotInstalled.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXAPIFactory")
    public void aPaidShareOrderStartsTheListingsTaskInItsCity() {
        // sent is static, so it is cleared before the test waits for a new pay request.
        WeChatApp.NotInstalled.sent = null;
        SelectAreaActivity area = launch(new Intent(RuntimeEnvironment.getApplication(), SelectAreaActivity.class)
                .putExtra("id", "1").putExtra("cityList", new ArrayList<CityInforBean>()));
        ((BridgeWebView) area.findViewById(R.id.webView)).onPageMessage(
                "{\"handlerName\":\"callNative\",\"data\":\"{\\\"data\\\":\\\"{\\\\\\\"action\\\\\\\":\\\\\\\"2\\\\\\\",\\\\\\\"totalAmount\\\\\\\":\\\\\\\"600\\\\\\\",\\\\\\\"peopleNumber\\\\\\\":\\\\\\\"3\\\\\\\"}\\\"}\"}");
        waitFor("the pay request", () -> WeChatApp.NotInstalled.sent != null);
        // The new order is the one whose in_trade_no is "1".
        WeChatApp.pays(backend, backend.db.find("orders", "in_trade_no", "1"));
        WXPayEntryActivity paid = launch(WeChatApp.payAnswer((PayReq) WeChatApp.NotInstalled.sent));
        RewardInforDetailsActivity task = next(paid, RewardInforDetailsActivity.class);
        waitFor("the task", () -> "3".equals(task.remainCount.getText().toString()));
        assertEquals(Arrays.asList("6.00", "3"), Arrays.asList(task.totalAmount.getText().toString(), task.peopleNumber.getText().toString()));

        MoneyRewardActivity tasks = launch(new Intent(RuntimeEnvironment.getApplication(), MoneyRewardActivity.class)
                .putExtra("city_id", "1"));
        ListView list = tasks.findViewById(R.id.money_reward_listview);
        waitFor("city 1's tasks", () -> list.getCount() == 3);
        // The paid task is looked for anywhere among city 1's three tasks, without relying on its
        // position.
        assertTrue(Arrays.asList(title(list, 0), title(list, 1), title(list, 2)).contains("九成新海尔冰箱低价转让"));
    }

    @Test
    public void aTaskWithNothingRemainingShowsSoAndItsSharePaysNothing() {
        // Replaces the user logged in by the @Before method.
        logIn("13800000002");
        MoneyRewardActivity tasks = launch(new Intent(RuntimeEnvironment.getApplication(), MoneyRewardActivity.class)
                .putExtra("city_id", "1"));
        ListView list = tasks.findViewById(R.id.money_reward_listview);
        // No location permission is granted here, so the order of the list is not checked against
        // distance.
        waitFor("the tasks, in no order of distance", () -> list.getCount() == 2);
        ImageView ended = list.getAdapter().getView(0, null, list).findViewById(R.id.money_reward_item_logo);
        // The first task has nothing left and shows the ended logo.
        assertEquals(R.drawable.info_details_money_end, shadowOf(ended.getDrawable()).getCreatedFromResId());

        list.performItemClick(null, 0, 0);
        RewardInforDetailsActivity task = next(tasks, RewardInforDetailsActivity.class);
        waitFor("the task", () -> "0".equals(task.remainCount.getText().toString()));
        click(task, R.id.info_details_bottom_share);
        waitFor("the share recorded", () -> backend.db.where("shares", "infoid", "12").size() == 1);
        // The table still holds only the credit it held before, so the share earned nothing.
        assertEquals("none credited", 1, backend.db.table("reward_credits").size());
    }

    @Test
    public void aCashOutWithWechatsCodeMovesTheBalanceAndTheScreenShowsIt() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_main_tab_mine);
        waitFor("the me tab", () -> main.findViewById(R.id.rl_mine_reward) != null);
        click(main, R.id.rl_mine_reward);
        Intent mine = started(main, MyRewardActivity.class);
        // A controller is used instead of launch so the test can pause and resume the screen
        // later, which makes it read the balance again.
        ActivityController<MyRewardActivity> controller = Robolectric.buildActivity(MyRewardActivity.class, mine).setup();
        MyRewardActivity reward = controller.get();
        // The screen reads the amount back through getData().toString() and org.json: "1.00" may show as 1.0.
        waitFor("my balance", () -> text(reward, R.id.my_total_reward).matches("¥1\\.00?"));
        click(reward, R.id.cash_submit);
        // No WeChat app is present, so the SDK refuses the sign-in and the app shows its toast.
        assertEquals("the SDK finds no WeChat app here", "您尚未安装微信", lastToast());

        // Code "code-1" is exchanged for an access token exactly once, and then the balance is
        // paid out.
        launch(wechatAnswers("code-1"));
        waitFor("the cash-out", () -> "提现成功，请到微信查看！".equals(lastToast()));
        assertEquals(1, backend.requests.stream().filter(r -> r.path.equals("sns/oauth2/access_token")).count());
        Map<String, Object> cashOut = backend.db.find("reward_cashouts", "userid", "13800000001");
        assertEquals("1.00", cashOut.get("amount"));
        // The cash-out goes to the openid stored for this user.
        assertEquals(cashOut.get("openid"), backend.db.find("wx_users", "userid", "13800000001").get("openid"));
        controller.pause().resume();
        waitFor("the balance moved", () -> text(reward, R.id.my_total_reward).matches("¥0\\.00?"));

        // A second sign-in with a zero balance is refused.
        launch(wechatAnswers("code-2"));
        waitFor("nothing left to cash", () -> "没有可提现的赏金".equals(lastToast()));
    }

    /** What the WeChat app hands the app's WXEntryActivity after the user signs in: the SDK's
     * response bundle with the message fields and checksum the SDK checks. */
    private static Intent wechatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        // toBundle writes the response fields, including the code, into the extras.
        resp.toBundle(bundle);
        // These two values, together with SDK_INT, are sent both as extras and as the inputs of
        // the checksum, so they have to stay the same in both places.
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, wechat));
    }

    /** The intent of the next started activity of that class, not started. */
    private static Intent started(Activity from, Class<?> type) {
        // Takes started intents off the queue until one matches. Non-matching intents are dropped
        // on the way.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    private static String title(ListView list, int position) {
        return ((org.sellerix.app.bean.MoneyRewardBean) list.getItemAtPosition(position)).getTitle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
