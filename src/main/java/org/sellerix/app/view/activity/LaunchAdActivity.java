/*
 * Shows one information listing reached from a launch advertisement: a list header holds the
 * listing's detail, an image banner and an ad image, and below it sits a paged comment list with
 * pull-up loading. Every request runs asynchronously through Retrofit services. getMyId has to
 * answer before initData fetches the detail. initData then wires the bottom-bar actions (favorite,
 * share, dial, chat, comment) and the load-more listener, so those controls do nothing until the
 * detail arrives. getComment, the load-more callback and onActivityResult share the page counter,
 * the comment list and the adapter. The back arrow and the back key leave through the main or the
 * login screen, chosen by the stored login flag.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.bean.FavoritesBean;
import org.sellerix.app.bean.InfoCommentBean;
import org.sellerix.app.bean.InfoDetailBean;
import org.sellerix.app.bean.InforAdBean;
import org.sellerix.app.bean.ProductShareBean;
import org.sellerix.app.bean.User;
import org.sellerix.app.service.PayService;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.adapter.InfoDetailsCommentAdapter;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GCallBackForFavorites;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.navigation.ActivityNavigator;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.CircleImageView;
import org.sellerix.widget.convenientbanner.ConvenientBanner;
import org.sellerix.widget.convenientbanner.holder.CBViewHolderCreator;
import org.sellerix.widget.convenientbanner.holder.Holder;
import org.sellerix.widget.convenientbanner.listener.OnItemClickListener;

import retrofit2.Call;

/**
 * Launch advertisement page
 */

public class LaunchAdActivity extends AppCompatActivity {

    /**
     * Header views, found in the inflated header layout and filled from the detail bean in
     * initData.
     */
    TextView infoTitle, publishTime, hitTimes, infoContent, catName, contactWho, telNumber, address;

    /**
     * favorite, share and comment live in the activity's bottom bar, while noComment sits in the
     * list header; favorite is looked up again in favorite().
     */
    TextView favorite, share, comment, noComment;

    CircleImageView userLogo;

    TextView userName;

    ImageView infoAd;

    /**
     * Serves the detail, comment, user-lookup, favorites and share-record calls; only getAdImage
     * uses payService.
     */
    UserService service;

    PayService payService;

    /**
     * The current user's id from getMyId; it stays null when that lookup fails and is then passed
     * unchanged to the detail and favorite calls.
     */
    String myId;

    String infoId;

    /**
     * String flag read from the "data" preferences; only the exact value "true" counts as logged
     * in, and null or "false" hides the bottom bar.
     */
    String isHaveLogin;

    /**
     * Banner image URLs split from the detail's comma-separated path string; an index here equals
     * a banner position.
     */
    String[] imgpaths;

    /**
     * Number used by call(); it is the listing's tel, or the poster's user id when tel is empty.
     */
    String phoneNumber;

    /**
     * JSON text built by getShareData and parsed back into a ProductShareBean by showShareMenu.
     */
    String shareInfo;

    String userId;

    Activity context;

    /**
     * Last comment page loaded. getComment resets it to 1, and load-more raises it only after a
     * non-empty page arrives.
     */
    private int page = 1;

    /**
     * getComment replaces this list and load-more appends to it; the adapter wraps whichever list
     * it was built with.
     */
    List<InfoCommentBean> infoDataList = new ArrayList<>();

    ListView listView;

    /**
     * Stays null until a non-empty comment page arrives, because both getComment and load-more
     * create it lazily.
     */
    InfoDetailsCommentAdapter myAdapter;

    PullToRefreshLayout pullToRefreshLayout;

    ConvenientBanner banner;

    /**
     * Listing detail, null until initData succeeds; the banner, avatar and share code read it
     * afterwards.
     */
    InfoDetailBean bean;

    String cityId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_ad);
        context = this;
        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isHaveLogin is read at click time, so the value loaded from preferences further
                // down is the one used.
                if (!TextUtils.isEmpty(isHaveLogin) && isHaveLogin.equals("true"))
                    ActivityNavigator.navigateTo(context,MainActivity.class);
                else {
                    ActivityNavigator.navigateTo(context,LoginActivity.class);
                }
                // Closes this screen after starting the next one, so it does not stay behind it in
                // the back stack.
                finish();
            }
        });

        isHaveLogin = this.getSharedPreferences("data", MODE_PRIVATE).getString("isHaveLogin", null);
        // The header is inflated without a parent and attached below with addHeaderView, so its
        // views scroll with the comments.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_info_details_header, null);
        /*info details content*/
        userLogo = (CircleImageView) view.findViewById(R.id.info_details_user_logo);

        userName = (TextView) view.findViewById(R.id.info_details_user_name);

        infoTitle = (TextView) view.findViewById(R.id.info_details_title);

        publishTime = (TextView) view.findViewById(R.id.info_details_publish_time);

        hitTimes = (TextView) view.findViewById(R.id.info_details_hit_times);

        infoContent = (TextView) view.findViewById(R.id.info_details_content);

        catName = (TextView) view.findViewById(R.id.info_details_catname);

        contactWho = (TextView) view.findViewById(R.id.info_details_contacts);

        telNumber = (TextView) view.findViewById(R.id.info_details_contact_number);

        address = (TextView) view.findViewById(R.id.info_details_contact_address);

        banner = (ConvenientBanner) view.findViewById(R.id.info_details_banner);

        infoAd = (ImageView)view.findViewById(R.id.info_ad);

        /*bottom toolbar*/
        comment = (TextView) findViewById(R.id.info_details_bottom_comment);

        noComment  = (TextView) view.findViewById(R.id.no_comment);

        favorite = (TextView) findViewById(R.id.info_details_bottom_collection);

        listView = (ListView) findViewById(R.id.info_data_listview);
        listView.addHeaderView(view.getRootView());
        // myAdapter has not been assigned yet at this point; getComment or load-more sets the real
        // adapter once comments arrive.
        listView.setAdapter(myAdapter);

        LinearLayout bottomPadding = (LinearLayout)findViewById(R.id.ad_padding_bottom);
        LinearLayout bottomBar = (LinearLayout)findViewById(R.id.bottom_bar);
        // Logged-out users get no bottom bar, and the padding kept free for it is removed.
        if (TextUtils.isEmpty(isHaveLogin) || isHaveLogin.equals("false")){
            bottomBar.setVisibility(View.GONE);
            bottomPadding.setPadding(0,0,0,0);
        }

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
        pullToRefreshLayout.setFootHeight(1);


        service = RetrofitManager.getInstance().getService(UserService.class);

        payService = RetrofitManagerWechat.getInstance().getService(PayService.class);



        // The listing id comes from the "id" extra, and every detail, comment, favorite and share
        // call uses it.
        infoId = getIntent().getStringExtra("id");
        cityId = PreferencesUtils.getString("city_id");

        // Starts a chain: getMyId sets myId, then calls initData and isHaveFavorite (a failed
        // lookup, as for a logged-out user, loads the detail without them). getComment and
        // getAdImage need no user id, so they run alongside it.
        getMyId();

        getComment();

        getAdImage();

    }

    /**
     * Loads only the first ad entry for the stored city into the header image and makes it open
     * its link. An empty or null list leaves the image untouched, and onError stays silent while
     * onFailed shows a toast.
     */
    public void getAdImage(){
        Call<GSResponse2<List<InforAdBean>>> call = payService.getInforAd(cityId);
        call.enqueue(new GCallBack2<GSResponse2<List<InforAdBean>>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<List<InforAdBean>>> call, GSResponse2<List<InforAdBean>> result) {
                List<InforAdBean> list = result.getData();
                if (list != null && list.size() > 0){
                    InforAdBean data = list.get(0);
                    String imageUrl = data.getImage();
                    // strip the query part of the image url
                    if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("?"))
                        imageUrl = imageUrl.split("\\?")[0];
                    final String adUrl = data.getUrl();
                    // The response can arrive after the user has left, so the Glide load is
                    // skipped once the activity is finishing.
                    if (!TextUtils.isEmpty(imageUrl) && context != null && !context.isFinishing()) {
                        Glide.with(context).load(imageUrl).into(infoAd);
                    }
                    // The listener is set even when no image loaded; a tap does nothing unless the
                    // ad has a URL, which opens in whatever app handles ACTION_VIEW.
                    infoAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(adUrl)) {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse(adUrl));
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(isHaveLogin) && isHaveLogin.equals("true"))
            ActivityNavigator.navigateTo(context,MainActivity.class);
        else {
            ActivityNavigator.navigateTo(context,LoginActivity.class);
        }
        finish();
        // finish() has already run above, so super only completes the normal back handling.
        super.onBackPressed();
    }

    public void initData(){
        // Called from getMyId once the user lookup has answered, so that myId is set when it can be.
        Call<GResponse<InfoDetailBean>> call = service.getInfoDetail(myId,infoId);
        call.enqueue(new GCallBack<GResponse<InfoDetailBean>>() {
            @Override
            public void onSuccessed(Call<GResponse<InfoDetailBean>> call, GResponse<InfoDetailBean> result) {
                // Fills the header from the detail. An empty user name or category shows as an
                // empty string rather than the previous text.
                bean = result.getData();
                if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getCname()))
                    userName.setText(bean.getUser().getCname());
                else {
                    userName.setText("");
                }

                infoTitle.setText(bean.getTitle());
                publishTime.setText(bean.getBegintime());
                // The hit count is shown with a fixed suffix, e.g. a hit of 12 shows 12 followed
                // by that suffix.
                hitTimes.setText(bean.getHit()+"次浏览");
                infoContent.setText(bean.getContent());
                if (!TextUtils.isEmpty(bean.getCatname()))
                    catName.setText(bean.getCatname());
                else
                    catName.setText("");
                contactWho.setText(bean.getContact_who());
                telNumber.setText(bean.getTel());
                address.setText(bean.getWeb_address());

                logoToSpace();
                rollView();
                if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getLogo())){
                    userLogo();
                }
                // Falls back to the poster's user id when no tel is given, so the dial button
                // always has a value to call.
                phoneNumber = bean.getTel();
                if (TextUtils.isEmpty(phoneNumber))
                    phoneNumber = bean.getUserid();
                dailPhone();
                if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getSignid()))
                    toChat(bean.getUser().getSignid());
                // The favorite toggle captures myId as it is now, so it is null here when the user
                // lookup failed.
                favorite(myId,infoId);
                // getShareData must run first: shareInfo passes the field's current value, which
                // the share click then keeps.
                getShareData();
                shareInfo(shareInfo);
                // The comment entry is wired only for logged-in users; it matches the hidden
                // bottom bar for everyone else.
                if (!TextUtils.isEmpty(isHaveLogin) && isHaveLogin.equals("true"))
                    infoComment();

                // The load-more listener is installed only after a successful detail load.
                refreshData();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches page 1 of the comments. A non-empty result hides the empty-state text and replaces
     * the list and adapter. An empty result leaves the current list and the empty-state text as
     * they are. Runs from onCreate and again after the comment screen returns RESULT_OK.
     */
    public void getComment(){
        page = 1;
        Call<GResponse<List<InfoCommentBean>>> call = service.getInfoComment(infoId,"","",page);
        call.enqueue(new GCallBack<GResponse<List<InfoCommentBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<InfoCommentBean>>> call, GResponse<List<InfoCommentBean>> result) {
                List<InfoCommentBean> list = result.getData();
                if (!ListUtils.isEmpty(list)){
                    noComment.setVisibility(View.GONE);
                    infoDataList = list;
                    myAdapter = new InfoDetailsCommentAdapter(context,infoDataList);
                    listView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pull-down does not reload anything; it only closes the refresh indicator. Pull-up asks for
     * page+1: with page 1 it requests 2, and page becomes 2 only if that page is non-empty. An
     * empty or failed page is therefore asked for again at the same number on the next pull.
     */
    public void refreshData() {
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                pullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                Call<GResponse<List<InfoCommentBean>>> call = service.getInfoComment(infoId,"","",page+1);
                call.enqueue(new GCallBack<GResponse<List<InfoCommentBean>>>() {
                    @Override
                    public void onSuccessed(Call<GResponse<List<InfoCommentBean>>> call, GResponse<List<InfoCommentBean>> result) {
                        List<InfoCommentBean> list = result.getData();
                        if (!ListUtils.isEmpty(list)){
                            page++;
                            infoDataList.addAll(list);
                            // The first page can have been empty, leaving no adapter, so the first
                            // non-empty later page builds one and hides the empty-state text.
                            if (myAdapter == null) {
                                noComment.setVisibility(View.GONE);
                                myAdapter = new InfoDetailsCommentAdapter(context,infoDataList);
                                listView.setAdapter(myAdapter);
                            }
                            myAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(context,"没有更多数据了",Toast.LENGTH_SHORT).show();
                        }
                        // finishLoadMore is called in every branch, including both failure
                        // callbacks, so the loading footer always closes.
                        pullToRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(int code, String message) {
                        Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishLoadMore();
                    }
                });
            }
        });
    }

    /**
     * Looks up the current user by the stored "user_im_id" preference. On success it sets myId,
     * loads the detail and checks the favorite state. On error or failure it loads the detail
     * without a user id and skips the favorite check.
     */
    public void getMyId(){
        String userId = PreferencesUtils.getString("user_im_id");
        Call<GResponse<User>> call = service.getUserInfoByImId(userId);
        call.enqueue(new GCallBack<GResponse<User>>() {
            @Override
            public void onSuccessed(Call<GResponse<User>> call, GResponse<User> result) {
                User currentUser = result.getData();
                myId = currentUser.getUserid();
                initData();

                isHaveFavorite(myId,infoId);

            }

            @Override
            public void onError(int code, String message) {
                initData();

            }

            @Override
            public void onFailed(Throwable t) {
                initData();
            }
        });
    }

    /**
     * Opens the comment editor with request code 11, which onActivityResult matches to reload the
     * comments.
     */
    public void infoComment(){
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,InfoCommentActivity.class);
                intent.putExtra("infoId",infoId);
                intent.putExtra("myId",myId);
                startActivityForResult(intent,11);
            }
        });
    }

    /**
     * Only called once bean has a user with a non-empty logo; the finishing check keeps Glide off
     * an activity that is going away.
     */
    public void userLogo(){
        String url = bean.getUser().getLogo();
        if (!TextUtils.isEmpty(url) && context != null && !context.isFinishing()) {
            Glide.with(context).load(url).into(userLogo);
        }
    }

    /**
     * The click reads bean at tap time and opens the poster's space page in the web view, with the
     * poster's user id appended to the query.
     */
    public void logoToSpace(){
        userLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getUserid())){
                    String space_url = "http://www.infoportal.example/m/index.php?mod=user_space&userid=" + bean.getUser().getUserid();
                    CommonWebViewActivity.to(LaunchAdActivity.this,"",space_url);
                }
            }
        });
    }

    /**
     * infoData is fixed when the listener is made, so a later change to shareInfo does not reach
     * the share menu.
     */
    public void shareInfo(final String infoData){
        share =  (TextView) findViewById(R.id.info_details_bottom_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu(infoData);
            }
        });
    }

    /**
     * Request code 1 here must match the case in onRequestPermissionsResult, which places the call
     * once permission is granted.
     */
    public void dailPhone(){
        TextView dail = (TextView) findViewById(R.id.info_details_bottom_user_number);
        dail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(LaunchAdActivity.this, Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(LaunchAdActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE},1);
                }else {
                    call();
                }
            }
        });
    }

    /**
     * ACTION_CALL dials straight away and needs CALL_PHONE; a SecurityException is printed rather
     * than allowed to crash the screen.
     */
    private void call(){
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
            startActivity(intent);
        }catch (SecurityException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode){
            case 1:
                // An empty result array, as when the request is cancelled, counts as a denial and
                // shows the refusal toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    call();
                }else {
                    Toast.makeText(context,"拒绝权限申请，您将不能使用此功能",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }

    /**
     * The poster's signid is sent to the chat screen under the "userId" extra.
     */
    public void toChat(final String userId){
        TextView chat = (TextView) findViewById(R.id.info_details_bottom_chat);
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LaunchAdActivity.this, ChatActivity.class);
                intent.putExtra("userId",userId);
                startActivity(intent);
            }
        });
    }

    /**
     * Each tap sends the same request. GCallBackForFavorites decides which of its two success
     * methods runs, and each one swaps the icon to match and shows its own toast. Error and
     * failure show different toasts and leave the icon unchanged.
     */
    public void favorite(final String myId,final String infoId){
        favorite = (TextView) findViewById(R.id.info_details_bottom_collection);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Call<GResponse>call = service.favoritesInfo(myId,infoId);
                call.enqueue(new GCallBackForFavorites<GResponse>() {
                    @Override
                    public void onFavoritesSuccessed(Call<GResponse> call, GResponse result) {
                        setFavoriteFlag();
                        Toast.makeText(context,"收藏成功，请继续浏览。",Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onEscFavoritesSuccessed(Call<GResponse> call, GResponse result) {
                        setESCFavoriteFlag();
                        Toast.makeText(context,"取消收藏成功，请继续浏览。",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int code, String message) {
                        Toast.makeText(context,"操作失败，请稍候重试或检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        Toast.makeText(context,"参数有误，请返回重试",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * Only page 1 of the user's favorites is requested, and the first entry whose id equals infoId
     * switches the icon to the favorited drawable. Errors are silent, so the icon keeps its
     * default look.
     */
    public void isHaveFavorite(String myId, final String infoId){
        Call<GResponse<List<FavoritesBean>>> call = service.getFavorites(myId,1);
        call.enqueue(new GCallBack<GResponse<List<FavoritesBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<FavoritesBean>>> call, GResponse<List<FavoritesBean>> result) {
                List<FavoritesBean> list = result.getData();
                if (!ListUtils.isEmpty(list)){
                    for (int i =0;i<list.size();i++){
                        FavoritesBean bean = list.get(i);
                        if (bean.getId().equals(infoId)) {
                            setFavoriteFlag();
                            break;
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

    public void setFavoriteFlag(){
        Drawable drawable= ContextCompat.getDrawable(this, R.drawable.info_has_favorite);
        // setCompoundDrawables draws with the bounds it is given, so without setBounds the icon
        // would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        favorite.setCompoundDrawables(drawable, null, null, null);
    }

    public void setESCFavoriteFlag(){
        Drawable drawable= ContextCompat.getDrawable(this, R.drawable.info_favorite);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        favorite.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * The map keys must match the fields of ProductShareBean, because showShareMenu reads them
     * back through Gson. The share link is built from infoId and cityId and needs bean to be
     * loaded.
     */
    public void getShareData(){
        Map<String, String> map = new HashMap<>();
        map.put("id", infoId);
        map.put("title", bean.getTitle());
        map.put("content", bean.getContent());
        String url = "http://www.infoportal.example/m/index.php?mod=information&id=" + infoId + "&cityid=" + cityId;
        map.put("url", url);
        JSONObject jsonObject = new JSONObject(map);
        shareInfo = jsonObject.toString();
    }

    /**
     * Opens the share panel with the four listed targets for a web link, using a fixed logo image.
     * A completed share is recorded with a per-platform code before the success toast, while
     * cancel and start do nothing.
     */
    private void showShareMenu(String data) {
        final ProductShareBean shareBean = new Gson().fromJson(data, new TypeToken<ProductShareBean>() {
        }.getType());
        UMWeb web = new UMWeb(shareBean.getUrl(), shareBean.getTitle(), shareBean.getContent(), new UMImage(this, R.drawable.comm_share_logo));
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(new UMShareListener() {      //回调监听器
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        if (platform == SHARE_MEDIA.WEIXIN) {
                            saveShareRecord(1);  // 记录分享地方为微信好友
                        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            saveShareRecord(2); // 记录分享地方为微信朋友圈
                        } else if (platform == SHARE_MEDIA.QQ) {
                            saveShareRecord(4); // 记录分享地方为qq好友
                        } else if (platform == SHARE_MEDIA.QZONE) {
                            saveShareRecord(5); // 记录分享地方为qq空间
                        }
                        Toast.makeText(LaunchAdActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(LaunchAdActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                }).withMedia(web).open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                getComment();
            }
        } else {
            // Every result other than the comment editor's goes to the share SDK, which needs it
            // to report back after a target app returns.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Records a share against the "user_name" preference value and this listing; the response is
     * ignored either way.
     */
    private void saveShareRecord(int shareType) {
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        String userId = PreferencesUtils.getString("user_name");
        Call<GResponse> call = service.saveShareRecord(userId, infoId ,shareType);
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
     * Splits the comma-separated image paths into banner pages, e.g. "a.jpg,b.jpg" gives two
     * pages, and turns them every 4000 ms. A click opens the full-image screen with the whole path
     * string and the tapped position.
     */
    public void rollView(){
        imgpaths = bean.getImagepath2().split(",");
        this.banner.startTurning(4000);
        this.banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, Arrays.asList(imgpaths))
                .setPageIndicator(new int[]{R.drawable.home_banner_unselected, R.drawable.home_banner_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String s = imgpaths[position];
                        Intent intent = new Intent(LaunchAdActivity.this,WholeInfoImageActivity.class);
                        intent.putExtra("image_path",bean.getImagepath2());
                        intent.putExtra("position",position);
                        startActivity(intent);
                    }
                });
    }

    /**
     * The toolbar home button only finishes and does not pass through the main or login screen the
     * way back does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;

    }

    /**
     * Builds one banner page: createView makes a center-cropped ImageView and UpdateUI loads the
     * page URL into it. The load uses the application context, so Glide does not tie the request
     * to this activity's lifecycle.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            if (context != null)
                Glide.with(LaunchAdActivity.this.getApplicationContext()).load(data)
                        .placeholder(R.drawable.comm_place_holder)
                        .into(imageView);
        }
    }

}
