/*
 * Completes a WeChat Pay flow by asking the server for the order's state and opening the screen
 * that fits the payment. The order number is read from the "data" shared preferences; an empty or
 * absent value, or any response type other than 5, just closes the activity. On a SUCCESS state
 * the server's payType picks the destination screen, and the in-trade number becomes its id extra.
 */
package org.sellerix.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.sellerix.app.R;
import org.sellerix.app.bean.PayResultBean;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.activity.InfoDetailsActivity;
import org.sellerix.app.view.activity.MyStoreActivity;
import org.sellerix.app.view.activity.RewardInforDetailsActivity;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;

import retrofit2.Call;

/**
 * 微信支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private IWXAPI api;
    Activity context;
    PayService service2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        context = this;
        // The SDK object must be built before handleIntent, which routes the launching intent to
        // onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for a reused instance before the SDK dispatches the new intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The service is created on each response, so it is ready whenever the query below runs.
        service2 = RetrofitManagerWechat.getInstance().getService(PayService.class);
        SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
        final String outTradeNo = sharedPreferences.getString("outTradeNo", null);
        // resp.errCode is not read; the outcome comes only from the server's order state, so even
        // a cancelled payment triggers a query when an order number is stored.
        if (resp.getType() == 5 && !TextUtils.isEmpty(outTradeNo)) {
            Call<GSResponse2<PayResultBean>> call = service2.getOrderState(outTradeNo);
            call.enqueue(new GCallBack2<GSResponse2<PayResultBean>>() {
                @Override
                public void onSuccessed(Call<GSResponse2<PayResultBean>> call, GSResponse2<PayResultBean> result) {
                    PayResultBean po = result.getData();
                    String infoId = po.getInTradeNo();
                    String state = po.getTradeState();
                    String payType = po.getPayType();
                    // Only the exact string SUCCESS counts; any other state finishes the activity
                    // without a message.
                    if ("SUCCESS".equals(state)){
                        // The info, top and charge types all open InfoDetailsActivity with the
                        // in-trade number as id and pay set to 999, differing only in the toast;
                        // share opens RewardInforDetailsActivity the same way.
                        if ("info".equals(payType)){
                            Toast.makeText(context, "支付成功！已将该信息同步到所选区域", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(WXPayEntryActivity.this, InfoDetailsActivity.class);
                            intent.putExtra("id", infoId);
                            intent.putExtra("pay", 999);
                            startActivity(intent);
                            finish();
                        }else if ("share".equals(payType)){
                            Toast.makeText(context, "支付成功！已发布分享得赏金任务信息", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(WXPayEntryActivity.this, RewardInforDetailsActivity.class);
                            intent.putExtra("id", infoId);
                            intent.putExtra("pay", 999);
                            startActivity(intent);
                            finish();
                        }else if ("top".equals(payType)){
                            Toast.makeText(context, "支付成功！该信息已在首页置顶", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(WXPayEntryActivity.this, InfoDetailsActivity.class);
                            intent.putExtra("id", infoId);
                            intent.putExtra("pay", 999);
                            startActivity(intent);
                            finish();
                        }else if ("shop".equals(payType)){
                            Toast.makeText(context, "恭喜！贵店已成功入驻。", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(WXPayEntryActivity.this, MyStoreActivity.class);
                            startActivity(intent);
                            finish();
                        }else if ("charge".equals(payType)){
                            Toast.makeText(context, "支付成功！！信息已按您的定制发布。", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(WXPayEntryActivity.this, InfoDetailsActivity.class);
                            intent.putExtra("id", infoId);
                            intent.putExtra("pay", 999);
                            startActivity(intent);
                            finish();
                        }
                    }else {
                        finish();
                    }
                }
                // Server errors show the server's message, and failures in onFailed show a fixed
                // hint; both close the activity.
                @Override
                public void onError(int code, String message) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    finish();
                }
                @Override
                public void onFailed(Throwable t) {
                    Toast.makeText(context, "参数错误，请返回重试，或检查网络", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }else {
            finish();
        }
    }

    private void getOpenID(String code){
    }
}
