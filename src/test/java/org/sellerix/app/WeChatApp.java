package org.sellerix.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.sellerix.app.wxapi.WXPayEntryActivity;
import org.sellerix.server.Backend;

import java.lang.reflect.Proxy;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat app, which isn't on the device: a test shadows WXAPIFactory with {@link NotInstalled}
 * (@Config(shadows = WeChatApp.NotInstalled.class, instrumentedPackages =
 * "com.tencent.mm.opensdk.openapi.WXAPIFactory")) to see what the app sends it, and hands the app
 * WeChat's answer to a pay request with {@link #payAnswer}.
 */
public final class WeChatApp {
    private WeChatApp() {
    }

    /** The SDK's requests to WeChat are kept here, as WeChat gets them. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory", isInAndroidSdk = false)
    public static class NotInstalled {
        public static BaseReq sent;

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

    /** WeChat takes the money for an order (only test code does): its trade state turns SUCCESS and
     * the back end gets WeChat's payment notice. */
    public static void pays(Backend backend, Map<String, Object> order) {
        order.put("trade_state", "SUCCESS");
        backend.paymentNotice(String.valueOf(order.get("out_trade_no")));
    }

    /** WeChat's answer to a pay request, sent to WXPayEntryActivity as the WeChat app sends it. */
    public static Intent payAnswer(PayReq req) {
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
