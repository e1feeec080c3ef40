/*
 * Shows one reward post. A header holds the poster, text, reward figures, contacts and an image
 * banner, and sits above a paged list of comments; a bottom bar offers call, chat, favorite, share
 * and comment. onCreate binds the views, reads the post id from the intent and starts two
 * independent chains: getComment loads the first comment page, and getMyId looks up the current
 * user's id and then calls initData and isHaveFavorite. The header is filled only when initData's
 * request succeeds. At that point the click handlers for logo, banner, call, chat, favorite, share
 * and comment are installed, together with the load-more listener. myId, infoId, bean and page are
 * shared state that these later handlers read.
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
import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.FavoritesBean;
import org.sellerix.app.bean.InfoCommentBean;
import org.sellerix.app.bean.RewardInfoDetailBean;
import org.sellerix.app.bean.RewardShareInfoBean;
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
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.CircleImageView;
import org.sellerix.widget.convenientbanner.ConvenientBanner;
import org.sellerix.widget.convenientbanner.holder.CBViewHolderCreator;
import org.sellerix.widget.convenientbanner.holder.Holder;
import org.sellerix.widget.convenientbanner.listener.OnItemClickListener;

import retrofit2.Call;

/**
 * 悬赏信息详情页
 */
public class RewardInforDetailsActivity extends AppCompatActivity {

    /**
     * The activity itself, kept as the Context that the anonymous callbacks use for intents,
     * toasts, Glide loads and drawables.
     */
    Activity context;
    /**
     * Wraps the list; its load-more callback is installed by refreshData only after the post
     * details have arrived.
     */
    PullToRefreshLayout pullToRefreshLayout;
    // 列表分页
    private int page = 1;
    // 列表资源
    ListView listView;
    /**
     * Stays null until a non-empty comment page arrives; loadMore checks for null before creating
     * it.
     */
    InfoDetailsCommentAdapter myAdapter;
    // 集合与实体类分别装评论信息
    List<InfoCommentBean> infoDataList = new ArrayList<>();
    // 我的用户Id
    String myId;
    // 查看人用户id
    String userId;
    // 当前消息ID
    String infoId;
    // 城市ID
    String cityId;
    // 底部信息展示评论、分享、收藏和聊天
    TextView favorite, share, comment;
    // 用户基本信息 + 底部信息 + 评论集合 用户基本信息是消息的详情
    TextView userName, infoTitle, publishTime
            , hitTimes, infoContent;
    /**
     * Reward figures taken from RewardInfoDetailBean and shown exactly as returned, with no
     * formatting.
     */
    TextView totalAmount, peopleNumber, remainCount;
    /**
     * Contact details; the number in telNumber also feeds phoneNumber for the call button.
     */
    TextView contactWho, telNumber, address;
    // 悬赏信息扩展字段
    LinearLayout moneyLayout;
    TextView moneyImage;
    // 没有评论
    TextView noComment;
    // 详情页面banner
    ConvenientBanner banner;
    // banner图片地址
    String[] imgpaths;
    // 信息详情对象
    RewardInfoDetailBean bean;
    // 用户头像
    CircleImageView userLogo;
    // 数据解析服务类
    UserService service;
    // 微信接口服务类
    PayService service2;
    // 分享
    RewardShareInfoBean rsbean;
    // 电话
    String phoneNumber;
    // 从缴费页面转过来
    String pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_infor_details);
        context = this;

        //返回
        ImageView back = (ImageView) findViewById(R.id.back_arrow);

        // 获取布局对象
        View view = LayoutInflater.from(context).inflate(R.layout.layout_reward_info_details_header, null);

        // 基础信息
        userLogo = (CircleImageView) view.findViewById(R.id.info_details_user_logo);
        userName = (TextView) view.findViewById(R.id.info_details_user_name);
        infoTitle = (TextView) view.findViewById(R.id.info_details_title);
        publishTime = (TextView) view.findViewById(R.id.info_details_publish_time);
        hitTimes = (TextView) view.findViewById(R.id.info_details_hit_times);
        infoContent = (TextView) view.findViewById(R.id.info_details_content);
        contactWho = (TextView) view.findViewById(R.id.info_details_contacts);
        telNumber = (TextView) view.findViewById(R.id.info_details_contact_number);
        address = (TextView) view.findViewById(R.id.info_details_contact_address);
        banner = (ConvenientBanner) view.findViewById(R.id.info_details_banner);

        // 评论信息
        comment = (TextView) findViewById(R.id.info_details_bottom_comment);
        // noComment lives in the inflated header, so it is looked up in view, while comment and
        // favorite belong to the activity layout.
        noComment = (TextView) view.findViewById(R.id.no_comment);

        // 悬赏信息扩展字段
        moneyLayout = (LinearLayout) view.findViewById(R.id.info_details_money_layout);
        moneyImage = (TextView) view.findViewById(R.id.info_details_money_logo);
        totalAmount = (TextView) view.findViewById(R.id.total_amount);
        remainCount = (TextView) view.findViewById(R.id.remain_count);
        peopleNumber = (TextView) view.findViewById(R.id.people_number);

        // 底部信息
        favorite = (TextView) findViewById(R.id.info_details_bottom_collection);

        // 列表
        listView = (ListView) findViewById(R.id.info_data_listview);
        // Makes the header scroll with the comments; it is added before any setAdapter call, which
        // older ListView versions require.
        listView.addHeaderView(view.getRootView());
        // myAdapter is still null here. The list gets a real adapter when getComment or loadMore
        // receives a non-empty page.
        listView.setAdapter(myAdapter);

        // 设置刷新和加载
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
        pullToRefreshLayout.setFootHeight(1);

        //获取服务类对象
        service = RetrofitManager.getInstance().getService(UserService.class);
        // Two Retrofit services: UserService handles comments, the user lookup, favorites and
        // share records, and PayService handles the reward detail and share data.
        service2 = RetrofitManagerWechat.getInstance().getService(PayService.class);

        // 获取详情页跳转的id值
        Intent intent = getIntent();
        // Every request below sends this post id; an intent without the extra leaves it null.
        infoId = intent.getStringExtra("id");
        // Only the presence of the pay extra matters, not its value; a non-empty pay later makes
        // back navigation open MainActivity.
        if (intent.hasExtra("pay")) {
            pay = "pay";
        }

        // 跳转页面
        moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reward money details for the same post id.
                Intent intent = new Intent(context, MoneyRewardDetailsActivity.class);
                intent.putExtra("id", infoId);
                startActivity(intent);
            }
        });

        // 返回按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the screen was reached from the payment flow, going back starts
                // MainActivity first and then finishes this screen.
                if (!TextUtils.isEmpty(pay)) {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        // 获取本地地区信息 参数 城市id
        cityId = PreferencesUtils.getString("city_id");
        // 获取用户信息 参数 我的id
        getMyId();
        // 获取评论信息
        getComment();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, but the code below still runs, so a pending
        // pay flag opens MainActivity just as the back arrow does.
        super.onBackPressed();
        if (!TextUtils.isEmpty(pay)) {
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 填充基本数据
     */
    public void initData() {
        // Everything after this response depends on it. On error or failure only a toast appears,
        // the header stays empty and none of the handlers set in onSuccessed are installed.
        final Call<GSResponse2<RewardInfoDetailBean>> call = service2.getRewardInfoDetail(infoId);
        call.enqueue(new GCallBack2<GSResponse2<RewardInfoDetailBean>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<RewardInfoDetailBean>> call, GSResponse2<RewardInfoDetailBean> result) {
                // Kept in a field because the logo and banner click handlers read bean later, so
                // it must be set before they are installed.
                bean = result.getData();
                //昵称
                if (!TextUtils.isEmpty(bean.getUserCName())) {
                    userName.setText(bean.getUserCName());
                } else {
                    userName.setText("");
                }
                infoTitle.setText(bean.getTitle());
                publishTime.setText(bean.getBeginTime());
                // The hit count gets a views suffix appended, so a count of 12 shows as 12次浏览.
                hitTimes.setText(bean.getHit() + "次浏览");
                infoContent.setText(bean.getContent());
                // 悬赏信息扩展
                totalAmount.setText(bean.getTotalAmount());
                peopleNumber.setText(bean.getPeopleNumber());
                remainCount.setText(bean.getRemainNumber());
                // 联系方式
                contactWho.setText(bean.getContactWho());
                telNumber.setText(bean.getTel());
                address.setText(bean.getAddress());

                bean.getStState();

                // logo查看空间
                logoToSpace();
                // 轮播图
                rollView();

                // 用户Logo
                if (!TextUtils.isEmpty(bean.getUserHead())) {
                    userLogo();
                }

                // 拨打电话
                phoneNumber = bean.getTel();
                // When the post has no contact number, the poster's user id is dialed instead.
                // phoneNumber is read only when the call starts, so it always reflects the last
                // loaded post.
                if (TextUtils.isEmpty(phoneNumber)) {
                    phoneNumber = bean.getUserId();
                }
                dailPhone();
                // 私信
                toChat(bean.getUserSignId());
                // 收藏
                favorite(myId, infoId);
                // 分享
                shareInfo();
                // 评论
                infoComment();
                //刷新数据
                refreshData();
            }

            @Override
            public void onError(final int code, final String message) {
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(final Throwable t) {
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取信息评论
     */
    public void getComment() {
        // Resets paging so the list starts again from page 1, for example after a new comment
        // comes back from InfoCommentActivity.
        page = 1;

        // The two empty strings are passed as given; only infoId and page vary between requests.
        final Call<GResponse<List<InfoCommentBean>>> call = service.getInfoComment(infoId, "", "", page);
        call.enqueue(new GCallBack<GResponse<List<InfoCommentBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<InfoCommentBean>>> call, GResponse<List<InfoCommentBean>> result) {
                List<InfoCommentBean> list = result.getData();
                // An empty or missing page leaves the list, the adapter and the no-comment hint
                // unchanged.
                if (!ListUtils.isEmpty(list)) {
                    // 隐藏没有评论的提示
                    noComment.setVisibility(View.GONE);
                    // 拿到数据列表
                    infoDataList = list;
                    // 绑定
                    myAdapter = new InfoDetailsCommentAdapter(context, infoDataList);
                    // A fresh adapter replaces any earlier one, so a reload drops the pages that
                    // loadMore had appended.
                    listView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(final int code, final String message) {
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(final Throwable t) {
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
    *  本方法用于刷新更多数据
    */
    public void refreshData() {
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Pull-down reloads nothing; it only closes the refresh indicator.
                pullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                // Requests the page after the last one that returned data, and page advances only
                // on a non-empty reply. Example: with page at 1, page 2 is requested; if it has
                // items, page becomes 2 and the next pull asks for 3; if page 3 is empty, a toast
                // shows and page stays 2.
                final Call<GResponse<List<InfoCommentBean>>> call = service.getInfoComment(infoId, "", "", page + 1);
                call.enqueue(new GCallBack<GResponse<List<InfoCommentBean>>>() {
                    @Override
                    public void onSuccessed(Call<GResponse<List<InfoCommentBean>>> call, GResponse<List<InfoCommentBean>> result) {
                        List<InfoCommentBean> list = result.getData();
                        if (!ListUtils.isEmpty(list)) {
                            page++;
                            // 增加数据
                            infoDataList.addAll(list);
                            // 刷新列表
                            if (myAdapter == null) {
                                noComment.setVisibility(View.GONE);
                                myAdapter = new InfoDetailsCommentAdapter(context, infoDataList);
                                listView.setAdapter(myAdapter);
                            }
                            myAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                        // finishLoadMore is called on the data, empty, error and failure paths
                        // alike, so the footer is closed whatever the reply.
                        pullToRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(final int code, final String message) {
                        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailed(final Throwable t) {
                        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishLoadMore();
                    }
                });
            }
        });
    }

    /**
     * 通过ImId获取我的用户id
     */
    public void getMyId() {
        // The IM id stored in preferences is exchanged for the server user id, which the
        // favorites, comment and share requests use.
        String userId = PreferencesUtils.getString("user_im_id");
        final Call<GResponse<User>> call = service.getUserInfoByImId(userId);
        call.enqueue(new GCallBack<GResponse<User>>() {
            @Override
            public void onSuccessed(final Call<GResponse<User>> call, final GResponse<User> result) {
                User currentUser = result.getData();
                // myId must be set before initData and isHaveFavorite run, because both pass it
                // on; that is why they start here and not in onCreate.
                myId = currentUser.getUserid();
                // 获取基本数据
                initData();
                // 如果指定消息已经是收藏状态，就需要给收藏状态
                isHaveFavorite(myId, infoId);
            }

            @Override
            public void onError(final int code, final String message) {
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(final Throwable t) {
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 信息评论
     */
    public void infoComment() {
        // Request code 11 is matched in onActivityResult, which reloads the comments when the
        // comment screen returns RESULT_OK.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开信息评论界面，传递信息id和我的id
                Intent intent = new Intent(context, InfoCommentActivity.class);
                intent.putExtra("infoId", infoId);
                intent.putExtra("myId", myId);
                startActivityForResult(intent, 11);
            }
        });
    }

    /**
     * 用户Logo
     */
    public void userLogo() {
        String url = bean.getUserHead();
        // Skipped once the activity is finishing, since this runs from a network reply that can
        // arrive after the user has left.
        if (!TextUtils.isEmpty(url) && context != null && !context.isFinishing()) {
            Glide.with(context).load(url).into(userLogo);
        }
    }

    /**
     * logo进入空间
     */
    public void logoToSpace() {
        // Does nothing when the post has no user id; otherwise it opens the poster's space page in
        // the in-app web view, keyed by that user id.
        userLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拼凑空间访问路径
                if (!TextUtils.isEmpty(bean.getUserId())) {
                    String space_url = "http://www.portal.example/m/index.php?mod=user_space&userid=" + bean.getUserId();
                    CommonWebViewActivity.to(context, "", space_url);
                }
            }
        });
    }

    /**
     * 分享按钮监听
     */
    public void shareInfo() {
        // The share view is looked up here rather than in onCreate; each click fetches fresh share
        // data before the menu opens.
        share = (TextView) findViewById(R.id.info_details_bottom_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取分享数据
                getShareData();
            }
        });
    }

    /**
     * 设置拨打电话点击事件
     */
    public void dailPhone() {
        TextView dail = (TextView) findViewById(R.id.info_details_bottom_user_number);
        dail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 ties the permission reply back to onRequestPermissionsResult,
                // which places the call if permission is granted.
                if (ContextCompat.checkSelfPermission(RewardInforDetailsActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(RewardInforDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    call();
                }
            }
        });
    }

    private void call() {
        try {
            // ACTION_CALL dials at once instead of opening the dialer, which is why CALL_PHONE is
            // checked first; a SecurityException is only logged.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array, as returned when the request is interrupted, counts
                // as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call();
                } else {
                    Toast.makeText(context, "拒绝权限申请，您将不能使用此功能", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }

    /**
     * 私信
     */
    public void toChat(final String userId) {
        // userId here is the poster's sign id from the detail bean, captured when initData
        // succeeds.
        TextView chat = (TextView) findViewById(R.id.info_details_bottom_chat);
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 传递对方id
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });
    }

    /**
     * 收藏
     */
    public void favorite(final String userId, final String infoId) {
        // userId and infoId are captured when initData succeeds, so every click sends myId as it
        // was at that moment.
        favorite = (TextView) findViewById(R.id.info_details_bottom_collection);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One request serves both adding and removing a favorite; GCallBackForFavorites
                // chooses which success method runs, and each one sets the matching icon.
                final Call<GResponse> call = service.favoritesInfo(userId, infoId);
                call.enqueue(new GCallBackForFavorites<GResponse>() {
                    @Override
                    public void onFavoritesSuccessed(Call<GResponse> call, GResponse result) {
                        // 收藏后，重新给与样式
                        setFavoriteFlag();
                        Toast.makeText(context, "收藏成功，请继续浏览。", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onEscFavoritesSuccessed(Call<GResponse> call, GResponse result) {
                        // 取消收藏后，展示不同样式
                        setESCFavoriteFlag();
                        Toast.makeText(context, "取消收藏成功，请继续浏览。", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(final int code, final String message) {
                        Toast.makeText(context, "操作失败，请稍候重试或检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(final Throwable t) {
                        Toast.makeText(context, "参数有误，请返回重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 判断指定消息是否已经收藏，如果收藏就需要给不同的状态
     */
    public void isHaveFavorite(final String myId, final String infoId) {
        // Requests page 1 of the user's favorites and marks the icon if an entry's id equals
        // infoId; errors and failures leave the default icon.
        final Call<GResponse<List<FavoritesBean>>> call = service.getFavorites(myId, 1);
        call.enqueue(new GCallBack<GResponse<List<FavoritesBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<FavoritesBean>>> call, GResponse<List<FavoritesBean>> result) {
                List<FavoritesBean> list = result.getData();
                if (!ListUtils.isEmpty(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        FavoritesBean bean = list.get(i);
                        // The loop stops at the first match; when nothing matches, the icon is
                        // left as it is.
                        if (bean.getId().equals(infoId)) {
                            setFavoriteFlag();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(final int code, final String message) {

            }

            @Override
            public void onFailed(final Throwable t) {

            }
        });
    }

    /**
     * 收藏成功以后就直接加载位true的样式哦
     */
    public void setFavoriteFlag() {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.info_has_favorite);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        favorite.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 取消收藏成功以后直接加载false样式
     */
    public void setESCFavoriteFlag() {
        // Same steps as setFavoriteFlag, but with the unfavorited icon.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.info_favorite);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        favorite.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 获取分享数据
     */
    public void getShareData() {
        // Share data depends on both myId and infoId; errors are silent, so the menu opens only
        // after a successful reply.
        final Call<GSResponse2<RewardShareInfoBean>> call = service2.getRewardShareInfoData(myId, infoId);
        call.enqueue(new GCallBack2<GSResponse2<RewardShareInfoBean>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<RewardShareInfoBean>> call, GSResponse2<RewardShareInfoBean> result) {
                rsbean = result.getData();
                showShareMenu();
            }

            @Override
            public void onError(final int code, final String message) {

            }

            @Override
            public void onFailed(final Throwable t) {

            }
        });
    }

    /**
     * 分享内容
     */
    private void showShareMenu() {
        // 链接、标题、描述、缩略图
        UMWeb web = new UMWeb(rsbean.getShareUrl(), rsbean.getTitle(), rsbean.getContent(),
                new UMImage(this, R.drawable.comm_share_logo));
        // Opens a chooser limited to four targets; the web card uses the server's link, title and
        // text, with a bundled logo as its thumbnail.
        new ShareAction(context)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // Each target maps to a share type code for saveShareRecord: WEIXIN is 1,
                        // WEIXIN_CIRCLE is 2, QQ is 4 and QZONE is 5; any other platform records
                        // nothing but still shows the success toast.
                        if (platform == SHARE_MEDIA.WEIXIN) {
                            saveShareRecord(1);
                        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            saveShareRecord(2);
                        } else if (platform == SHARE_MEDIA.QQ) {
                            saveShareRecord(4);
                        } else if (platform == SHARE_MEDIA.QZONE) {
                            saveShareRecord(5);
                        }
                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                })
                .withMedia(web)//分享内容
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 11, from the comment screen, is handled here, and a cancelled comment screen
        // leaves the list as it is. Every other result goes to UMShareAPI so the share library can
        // finish its flow.
        switch (requestCode) {
            case 11:
                if (resultCode == RESULT_OK) {
                    // 重新获取数据
                    getComment();
                }
                break;
            default:
                UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /*
     * 记录分享信息
     */
    private void saveShareRecord(int shareType) {
        // Uses its own UserService and takes the user from the user_name preference, not from
        // myId; the reply is ignored on every path.
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        String userId = PreferencesUtils.getString("user_name");
        Call<GResponse> call = service.saveShareRecord(userId, infoId, shareType);
        call.enqueue(new GCallBack<GResponse>() {
            @Override
            public void onSuccessed(Call<GResponse> call, GResponse result) {

            }

            @Override
            public void onError(final int code, final String message) {

            }

            @Override
            public void onFailed(final Throwable t) {

            }
        });
    }

    /**
     * 轮播图装配包括 默认图片 + 显示 + 监听事件
     */
    public void rollView() {
        // Without an image string the banner is left unconfigured. Otherwise the comma-separated
        // paths become pages, so two paths give two pages that turn every 4000 ms.
        if (bean.getImgs() != null) {
            // 字符转化为数组
            imgpaths = bean.getImgs().split(",");
            //设置轮播时间、
            banner.startTurning(4000);
            //设置自定义的网络Holder，和内置的小圆点（自定义图片），position的变化
            banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, Arrays.asList(imgpaths))
                    .setPageIndicator(new int[]{R.drawable.home_banner_unselected, R.drawable.home_banner_selected})//设置两个点图片作为翻页指示器
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)//设置指示器位置（左、中、右）
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            String s = imgpaths[position];
                            // The viewer receives the full comma-separated string plus the tapped
                            // index, so it can split the string the same way and open that image.
                            Intent intent = new Intent(context, WholeInfoImageActivity.class);
                            intent.putExtra("image_path", bean.getImgs());
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            // The action bar's home button only finishes the screen, without the pay redirect that
            // the back arrow performs.
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * 轮播图
     */
    public class NetworkImageHolderView implements Holder<String> {
        /**
         * Set by createView and reused by UpdateUI, so the banner must create the view before it
         * updates it.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Each page shows the placeholder until Glide finishes loading its path; the image is
            // center-cropped to fill the view.
            if (context != null) {
                Glide.with(context).load(data)
                        .placeholder(R.drawable.comm_place_holder)
                        .into(imageView);
            }
        }
    }
}
