/*
 * Shows one store's detail page. onCreate binds a list header and a bottom bar, reads the store
 * key from the launching intent and calls getMyStoreDetail. On a 200 response, getMyStoreDetail
 * fills the header and then wires the navigation, call, comment, follow and share actions and
 * loads the first page of comments. Comments are keyed "shop"+storeId. getComment loads page 1 and
 * the pull-up loadMore fetches later pages, and the two share the page, infoDataList and myAdapter
 * fields. The comment screen (request 11) and the call-permission prompt (request 2) report back
 * through the two overridden result callbacks.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.bean.HomeStoreBean;
import org.sellerix.app.bean.InfoCommentBean;
import org.sellerix.app.bean.ProductShareBean;
import org.sellerix.app.service.PayService;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.adapter.InfoDetailsCommentAdapter;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GCallBackForAttention;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.CircleImageView;

import retrofit2.Call;

public class StoreInfoActivity extends AppCompatActivity{

    /**
     * Last comment page shown. getComment resets it to 1. loadMore asks for page+1 and increments
     * only when that page comes back non-empty, so an empty or failed page is requested again on
     * the next pull.
     */
    int page = 1;
    /**
     * Blocks overlapping loadMore requests; every callback of the request clears it again.
     */
    boolean isLoadingMore = false;
    /**
     * JSON text built by getShareData with the keys id, title, content and url, later parsed into
     * ProductShareBean by showShareMenu.
     */
    String shareInfo;
    /**
     * Assigned from every successful detail response before its code is checked; getShareData and
     * saveShareRecord read it.
     */
    HomeStoreBean storeBean;
    TextView share,attention,storeAttention;
    PayService payService;
    boolean isHaveAttention = false;
    String storeLatitude,storeLongitude, storeNameString;
    RelativeLayout storeLocation;
    Activity context;
    TextView comment, navigation, noComment, storeName;
    PullToRefreshLayout pullToRefreshLayout;
    ViewGroup viewGroup;
    ListView listView;
    /**
     * storeUserId holds the intent extra named "storeId" and keys only the detail request, while
     * storeId is the id taken from the response and keys comments and following; userId is read
     * from preferences under "user_name".
     */
    String phoneNumber, storeId, storeUserId, myId, userId;
    CircleImageView userLogo;
    TextView userName, publishTime, hitTimes, infoContent, address;
    UserService userService;
    InfoDetailsCommentAdapter myAdapter;
    List<InfoCommentBean> infoDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_info);

        context = this;
        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        storeName = (TextView) findViewById(R.id.store_name);

        // The header is inflated without a parent and becomes the list's first row through
        // addHeaderView below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_store_info_header, null);
        userLogo = (CircleImageView) view.findViewById(R.id.info_details_user_logo);
        userName = (TextView) view.findViewById(R.id.info_details_user_name);
        storeAttention = (TextView) view.findViewById(R.id.store_attention);
        attention = (TextView) view.findViewById(R.id.store_attention);
        publishTime = (TextView) view.findViewById(R.id.info_details_publish_time);
        hitTimes = (TextView) view.findViewById(R.id.info_details_hit_times);
        infoContent = (TextView) view.findViewById(R.id.info_details_content);
        address = (TextView) view.findViewById(R.id.info_details_contact_address);
        viewGroup = (ViewGroup) view.findViewById(R.id.store_detail_image);
        storeLocation = (RelativeLayout) view.findViewById(R.id.store_location);
        navigation = (TextView) findViewById(R.id.info_details_bottom_navigation);
        share = (TextView) findViewById(R.id.info_details_bottom_share);
        comment = (TextView) findViewById(R.id.info_details_bottom_comment);
        noComment = (TextView) view.findViewById(R.id.no_comment);
        listView = (ListView) findViewById(R.id.info_data_listview);
        // The header is added before setAdapter. myAdapter is still null here, so the list shows
        // only the header until getComment or loadMore installs an adapter.
        listView.addHeaderView(view.getRootView());
        listView.setAdapter(myAdapter);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
        pullToRefreshLayout.setFootHeight(1);
        userId = PreferencesUtils.getString("user_name");
        // Two services from separate Retrofit managers: payService serves store detail and
        // following, userService serves comments and share records.
        payService = RetrofitManagerWechat.getInstance().getService(PayService.class);
        userService = RetrofitManager.getInstance().getService(UserService.class);

        Intent intent = getIntent();
        storeUserId = intent.getStringExtra("storeId");
        // The title from the intent shows at once and is replaced by the business name when the
        // detail response has code 200.
        storeName.setText(intent.getStringExtra("storeName"));
        getMyStoreDetail();
    }

    public void getMyStoreDetail(){
        // Asynchronous; every later step of the page setup runs inside the success callback,
        // because it needs storeBean and storeId.
        Call<GSResponse2<HomeStoreBean>> call = payService.getStoreDetails2(storeUserId);
        call.enqueue(new GCallBack2<GSResponse2<HomeStoreBean>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<HomeStoreBean>> call, GSResponse2<HomeStoreBean> result) {
                HomeStoreBean data = result.getData();
                storeBean = data;
                int code = result.getCode();
                // Only code 200 sets up the page; 400 and any other code leave the header empty
                // and the buttons without listeners.
                switch (code){
                    case 400:
                        break;
                    case 200:
                        storeLatitude = data.getLatitude();
                        storeLongitude = data.getLongitude();
                        storeNameString = data.getBusinessName();
                        storeName.setText(storeNameString);
                        // The navigation button and the header's location row open the same map
                        // screen with the same three extras.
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
                        // Order matters. setMyStoreDetail sets storeId, which the comment, follow
                        // and attention calls below read. phoneNumber must be set before any tap
                        // reaches call().
                        setMyStoreDetail(data);
                        phoneNumber = data.getMobile();
                        dailPhone();
                        infoComment();
                        getComment();
                        refreshData();
                        isHaveAttention();
                        attention();
                        // getShareData must run before shareInfo, which captures the field's
                        // current value as a final parameter; the other order would bind null to
                        // the share button.
                        getShareData();
                        shareInfo(shareInfo);
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context,"获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The button keeps the string passed here, so later changes to the shareInfo field do not
     * reach it.
     */
    public void shareInfo(final String infoData){
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu(infoData);
            }
        });
    }

    /**
     * Builds the share payload from storeBean. The url entry appends the store id to a fixed share
     * page address, and JSONObject serializes the map into shareInfo.
     */
    public void getShareData(){
        Map map = new HashMap<>();
        map.put("id",storeBean.getId());
        map.put("title",storeBean.getBusinessName());
        map.put("content",storeBean.getBusinessIntroduct());
        String url = "http://app.store.example/app/business/shareShop?businessId=" + String.valueOf(storeBean.getId());
        map.put("url",url);
        JSONObject jsonObject = new JSONObject(map);
        shareInfo = jsonObject.toString();
    }

    private void showShareMenu(String data){
        Gson gson = new Gson();
        // Gson maps the keys written by getShareData onto ProductShareBean's url, title and
        // content.
        ProductShareBean storeShare = gson.fromJson(data, new TypeToken<ProductShareBean>(){}.getType());
        String shareUrl = storeShare.getUrl();
        String shareTitle = storeShare.getTitle();
        String shareContent = storeShare.getContent();
        // The shared web card uses the app's bundled share logo rather than a store image.
        UMWeb web = new UMWeb(shareUrl, shareTitle, shareContent, new UMImage(this, R.drawable.comm_share_logo));
        // Only the four listed targets are offered; the callback records which one succeeded.
        new ShareAction(context).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                .setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Each target maps to a numeric share type for saveShareRecord: 1, 2, 4 and 5 in
                // listed order. A target outside these records nothing but still shows the success
                // toast.
                if (share_media == SHARE_MEDIA.WEIXIN){
                    saveShareRecord(1);
                }else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                    saveShareRecord(2);
                }else if (share_media == SHARE_MEDIA.QQ){
                    saveShareRecord(4);
                }else if (share_media == SHARE_MEDIA.QZONE){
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
     * Reports a finished share. It reads the user id fresh from preferences rather than from the
     * userId field, and all three callbacks are empty, so a failed report shows nothing to the
     * user.
     */
    private void saveShareRecord(int shareType){
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        String userId = PreferencesUtils.getString("user_name");
        Call<GResponse> call = service.saveShareRecord(userId, storeBean.getId().toString(),shareType);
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
        });
    }

    /**
     * Request code 2 ties this prompt to onRequestPermissionsResult, which places the call once
     * the permission is granted.
     */
    public void dailPhone(){
        TextView dail = (TextView) findViewById(R.id.info_details_bottom_user_number);
        dail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.CALL_PHONE},
                            2);
                }else {
                    call();
                }
            }
        });
    }

    /**
     * ACTION_CALL dials at once and needs CALL_PHONE. If the permission is missing, the
     * SecurityException is caught and only printed.
     */
    private void call(){
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }catch (SecurityException e){
            e.printStackTrace();
        }
    }

    public void setMyStoreDetail(HomeStoreBean bean){

        // storeId is set here, before infoComment, getComment, isHaveAttention and attention use
        // it.
        storeId = bean.getId().toString();
        //加载用户头像
        if (!TextUtils.isEmpty(bean.getBusinessLogo())){
            String url = bean.getBusinessLogo();
            // Glide is not started for an activity that is already finishing.
            if (context != null && !context.isFinishing()){
                Glide.with(context).load(url).into(userLogo);
            }
        }
        //加载用户昵称
        if (!TextUtils.isEmpty(bean.getBusinessName())){
            userName.setText(bean.getBusinessName());
        }else {
            userName.setText("");
        }
        //入驻时间
        publishTime.setText("入驻时间:"+bean.getJoinTime().split(" ")[0]);
        //点击次数
        hitTimes.setText("人气:"+bean.getHit());
        //信息内容
        infoContent.setText(bean.getBusinessIntroduct());
        //商家地址
        address.setText(bean.getAddress());
        //加载图片
        ViewGroup.LayoutParams lp = viewGroup.getLayoutParams();
        // Stretches the image container to the full width and lets it grow to fit the images added
        // below.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewGroup.setLayoutParams(lp);
        if (!TextUtils.isEmpty(bean.getBusinessImg())){
            // The field is a comma-separated list of image paths; one ImageView is appended per
            // path, and existing children are not removed.
            String[] imgPaths = bean.getBusinessImg().split(",");
            for(int i=0; i<imgPaths.length; i++){
                //处理链接
                String realPath = imgPaths[i].split("\\?")[0];
                ImageView imageView = new ImageView(this);
                // With adjustViewBounds, the max width and height cap the view while keeping the
                // image's aspect ratio.
                imageView.setAdjustViewBounds(true);
                imageView.setMaxHeight(2000);
                imageView.setMaxWidth(1000);
                if (context != null && !context.isFinishing()){
                    Glide.with(context).load(realPath).placeholder(R.drawable.comm_place_holder).into(imageView);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10);
                imageView.setLayoutParams(params);
                viewGroup.addView(imageView);
            }
        }
    }

    /**
     * Opens the comment editor for "shop"+storeId. Request code 11 brings the result back to
     * onActivityResult, which reloads page 1 on RESULT_OK.
     */
    public void infoComment(){
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InfoCommentActivity.class);
                intent.putExtra("infoId", "shop"+storeId);
                intent.putExtra("myId", userId);
                startActivityForResult(intent, 11);
            }
        });
    }

    /**
     * Resets paging and loads page 1. A non-empty result replaces infoDataList and installs a new
     * adapter. An empty result leaves the no-comment row and any earlier list in place, so
     * loadMore later creates the adapter from its first non-empty page.
     */
    public void getComment(){
        page = 1;
        Call<GResponse<List<InfoCommentBean>>> call = userService.getInfoComment("shop"+storeId, "", "", page);
        call.enqueue(new GCallBack<GResponse<List<InfoCommentBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<InfoCommentBean>>> call, GResponse<List<InfoCommentBean>> result) {
                List<InfoCommentBean> list = result.getData();
                if (!ListUtils.isEmpty(list)){
                    noComment.setVisibility(View.GONE);
                    infoDataList = list;
                    myAdapter = new InfoDetailsCommentAdapter(context, infoDataList);
                    listView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context,"获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context,"获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pull-down ends the refresh at once without reloading anything. Pull-up fetches the next
     * comment page.
     */
    public void refreshData(){
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                pullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                // A pull during a pending request is closed straight away so the footer does not
                // stay open.
                if (isLoadingMore) {
                    pullToRefreshLayout.finishLoadMore();
                    return;
                }
                isLoadingMore = true;
                // Asks for page+1 without changing page; page advances only on a non-empty result,
                // so reaching the end leaves it unchanged.
                Call<GResponse<List<InfoCommentBean>>> call = userService.getInfoComment("shop"+storeId, "", "", page+1);
                call.enqueue(new GCallBack<GResponse<List<InfoCommentBean>>>() {
                    @Override
                    public void onSuccessed(Call<GResponse<List<InfoCommentBean>>> call, GResponse<List<InfoCommentBean>> result) {
                        isLoadingMore = false;
                        List<InfoCommentBean> list = result.getData();
                        if (!ListUtils.isEmpty(list)){
                            page++;
                            // infoDataList and myAdapter are set in getComment when page 1 has
                            // at least one comment, otherwise here by the first non-empty page.
                            // New comments are appended to that same list.
                            if (infoDataList == null || myAdapter == null) {
                                infoDataList = list;
                                noComment.setVisibility(View.GONE);
                                myAdapter = new InfoDetailsCommentAdapter(context, infoDataList);
                                listView.setAdapter(myAdapter);
                            } else {
                                infoDataList.addAll(list);
                            }
                            myAdapter.notifyDataSetChanged();
                        }
                        // The footer is closed on success, empty result, error and failure alike.
                        pullToRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(int code, String message) {
                        isLoadingMore = false;
                        Toast.makeText(context,"获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        isLoadingMore = false;
                        Toast.makeText(context,"获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishLoadMore();
                    }
                });
            }
        });
    }

    /**
     * Fetches the stores this user follows and sets the follow label when one id matches storeId.
     * With no match, or on error, the label keeps its layout text.
     */
    public void isHaveAttention(){
        Call<GSResponse2<List<HomeStoreBean>>> call = payService.getAttentions(userId);
        call.enqueue(new GCallBack2<GSResponse2<List<HomeStoreBean>>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<List<HomeStoreBean>>> call, GSResponse2<List<HomeStoreBean>> result) {
                List<HomeStoreBean> list = result.getData();
                if (!ListUtils.isEmpty(list)){
                    for (int i = 0; i < list.size(); i++){
                        HomeStoreBean bean = list.get(i);
                        // Ids are compared as strings, since storeId holds the response id
                        // converted with toString.
                        if (bean.getId().toString().equals(storeId)){
                            attention.setText("  已关注  ");
                            return;
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * Each tap sends attentionStore for this user and store. GCallBackForAttention routes the
     * reply to one of two methods: onSuccessed sets the label that isHaveAttention uses for a
     * followed store, and onESCSuccessed sets the other label. Errors and failures are ignored.
     */
    public void attention(){
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Call<GSResponse2> call = payService.attentionStore(userId, storeId);
                call.enqueue(new GCallBackForAttention<GSResponse2>() {
                    @Override
                    public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                        attention.setText("  已关注  ");
                    }

                    @Override
                    public void onESCSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                        attention.setText("  +关注  ");
                    }

                    @Override
                    public void onError(int code, String message) {

                    }

                    @Override
                    public void onFailed(Throwable t) {

                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 is the comment editor started by infoComment. A successful return reloads page 1
        // so the new comment appears.
        switch (requestCode){
            case 11:
                if (resultCode == RESULT_OK){
                    getComment();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 2:
                // Only one permission was requested, so the first grant result decides; an empty
                // array counts as a refusal and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    call();
                }else {
                    Toast.makeText(context, "拒绝权限申请，您将不能使用此功能", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
