/*
 * Shows the signed-in user's own store: it loads the store details for the user id kept in
 * preferences, fills a list header with logo, name, validity, popularity, introduction, address
 * and an image gallery, and lists comments under it with pull-up paging. getMyStoreDetail is the
 * entry point, and only a 200 response stores the store fields, wires the manage, navigation,
 * call, comment, share and payment handlers, and starts the comment and fee requests.
 * getRegisterFee sets amount and isNeedFee, which the state label's tap handler reads before
 * getParam fetches WeChat pay parameters, saves the trade number and hands them to toWechat.
 * Results from the comment screen (request 11) and the call permission request (request 2) come
 * back through the two overrides.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.bean.HomeStoreBean;
import org.sellerix.app.bean.InfoCommentBean;
import org.sellerix.app.bean.ProductShareBean;
import org.sellerix.app.bean.WechatPayBean;
import org.sellerix.app.service.PayService;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.adapter.InfoDetailsCommentAdapter;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.CircleImageView;

import retrofit2.Call;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class MyStoreActivity extends AppCompatActivity {
    /**
     * The activity itself, kept so anonymous listeners and callbacks can use it for toasts,
     * intents, Glide loads and permission requests.
     */
    Activity context;
    TextView storeState, attention, manage;
    ListView listView;
    List<InfoCommentBean> infoDataList;
    CircleImageView userLogo;
    TextView userName, publishTime, hitTimes, infoContent, address;
    ViewGroup viewGroup;
    TextView navigation, share, comment, noComment;
    PullToRefreshLayout pullToRefreshLayout;
    InfoDetailsCommentAdapter myAdapter;
    UserService userService;
    /**
     * Last comment page loaded; getComment resets it to 1 and loadMore advances it only when a
     * page comes back non-empty.
     */
    int page = 1;
    String phoneNumber;
    RelativeLayout storeLocation;
    String storeLatitude;
    String storeLongitude;
    String storeNameString;
    /**
     * The vip value from the store details; "0" and "2" are the only values that lead to a payment
     * prompt, and then only while isNeedFee is true.
     */
    String myStoreState;
    String userId;
    /**
     * Data of the last store details response; getShareData and saveShareRecord read its id, so
     * both depend on getMyStoreDetail having returned data first.
     */
    HomeStoreBean storeBean;
    boolean isHaveAttention = false;
    String storeId;
    /**
     * JSON text built by getShareData and parsed back into a ProductShareBean by showShareMenu.
     */
    String shareInfo;
    //支付
    private IWXAPI api;
    PayService payService;
    String storeRegisterCityId;
    /**
     * Stays null until getRegisterFee parses it, and the state label's tap handler ignores taps
     * while it is null.
     */
    Integer amount;
    /**
     * Starts true and is overwritten by getRegisterFee: an isvip of 0 sets it false, any other
     * value sets it true.
     */
    boolean isNeedFee = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store);

        // Must be set before the header is inflated, because LayoutInflater.from reads it a few
        // lines below.
        context = this;
        //back
        ImageView back = this.findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        manage = this.findViewById(R.id.store_manage);

        //header
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_store_info_header, null);
        // Header views are looked up on the inflated view because it is not yet attached to the
        // activity, while the bottom bar views (navigation, share, comment) are looked up on the
        // activity layout.
        userLogo = view.findViewById(R.id.info_details_user_logo);
        userName = view.findViewById(R.id.info_details_user_name);
        storeState = view.findViewById(R.id.store_state);
        attention = view.findViewById(R.id.store_state);

        publishTime = view.findViewById(R.id.info_details_publish_time);
        hitTimes = view.findViewById(R.id.info_details_hit_times);
        infoContent = view.findViewById(R.id.info_details_content);
        address = view.findViewById(R.id.info_details_contact_address);
        viewGroup = view.findViewById(R.id.store_detail_image);
        storeLocation = view.findViewById(R.id.store_location);
        navigation = this.findViewById(R.id.info_details_bottom_navigation);
        share = this.findViewById(R.id.info_details_bottom_share);
        comment = this.findViewById(R.id.info_details_bottom_comment);
        noComment = view.findViewById(R.id.no_comment);

        //BottomListView
        listView = this.findViewById(R.id.info_data_listview);
        // The header is added before any adapter is set, and myAdapter is still null at this
        // point, so the list shows only the header until getComment builds an adapter.
        listView.addHeaderView(view.getRootView());
        listView.setAdapter(myAdapter);

        //刷新控制
        pullToRefreshLayout = this.findViewById(R.id.pull_to_refresh);
        pullToRefreshLayout.setFootHeight(1);

        // The "user_name" preference is the user id sent to the server; saveShareRecord and
        // getParam read the same key again.
        userId = PreferencesUtils.getString("user_name");

        // payService serves store details, the register fee and pay parameters, while userService
        // serves comments and share records.
        payService = RetrofitManagerWechat.getInstance().getService(PayService.class);
        userService = RetrofitManager.getInstance().getService(UserService.class);

        //数据
        getMyStoreDetail();
    }

    /**
     * 获取信息详情详情
     */
    public void getMyStoreDetail() {
        String userId = this.userId;
        // The request is keyed by the user id, not a store id, so the store shown is the one that
        // belongs to the current user.
        Call<GSResponse2<HomeStoreBean>> call = payService.getStoreDetails(userId);
        call.enqueue(new GCallBack2<GSResponse2<HomeStoreBean>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<HomeStoreBean>> call, GSResponse2<HomeStoreBean> result) {
                HomeStoreBean data = result.getData();
                int code = result.getCode();
                // storeBean is assigned before the code is checked, so it holds the response data
                // whatever the code is.
                storeBean = data;

                // Only 200 fills the screen and wires the handlers; 400 and any other code leave
                // the header empty and show no message.
                switch (code) {
                    case 200:
                        storeLatitude = data.getLatitude();
                        storeLongitude = data.getLongitude();
                        storeNameString = data.getBusinessName();
                        myStoreState = data.getVip();
                        // Kept as a string because it goes into intent extras and into the "shop"
                        // + storeId key used by the comment calls.
                        storeId = data.getId().toString();
                        storeRegisterCityId = data.getCityid().toString();

                        // Handlers are attached only here, so before details arrive the manage,
                        // navigation and location views react to taps only as the layout defines.
                        manage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, MyStoreManageActivity.class);
                                intent.putExtra("storeId", storeId);
                                startActivity(intent);
                            }
                        });

                        navigation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, StoreLocationActivity.class);
                                intent.putExtra("storeLatitude", storeLatitude);
                                intent.putExtra("storeLongitude", storeLongitude);
                                intent.putExtra("storeNameString", storeNameString);
                                startActivity(intent);
                            }
                        });

                        storeLocation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, StoreLocationActivity.class);
                                intent.putExtra("storeLatitude", storeLatitude);
                                intent.putExtra("storeLongitude", storeLongitude);
                                intent.putExtra("storeNameString", storeNameString);
                                startActivity(intent);
                            }
                        });

                        // Order matters: getRegisterFee needs storeRegisterCityId set above, and
                        // shareInfo must follow getShareData because its listener keeps the string
                        // that exists at that moment.
                        setMyStoreDetail(data);
                        // The number is read from the field when the button is tapped, so setting
                        // it here covers every later tap.
                        phoneNumber = data.getMobile();
                        dailPhone();
                        infoComment();
                        getComment();
                        refreshData();
                        storeState();
                        getRegisterFee();

                        getShareData();
                        shareInfo(shareInfo);
                        break;
                    case 400:
                        break;
                }
            }

            @Override
            public void onError(int code, String message) {
                // The server's own message is shown for error codes.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        }); // class GCallBack end
    }// getMyStoreDetail() end

    /**
     * 分享
     */
    public void shareInfo(String infoData) {
        // The listener keeps infoData as it was when this was called, so the share button only
        // picks up new data if shareInfo is called again.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu(infoData);
            }
        });
    }

    /**
     * 获取分享需要的数据
     */
    public void getShareData() {
        // title, content and url are the keys that showShareMenu reads back through
        // ProductShareBean.
        Map<String, Object> map = new HashMap<>();
        map.put("id", storeBean.getId());
        map.put("title", storeBean.getBusinessName());
        map.put("content", storeBean.getBusinessIntroduct());
        // The share link carries the store id as its businessId query value.
        String url = "http://shop.example/app/business/shareShop?businessId=" + storeBean.getId();
        map.put("url", url);

        JSONObject jsonObject = new JSONObject(map);
        this.shareInfo = jsonObject.toString();
    }

    /**
     * 自定义分享
     */
    private void showShareMenu(String data) {
        // The JSON built in getShareData is turned back into a bean here, so the two methods must
        // agree on the key names.
        ProductShareBean shareBean = new Gson().fromJson(data, new TypeToken<ProductShareBean>() {
        }.getType());
        UMWeb web = new UMWeb(shareBean.getUrl(), shareBean.getTitle(), shareBean.getContent(),
                new UMImage(this, R.drawable.comm_share_logo));
        // The share board offers four platforms, and each uses the same web card with the bundled
        // share logo.
        new ShareAction(context)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Each of the four platforms maps to its own numeric type for
                        // saveShareRecord; a success on any other platform is not recorded but
                        // still shows the success toast.
                        if (share_media == SHARE_MEDIA.WEIXIN) {
                            saveShareRecord(1);
                        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            saveShareRecord(2);
                        } else if (share_media == SHARE_MEDIA.QQ) {
                            saveShareRecord(4);
                        } else if (share_media == SHARE_MEDIA.QZONE) {
                            saveShareRecord(5);
                        }
                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).withMedia(web).open();
    }

    /**
     * 保存分享记录
     */
    private void saveShareRecord(int shareType) {
        // Fire and forget: every callback is empty, so a failed record is silent, and the user id
        // is read from preferences again instead of from the field.
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        String userId = PreferencesUtils.getString("user_name");
        Call<GResponse> call = service.saveShareRecord(userId, storeBean.getId().toString(), shareType);
        call.enqueue(new GCallBack<GResponse>() {
            @Override
            public void onSuccessed(Call<GResponse> call, GResponse result) {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFailed(Throwable t) {
            }
        }); // class GCallBack end
    }// saveShareRecord() end

    /**
     * 拨打电话
     */
    public void dailPhone() {
        TextView dail = this.findViewById(R.id.info_details_bottom_user_number);
        dail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission is missing, the request is sent with code 2 and the call
                // happens later in onRequestPermissionsResult; when it is granted, the call starts
                // at once.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE) != PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.CALL_PHONE}, 2);
                } else {
                    call();
                }
            }
        });
    }

    /**
     * 发起通话
     */
    private void call() {
        try {
            // ACTION_CALL dials straight away and needs CALL_PHONE, so a SecurityException is
            // caught in case the permission is gone by now.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置信息详情
     */
    public void setMyStoreDetail(HomeStoreBean bean) {

        // The logo is loaded only when the URL is non-empty and the activity is not finishing,
        // since Glide refuses to load for a destroyed activity.
        if (!TextUtils.isEmpty(bean.getBusinessLogo())) {
            String url = bean.getBusinessLogo();
            if (context != null && !context.isFinishing()) {
                //通过Glide框架加载图片
                Glide.with(context)
                        .load(url)
                        .into(userLogo);
            }
        }

        if (!TextUtils.isEmpty(bean.getBusinessName())) {
            userName.setText(bean.getBusinessName());
        } else {
            userName.setText("");
        }

        // With no end time the label shows the unpaid text; otherwise only the part before the
        // first space is shown, so a date-time value keeps just its date.
        if (TextUtils.isEmpty(bean.getEndtime())) {
            publishTime.setText("未支付费用");
        } else {
            publishTime.setText("有效期至:" + bean.getEndtime().split(" ")[0]);
        }

        // The hit count is joined to the label text as is, with no formatting.
        hitTimes.setText("人气:" + bean.getHit());
        infoContent.setText(bean.getBusinessIntroduct());
        address.setText(bean.getAddress());

        //店铺图片的LayoutParam
        ViewGroup.LayoutParams lp = viewGroup.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewGroup.setLayoutParams(lp);

        //店铺图片
        if (!TextUtils.isEmpty(bean.getBusinessImg())) {
            // Images come as one comma-separated string, and each path is cut at its first "?", so
            // "a.jpg?w=1,b.jpg" gives two views loading "a.jpg" and "b.jpg".
            String[] imgPaths = bean.getBusinessImg().split(",");
            ImageView[] views = new ImageView[imgPaths.length];

            for (int i = 0; i < imgPaths.length; i++) {
                String realPath = imgPaths[i].split("\\?")[0];
                ImageView imageView = new ImageView(this);
                // Adjusting bounds keeps each image's aspect ratio, capped at 1000 by 2000 pixels.
                imageView.setAdjustViewBounds(true);
                imageView.setMaxHeight(2000);
                imageView.setMaxWidth(1000);

                if (context != null && !context.isFinishing()) {
                    //通过Glide框架加载图片
                    Glide.with(context)
                            .load(realPath)
                            .placeholder(R.drawable.comm_place_holder)
                            .into(imageView);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels, not density-scaled.
                params.setMargins(10, 10, 10, 10);
                imageView.setLayoutParams(params);

                // Nothing clears viewGroup first, so each call to this method appends another set
                // of images.
                viewGroup.addView(imageView);
            }
        }
    }// setMyStoreDetail() end

    public void storeState() {
        // Attached once per successful details load; the label text is set separately by
        // getRegisterFee.
        storeState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only states "0" and "2" start a payment, and only while a fee is needed.
                // Nothing is paid before getRegisterFee has loaded the amount.
                if (amount == null) {
                    return;
                }
                // Both branches make the same request; a tap in any other state, or when isNeedFee
                // is false, does nothing.
                if ("0".equals(myStoreState) && isNeedFee) {
                    getParam();
                } else if ("2".equals(myStoreState) && isNeedFee) {
                    getParam();
                }
            }
        });
    }


    /**
     * 获取微信支付需要的参数
     */
    public void getParam() {
        // The request sends an empty value, the fixed type "shop", the store id as the info id,
        // and amount as a decimal string, so an amount of 500 becomes "500".
        String value = "";
        String payType = "shop";
        String infoId = storeId;
        // storeState calls this only once getRegisterFee has set amount.
        String fee = amount + "";
        String userId = PreferencesUtils.getString("user_name");
        // The order description sent to the server comes from a string resource.
        String body = context.getString(R.string.info_body_store);
        Call<GSResponse2<WechatPayBean>> call = payService.getWechatPayParam(userId, infoId, payType, value, body, fee);
        call.enqueue(new GCallBack2<GSResponse2<WechatPayBean>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<WechatPayBean>> call, GSResponse2<WechatPayBean> result) {
                WechatPayBean bean = result.getData();
                // Mode 0 is MODE_PRIVATE, and the out_trade_no is stored under "outTradeNo" in the
                // "data" preferences before the pay screen opens, so it is already saved when the
                // payment result arrives.
                SharedPreferences settings = getSharedPreferences("data", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("outTradeNo", bean.getOut_trade_no()); // 存入数据
                editor.apply(); // 提交数据
                toWechat(bean);
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }
        }); // class GCallBack end
    }

    public void toWechat(WechatPayBean bean) {
        // app支付
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackages();
        req.sign = bean.getSign();
        req.extData = "app data";

        // The API object is built with the appid from the response, but registerApp is given the
        // fixed constant below, so the two ids must match for the request to reach the right app.
        api = WXAPIFactory.createWXAPI(this, bean.getAppid());
        String WXAppid = "YOUR_WECHAT_APP_ID";
        api.registerApp(WXAppid);
        // sendReq only hands the request to the WeChat app, and this activity has no handler for
        // the payment result.
        api.sendReq(req);
    }

    /**
     * 得到信息入驻费
     */
    public void getRegisterFee() {
        // The fee is looked up by the store's registered city, which getMyStoreDetail sets before
        // calling this.
        Call<GSResponse2> call = payService.getStoreRegisterFee(storeRegisterCityId);
        call.enqueue(new GCallBack2<GSResponse2>() {
            @Override
            public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                // The untyped data is turned to text and parsed as JSON, so a missing isvip or
                // amount throws JSONException, is only printed, and leaves amount null so payment
                // taps stay ignored.
                String data = result.getData().toString();
                try {
                    JSONObject object = new JSONObject(data);
                    Integer isvip = object.getInt("isvip");
                    amount = object.getInt("amount");
                    // For example, isvip 1 with state "2" shows the renewal text, while isvip 0
                    // shows the normal text whatever the state.
                    if (isvip == 0) {
                        isNeedFee = false;
                    } else {
                        isNeedFee = true;
                    }
                    // The label follows the same state and isNeedFee test as the tap handler, so a
                    // label that asks for payment always belongs to a tap that starts one.
                    if ("0".equals(myStoreState) && isNeedFee) {
                        storeState.setText("去支付入驻费用");
                    } else if ("2".equals(myStoreState) && isNeedFee) {
                        storeState.setText("  去续费  ");
                    } else {
                        storeState.setText("  正常  ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        }); // class GCallBack end
    }

    /**
     * 详情评论
     */
    public void infoComment() {
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InfoCommentActivity.class);
                // The comment target is "shop" + storeId, the same key getComment and loadMore
                // query, and request code 11 is what onActivityResult checks for.
                intent.putExtra("infoId", "shop" + storeId);
                intent.putExtra("myId", userId);
                startActivityForResult(intent, 11);
            }
        });
    }

    public void getComment() {
        // Resetting page means loadMore continues from page 2 after any reload, such as the one
        // after a new comment is posted.
        page = 1;
        Call<GResponse<List<InfoCommentBean>>> call = userService.getInfoComment("shop" + storeId, "", "", page);
        call.enqueue(new GCallBack<GResponse<List<InfoCommentBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<InfoCommentBean>>> call, GResponse<List<InfoCommentBean>> result) {
                List<InfoCommentBean> list = result.getData();
                // An empty first page changes nothing: noComment stays visible and any list
                // already shown remains.
                if (!ListUtils.isEmpty(list)) {
                    noComment.setVisibility(View.GONE);
                    // A new adapter replaces the old one instead of appending, so a reload shows
                    // only the first page again.
                    infoDataList = list;
                    myAdapter = new InfoDetailsCommentAdapter(context, infoDataList);
                    listView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        }); // class GCallBack end
    }// getComment() end

    /**
     * 下拉刷新
     */
    public void refreshData() {
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Pull-down only ends the refresh animation; it does not request the store or its
                // comments again.
                pullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                // Requests page + 1, and page only advances on a non-empty result, so an empty
                // page is asked for again next time. If getComment found no comments, the first
                // non-empty page sets infoDataList and myAdapter.
                Call<GResponse<List<InfoCommentBean>>> call = userService.getInfoComment("shop" + storeId, "", "", page + 1);
                call.enqueue(new GCallBack<GResponse<List<InfoCommentBean>>>() {
                    @Override
                    public void onSuccessed(Call<GResponse<List<InfoCommentBean>>> call, GResponse<List<InfoCommentBean>> result) {
                        List<InfoCommentBean> list = result.getData();
                        if (!ListUtils.isEmpty(list)) {
                            page++;
                            // This branch covers the case where the first page was empty and no
                            // adapter exists yet.
                            if (infoDataList == null || myAdapter == null) {
                                infoDataList = list;
                                noComment.setVisibility(View.GONE);
                                myAdapter = new InfoDetailsCommentAdapter(context, infoDataList);
                                listView.setAdapter(myAdapter);
                            } else {
                                // The new items are added to the list the adapter was built with,
                                // so notifyDataSetChanged is enough to show them.
                                infoDataList.addAll(list);
                            }
                            myAdapter.notifyDataSetChanged();
                        }
                        // finishLoadMore is called in every callback, including errors, so the
                        // footer never keeps spinning.
                        pullToRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(int code, String message) {
                        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishLoadMore();
                    }
                }); // class GCallBack end
            }
        });
    }//refreshData() end

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful comment screen triggers a reload.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            getComment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 2 matches the request sent from dailPhone; an empty grantResults, as when the
        // request is interrupted, is treated as a denial.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PERMISSION_GRANTED) {
                    call();
                } else {
                    Toast.makeText(context,
                            "拒绝权限申请，您将不能使用此功能", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}// class end
