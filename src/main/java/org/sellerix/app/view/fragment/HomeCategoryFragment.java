/*
 * Shows a set of category buttons and sends each tap to a publishing screen, using data fetched
 * from the server to decide whether the tap is allowed and what fee to pass. initData starts two
 * independent asynchronous calls through the shared PayService. getMyStore fills hasStore, storeId
 * and isVip, and getFeeCat replaces feeMap. onClick reads that shared state, so a tap made before
 * the responses arrive sees the defaults: no store and an empty fee map. Four buttons need a store
 * whose vip value is "1" and otherwise show an alert through dialog; the others always open
 * PublishErjiInfoActivity with a category id, name and, when known, a fee.
 */
package org.sellerix.app.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.bean.HomeStoreBean;
import org.sellerix.app.databinding.FragmentPublishInfoBinding;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.activity.PostInformationActivity;
import org.sellerix.app.view.activity.PublishErjiInfoActivity;
import org.sellerix.app.view.activity.StoreActivityPublishActivity;
import org.sellerix.app.view.activity.StoreCouponPublishActivity;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

/**
 * Acts as the click listener for every category view, so all navigation decisions are made in the
 * single onClick switch.
 */
public class HomeCategoryFragment extends GBaseFragment<FragmentPublishInfoBinding> implements View.OnClickListener {

    View view;
    LinearLayout erjiLayout;
    SimpleAdapter adapter;
    List<Map<String, Object>> catList = new ArrayList<>();
    String storeId, userId;
    PayService service;
    /**
     * Only getMyStore sets this, and only to true on a 200 response; nothing in this class sets it
     * back to false.
     */
    boolean hasStore = false;
    /**
     * isVip is compared with "1".equals, so while it is still null the gated buttons show the
     * alert instead of failing. cityId falls back to "1" when the preference is missing.
     */
    String isVip, cityId;
    /**
     * Alert text shown by dialog when a store-only category is tapped without a qualifying store.
     */
    String comment = "您还不是商家，不能使用此功能，请到“我的“中点击”商家入驻”注册成为商家。";

    /**
     * Keys are "C" followed by the category id, so catId "3" is looked up as "C3". getFeeCat
     * replaces the whole map rather than merging into it.
     */
    Map<String, Double> feeMap = new HashMap<>();

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_publish_info;
    }

    @Override
    protected void initViews(View contentView) {
        // Every listener is this fragment; adding a button here also needs a matching case in
        // onClick, or the default branch ignores it.
        oBinding.tvCatCoupon.setOnClickListener(this);
        oBinding.tvCatPopular.setOnClickListener(this);
        oBinding.tvCatTejia.setOnClickListener(this);
        oBinding.tvCatZhaopin.setOnClickListener(this);
        oBinding.tvCatErshou.setOnClickListener(this);
        oBinding.tvCatZufang.setOnClickListener(this);
        oBinding.tvCatCar.setOnClickListener(this);
        oBinding.tvCatFood.setOnClickListener(this);
        oBinding.tvCatYule.setOnClickListener(this);
        oBinding.tvCatLiren.setOnClickListener(this);
        oBinding.tvCatJiaoyu.setOnClickListener(this);
        oBinding.tvCatJiaoyou.setOnClickListener(this);
        oBinding.tvCatNongmao.setOnClickListener(this);
        oBinding.tvCatFuwu.setOnClickListener(this);
        oBinding.tvCatGouwu.setOnClickListener(this);
        oBinding.tvCatZhuangxiu.setOnClickListener(this);
        oBinding.tvCatShangpu.setOnClickListener(this);
        // The same user id is sent to both server calls, so a missing preference affects store
        // status and fees together.
        userId = PreferencesUtils.getString("user_name");
        cityId = PreferencesUtils.getString("city_id", "1");
        // Both fetch methods dereference service, so it must be assigned before getMyStore or
        // getFeeCat runs.
        service = RetrofitManagerWechat.getInstance().getService(PayService.class);
    }

    @Override
    protected void initData() {
        // The two calls are enqueued back to back, and either may complete first.
        getMyStore();
        getFeeCat();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Store status is fetched again whenever the fragment becomes visible, so changes made
        // while it was hidden take effect; fees are not fetched again here.
        if (!hidden) {
            getMyStore();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_cat_coupon:
                // Both conditions must hold. For example, hasStore true with isVip "0" still shows
                // the alert, and so does any tap made before the store response arrives.
                if (!hasStore || !"1".equals(isVip)) {
                    dialog(comment);
                } else {
                    Intent intent1 = new Intent(context, StoreCouponPublishActivity.class);
                    intent1.putExtra("storeId", storeId);
                    startActivity(intent1);
                }
                break;

            case R.id.tv_cat_popular:
                if (!hasStore || !"1".equals(isVip)) {
                    dialog(comment);
                } else {
                    Intent intent2 = new Intent(context, PostInformationActivity.class);
                    // The same id is put under two extra keys that differ only in case, so a
                    // receiver reading either key gets it.
                    intent2.putExtra("catId", "1034");
                    intent2.putExtra("catid", "1034");
                    startActivity(intent2);
                }
                break;

            case R.id.tv_cat_tejia:
                if (!hasStore || !"1".equals(isVip)) {
                    dialog(comment);
                } else {
                    Intent intent3 = new Intent(context, StoreActivityPublishActivity.class);
                    intent3.putExtra("storeId", storeId);
                    startActivity(intent3);
                }
                break;

            case R.id.tv_cat_shangpu:
                if (!hasStore || !"1".equals(isVip)) {
                    dialog(comment);
                } else {
                    Intent intent4 = new Intent(context, PublishErjiInfoActivity.class);
                    intent4.putExtra("catId", "1036");
                    intent4.putExtra("catName", "商铺流转");
                    startActivity(intent4);
                }
                break;

            case R.id.tv_cat_ershou:
                // From here on the categories are not gated by store status and open the same
                // activity with different ids and names.
                Intent intent5 = new Intent(context, PublishErjiInfoActivity.class);
                intent5.putExtra("catId", "1");
                intent5.putExtra("catName", "二手物品");
                // The fee extra is added only when the key exists, so the receiver gets no "fee"
                // if the fee call has not finished or skipped this category. intValue truncates,
                // so 12.9 is sent as 12.
                if (feeMap.containsKey("C1")) {
                    intent5.putExtra("fee", feeMap.get("C1").intValue());
                }
                startActivity(intent5);
                break;

            case R.id.tv_cat_zufang:
                Intent intent6 = new Intent(context, PublishErjiInfoActivity.class);
                intent6.putExtra("catId", "3");
                intent6.putExtra("catName", "房屋租售");
                if (feeMap.containsKey("C3")) {
                    intent6.putExtra("fee", feeMap.get("C3").intValue());
                }
                startActivity(intent6);
                break;

            case R.id.tv_cat_car:
                Intent intent7 = new Intent(context, PublishErjiInfoActivity.class);
                intent7.putExtra("catId", "898");
                intent7.putExtra("catName", "车辆信息");
                if (feeMap.containsKey("C898")) {
                    intent7.putExtra("fee", feeMap.get("C898").intValue());
                }
                startActivity(intent7);
                break;

            case R.id.tv_cat_food:
                Intent intent8 = new Intent(context, PublishErjiInfoActivity.class);
                intent8.putExtra("catId", "257");
                intent8.putExtra("catName", "美食餐饮");
                if (feeMap.containsKey("C257")) {
                    intent8.putExtra("fee", feeMap.get("C257").intValue());
                }
                startActivity(intent8);
                break;

            case R.id.tv_cat_yule:
                Intent intent9 = new Intent(context, PublishErjiInfoActivity.class);
                intent9.putExtra("catId", "276");
                intent9.putExtra("catName", "休闲娱乐");
                if (feeMap.containsKey("C276")) {
                    intent9.putExtra("fee", feeMap.get("C276").intValue());
                }
                startActivity(intent9);
                break;

            case R.id.tv_cat_liren:
                Intent intent10 = new Intent(context, PublishErjiInfoActivity.class);
                intent10.putExtra("catId", "278");
                intent10.putExtra("catName", "美妆丽人");
                if (feeMap.containsKey("C278")) {
                    intent10.putExtra("fee", feeMap.get("C278").intValue());
                }
                startActivity(intent10);
                break;

            case R.id.tv_cat_zhaopin:
                Intent intent11 = new Intent(context, PublishErjiInfoActivity.class);
                intent11.putExtra("catId", "4");
                intent11.putExtra("catName", "求职招聘");
                if (feeMap.containsKey("C4")) {
                    intent11.putExtra("fee", feeMap.get("C4").intValue());
                }
                startActivity(intent11);
                break;

            case R.id.tv_cat_jiaoyou:
                Intent intent12 = new Intent(context, PublishErjiInfoActivity.class);
                intent12.putExtra("catId", "858");
                intent12.putExtra("catName", "同城交友");
                if (feeMap.containsKey("C858")) {
                    intent12.putExtra("fee", feeMap.get("C858").intValue());
                }
                startActivity(intent12);
                break;

            case R.id.tv_cat_nongmao:
                Intent intent13 = new Intent(context, PublishErjiInfoActivity.class);
                intent13.putExtra("catId", "246");
                intent13.putExtra("catName", "农贸市场");
                if (feeMap.containsKey("C246")) {
                    intent13.putExtra("fee", feeMap.get("C246").intValue());
                }
                startActivity(intent13);
                break;

            case R.id.tv_cat_fuwu:
                Intent intent14 = new Intent(context, PublishErjiInfoActivity.class);
                intent14.putExtra("catId", "859");
                intent14.putExtra("catName", "生活服务");
                if (feeMap.containsKey("C859")) {
                    intent14.putExtra("fee", feeMap.get("C859").intValue());
                }
                startActivity(intent14);
                break;

            case R.id.tv_cat_gouwu:
                Intent intent15 = new Intent(context, PublishErjiInfoActivity.class);
                intent15.putExtra("catId", "860");
                intent15.putExtra("catName", "购物信息");
                if (feeMap.containsKey("C860")) {
                    intent15.putExtra("fee", feeMap.get("C860").intValue());
                }
                startActivity(intent15);
                break;

            case R.id.tv_cat_zhuangxiu:
                Intent intent16 = new Intent(context, PublishErjiInfoActivity.class);
                intent16.putExtra("catId", "1035");
                intent16.putExtra("catName", "建材装修");
                if (feeMap.containsKey("C1035")) {
                    intent16.putExtra("fee", feeMap.get("C1035").intValue());
                }
                startActivity(intent16);
                break;

            case R.id.tv_cat_jiaoyu:
                Intent intent17 = new Intent(context, PublishErjiInfoActivity.class);
                intent17.putExtra("catId", "10");
                intent17.putExtra("catName", "教育培训");
                if (feeMap.containsKey("C10")) {
                    intent17.putExtra("fee", feeMap.get("C10").intValue());
                }
                startActivity(intent17);
                break;

            default:
                break;
        }
    }

    public void getMyStore() {
        // Store details are requested by userId; only the success callback changes fragment state.
        Call<GSResponse2<HomeStoreBean>> call = service.getStoreDetails(userId);
        call.enqueue(new GCallBack2<GSResponse2<HomeStoreBean>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<HomeStoreBean>> call, GSResponse2<HomeStoreBean> result) {
                HomeStoreBean data = result.getData();
                int code = result.getCode();
                // A 400, or any code other than 200, leaves the earlier state unchanged, so an
                // earlier successful result stays in effect.
                switch (code) {
                    case 400:
                        break;
                    case 200:
                        hasStore = true;
                        // storeId is kept as a string because the coupon and activity screens
                        // receive it as a string extra.
                        storeId = data.getId().toString();
                        isVip = data.getVip();
                        break;
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(Throwable t) {
                // The callback can arrive after the fragment has left its activity, so the toast
                // is skipped when there is no activity to show it on.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void getFeeCat() {
        Call<GSResponse2> call = service.getFeeCat(userId, cityId);
        call.enqueue(new GCallBack2<GSResponse2>() {
            @Override
            public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                // The payload is turned into a string and parsed again as JSON so that its
                // "feemap" entry can be extracted. If that entry is missing, a JSONException is
                // caught and feeMap keeps its previous contents.
                String data = result.getData().toString();
                try {
                    JSONObject object = new JSONObject(data);
                    Gson gson = new Gson();
                    // feeMap.getClass() is HashMap, so Gson builds a plain HashMap whose JSON
                    // numbers become Double values. That matches the Double.intValue calls in
                    // onClick.
                    feeMap = gson.fromJson(object.get("feemap").toString(), feeMap.getClass());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(Throwable t) {
                if (getActivity() != null) {
                    // Same detach guard as in getMyStore. A network failure leaves feeMap as it
                    // was, which is empty on the first load.
                    Toast.makeText(getActivity(), "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The dialog is built on getActivity, so it should only be called while the fragment is
     * attached, as it is from a click.
     */
    public void dialog(String content) {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The only button just closes the dialog; no state changes and nothing
                        // navigates.
                        dialogInterface.dismiss();
                    }
                }).show();
    }

}
