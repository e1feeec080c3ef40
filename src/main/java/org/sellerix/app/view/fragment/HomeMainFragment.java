/*
 * Runs the app's home screen: a header with a rotating banner, a headline and category shortcuts
 * sits above a paged list of the latest posts for the current city. On data setup it loads the
 * city list into LocationModel and checks for a newer app version. Once location permission is
 * granted or refused, it loads the header content, the first list page and the pull-to-refresh
 * handlers. Location fixes are matched against LocationModel to pick a city or offer a switch; the
 * chosen city is saved in preferences under "city_id" and "city_name", and later requests read it
 * from there. A separate update flow checks install permission, downloads an APK behind a progress
 * dialog and hands it to the system installer.
 */
package org.sellerix.app.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.sellerix.app.LocationModel;
import org.sellerix.app.R;
import org.sellerix.app.bean.AppVersionBean;
import org.sellerix.app.bean.CheckUpdateBean;
import org.sellerix.app.bean.LocationBean;
import org.sellerix.app.bean.SignBean;
import org.sellerix.app.databinding.FragmentHomeMainBinding;
import org.sellerix.app.databinding.LayoutConversationTitlebarBinding;
import org.sellerix.app.databinding.LayoutMainHeaderBinding;
import org.sellerix.app.service.PayService;
import org.sellerix.app.service.UserService;
import org.sellerix.app.service.response.HomeCompexResponse;
import org.sellerix.app.service.response.HomeCompexResponse.LatestPublishBean;
import org.sellerix.app.view.activity.CanReceiveCouponActivity;
import org.sellerix.app.view.activity.CategorySearchActivity;
import org.sellerix.app.view.activity.CitySelectActivity;
import org.sellerix.app.view.activity.ErjiCatActivity;
import org.sellerix.app.view.activity.ErjiCatSpecialActivity;
import org.sellerix.app.view.activity.MoneyRewardActivity;
import org.sellerix.app.view.activity.NewsAndNoticeActivity;
import org.sellerix.app.view.activity.StoreActivityListActivity;
import org.sellerix.app.view.activity.VersionActivity;
import org.sellerix.app.view.adapter.HomeBannerViewHolder;
import org.sellerix.app.view.adapter.HomeMainAdapter;
import org.sellerix.library.adapter.GBaseAdapterBindingCompat;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.library.utils.TelephoneUtil;
import org.sellerix.widget.convenientbanner.ConvenientBanner;
import org.sellerix.widget.convenientbanner.holder.CBViewHolderCreator;
import org.sellerix.widget.dialog.DialogAction;
import org.sellerix.widget.dialog.MaterialDialog;

import retrofit2.Call;

/**
 * 主页
 */
public class HomeMainFragment extends GBaseFragment<FragmentHomeMainBinding> implements View.OnClickListener {

    /**
     * Bound in initViews to the toolbar's left custom view; it holds the city label, the search
     * box and the sign-in button.
     */
    private LayoutConversationTitlebarBinding titlebarBinding;
    /**
     * Inflated without a parent and added as the list's header view, so the banner and category
     * grid scroll together with the post rows.
     */
    private LayoutMainHeaderBinding headerBinding;
    /**
     * Set by the location listener and null until the first fix that has a city name. The reward
     * screen receives them as Double extras and the coupon screen as strings, which read "null"
     * when unset.
     */
    Double longitude, latitude;//更新获取附近最新发布的经纬度
    /**
     * Refreshed from preferences by initListData and reused by loadMore and the click extras;
     * loadCompexInfo reads its own copy from preferences instead.
     */
    String cityId;//更新获取附近最新发布的城市id
    private final int CODE_LOCATION = 1;
    /**
     * Created only after location permission is granted. It is set to null after a final stop, so
     * the null checks in onResume, onPause and the decline button mean "no longer locating".
     */
    private LocationClient client;//定位服务
    /**
     * Header payload, replaced on each successful loadCompexInfo.
     */
    private HomeCompexResponse data;//轮播图和头条
    private GBaseAdapterBindingCompat<HomeCompexResponse.LatestPublishBean> adapter;
    /**
     * Last page appended to the list. initListData resets it to 1, and loadMore advances it only
     * when rows come back, so an empty or failed page is requested again next time.
     */
    private int page = 1;//默认上拉为第一页
    /**
     * Assigned in initData; initListData, loadMore and loadCompexInfo dereference it, so none of
     * them may run earlier.
     */
    private UserService service;
    /**
     * Built at most once and never cleared, so the switch-city prompt appears at most once per
     * fragment instance.
     */
    private MaterialDialog locationDialog;
    /**
     * Backing list of myAdapter. A first-page load swaps in the server's list with a new adapter,
     * while loadMore appends to it in place.
     */
    List<LatestPublishBean> infoDataList = new ArrayList<>();//最新列表
    HomeMainAdapter myAdapter;//最新信息
    private CheckUpdateBean updateBean;
    /**
     * Assigned only after the download task has started, yet the download listener callbacks
     * dereference it.
     */
    private MaterialDialog downloadProgressDialog;
    /**
     * Target file of the APK download, shared by the completion install and the cancel action that
     * clears the task.
     */
    private String apkPath;//apk下载路径

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_home_main;
    }


    /**
     * Requires the inherited oBinding and context; it must run before initData, which uses
     * titlebarBinding and headerBinding.
     */
    @Override
    protected void initViews(View contentView) {
        // The toolbar hands back a plain view; DataBindingUtil.bind attaches the generated binding
        // so its child views can be reached as fields.
        titlebarBinding = DataBindingUtil.bind(oBinding.tbarMain.getLeftCustomView());
        titlebarBinding.tvConversationLocation.setOnClickListener(this);
        titlebarBinding.etConversationSearch.setOnClickListener(this);
        titlebarBinding.tvConversationSign.setOnClickListener(this);

        // Inflated with attachToParent false because a ListView header must not have a parent when
        // addHeaderView adds it.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_main_header, null, false);
        headerBinding.bannerHomeMain.setCanLoop(true);//设置为可以循环播放
        headerBinding.bannerHomeMain.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Auto-turns every 4000 ms; onResume calls startTurning again with 3500 ms.
        headerBinding.bannerHomeMain.startTurning(4000);  // 设置轮播间隔
        // Indicator drawables are given in the order unselected, then selected.
        headerBinding.bannerHomeMain.setPageIndicator(new int[]{R.drawable.home_banner_unselected, R.drawable.home_banner_selected});//设置指示器

        // Every header control shares this fragment's onClick, which dispatches on the view id.
        headerBinding.tvCategoryDiscount.setOnClickListener(this);
        headerBinding.tvCategorySecondHand.setOnClickListener(this);
        headerBinding.tvCategoryHouseRetal.setOnClickListener(this);
        headerBinding.tvCategoryEmploy.setOnClickListener(this);
        headerBinding.tvCategoryCar.setOnClickListener(this);
        headerBinding.tvCategoryFood.setOnClickListener(this);
        headerBinding.tvCategoryEntertainment.setOnClickListener(this);
        headerBinding.tvCategoryLiren.setOnClickListener(this);
        headerBinding.tvCategoryShopping.setOnClickListener(this);
        headerBinding.tvCategoryBuildingJiaoyu.setOnClickListener(this);
        headerBinding.tvCategoryZhuangxiu.setOnClickListener(this);
        headerBinding.tvCategoryShangpu.setOnClickListener(this);
        headerBinding.tvCategoryMarket.setOnClickListener(this);
        headerBinding.tvCategoryMakeFriend.setOnClickListener(this);
        headerBinding.tvCategoryTour.setOnClickListener(this);
        headerBinding.rlTopicNews.setOnClickListener(this);
        headerBinding.llCategoryReward.setOnClickListener(this);
        headerBinding.llCategoryCoupon1.setOnClickListener(this);
        headerBinding.ivLatestPublishRefresh.setOnClickListener(this);
        headerBinding.tvLatestPublishRefresh.setOnClickListener(this);


        oBinding.listHome.addHeaderView(headerBinding.getRoot());
        oBinding.pullToRefresh.setFootHeight(1);
    }


    /**
     * Loads page 1 of the latest posts for the stored city. When rows come back it builds a fresh
     * HomeMainAdapter over the returned list. An empty list clears the shown rows and toasts "no
     * more data". Errors and failures only toast.
     */
    public void initListData() {
        // Falls back to city id "1" when none is saved; re-reading here makes a city switch take
        // effect on the next load.
        cityId = PreferencesUtils.getString("city_id", "1");
        page = 1;
        Call<GResponse<List<LatestPublishBean>>> call = service.getHomeMainInfo(cityId, page);
        call.enqueue(new GCallBack<GResponse<List<LatestPublishBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<LatestPublishBean>>> call, GResponse<List<LatestPublishBean>> result) {
                List<LatestPublishBean> list = result.getData();
                if (!ListUtils.isEmpty(list)) {
                    // Keeps the server's list object itself; the new adapter wraps it, so later
                    // loadMore appends show up through the same reference.
                    infoDataList = list;
                    myAdapter = new HomeMainAdapter(context, infoDataList);
                    oBinding.listHome.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                } else {
                    // Clearing the current list empties the adapter already bound to it; if no
                    // adapter exists yet, nothing is shown anyway.
                    infoDataList.clear();//没有数据时清除旧列表
                    if (myAdapter != null) myAdapter.notifyDataSetChanged();
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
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
        });
    }

    /**
     * Installs the pull-to-refresh handlers: refresh reruns initListData, and loadMore asks for
     * the page after the last one loaded. It is called from initData or from the location
     * permission result, after service is set.
     */
    public void refreshData() {
        //   进行自定义view的监听，来进行我们的逻辑操作
        oBinding.pullToRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                initListData();
                // Called right after the request is queued, so the refresh indicator closes before
                // the data arrives; the list updates later in the callback.
                oBinding.pullToRefresh.finishRefresh();
            }

            @Override
            public void loadMore() {
                // Asks for page + 1 without touching page yet. For example, with page 2 it
                // requests page 3, and page becomes 3 only when that page returns rows. It uses
                // the cityId from the last initListData.
                Call<GResponse<List<LatestPublishBean>>> call = service.getHomeMainInfo(cityId, page + 1);
                call.enqueue(new GCallBack<GResponse<List<LatestPublishBean>>>() {
                    @Override
                    public void onSuccessed(Call<GResponse<List<LatestPublishBean>>> call, GResponse<List<LatestPublishBean>> result) {
                        List<LatestPublishBean> list = result.getData();
                        if (!ListUtils.isEmpty(list)) {
                            page++;
                            infoDataList.addAll(list);
                            // If the first page came back empty, no adapter exists yet; one is
                            // created over the accumulated list.
                            if (myAdapter == null) {
                                myAdapter = new HomeMainAdapter(context, infoDataList);
                                oBinding.listHome.setAdapter(myAdapter);
                            }
                            myAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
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
                });
                // Closes the load-more indicator as soon as the request is queued, as refresh
                // does.
                oBinding.pullToRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Restores the saved city label, creates the service, syncs the city list and checks for
     * updates. It then requests location permission with code 2, or, if permission is already
     * held, builds the location client and loads all content. When permission is missing, loading
     * continues in onRequestPermissionsResult.
     */
    @Override
    protected void initData() {
        String cityName = PreferencesUtils.getString("city_name");
        if (!TextUtils.isEmpty(cityName)) {
            titlebarBinding.tvConversationLocation.setText(cityName);
        }
        // Must come before any loader below, since they all dereference service.
        service = RetrofitManager.getInstance().getService(UserService.class);
        // Asynchronous; until it returns, LocationModel lookups in the location listener find
        // nothing and no city gets picked.
        loadCityInfoList();
        /**
         * 检查更新
         */
        checkAppUpdate();
        // 1. 检查是否有定位权限
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 没有定位权限,申请定位权限
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        } else {
            // 有定位权限,初始化百度地图
            //声明LocationClient类
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);//打开gps
            option.setCoorType("bd09ll");//设置坐标类型
            // A 30 000 ms span makes the client deliver repeated fixes while it runs, each one
            // going through locationListener.
            option.setScanSpan(30 * 1000);//设置30秒扫描一次最新信息
            option.setAddrType("all");//返回的定位结果包含地址信息
            // Not started here; onResume starts the client whenever it is non-null.
            client = new LocationClient(getActivity(), option);//初始化定位服务
            client.registerLocationListener(locationListener);//注册监听函数
            /**===================================================开始发间头条相关元素========================================*/
            loadCompexInfo();//加载头条相关信息
            /**===================================================初始化即将发送最新的数据========================================*/
            initListData();
            /**===================================================准备加载更多后面的数据了========================================*/
            refreshData();
        }

    }

    //   加载头条相关信息
    private void loadCompexInfo() {
        // Spins the refresh icon about its centre at 500 ms per turn, with a large repeat count,
        // as a busy sign until any callback cancels it. It then fetches the banner and headline
        // for the city saved in preferences.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotateAnimation.setRepeatCount(100000);
        rotateAnimation.setFillAfter(true);//保持在旋转后的状态
        rotateAnimation.setDuration(500);
        headerBinding.ivLatestPublishRefresh.startAnimation(rotateAnimation);
        /**===================================================开始发间头条相关元素========================================*/
        String cityId = PreferencesUtils.getString("city_id", "1");
        // Uses the stored city directly rather than the cityId field, so it follows a switch even
        // before initListData has run.
        Call<GResponse<HomeCompexResponse>> call = service.getMainCompexInfo(cityId);
        call.enqueue(new GCallBack<GResponse<HomeCompexResponse>>() {
            @Override
            public void onSuccessed(Call<GResponse<HomeCompexResponse>> call, GResponse<HomeCompexResponse> result) {
                // Every callback cancels the spin, so the icon stops whether the request succeeds
                // or fails.
                rotateAnimation.cancel();//表示请求求到数据
                data = result.getData();
                /**===================================================初始化轮播图========================================*/
                /**
                 * 初始化轮播图,初始化轮播图头条信息
                 */
                headerBinding.bannerHomeMain.setVisibility(View.VISIBLE);
                // The creator makes a new HomeBannerViewHolder for each page, and the pages are
                // the focus items of the response.
                headerBinding.bannerHomeMain.setPages(
                        new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return new HomeBannerViewHolder();
                            }
                        }, data.getFocus());
                // Only the first news title is shown; an empty list leaves whatever text was there
                // before.
                List<HomeCompexResponse.TopicNewsBean> topicNewsList = data.getNews();
                if (topicNewsList.size() > 0) {
                    headerBinding.tvTopicNews.setText(topicNewsList.get(0).getTitle());
                }
                /**===================================================初始化轮播图结束========================================*/

            }

            @Override
            public void onError(int code, String message) {
                rotateAnimation.cancel();
                // A failure hides the banner; a later success makes it visible again.
                headerBinding.bannerHomeMain.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(Throwable t) {
                rotateAnimation.cancel();
                headerBinding.bannerHomeMain.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Turns a located city and district into a saved city, with the district taking priority.
     * Example: if LocationModel knows both names, the district's name and id are stored. If it
     * knows neither, the method returns without stopping the client, so the next 30-second fix
     * tries again, possibly after the city list has arrived.
     */
    private void locationSwitch(String city, String district) {
        LocationBean cityBean = LocationModel.getInstance().getByName(city);
        LocationBean districtBean = LocationModel.getInstance().getByName(district);
        if (cityBean == null && districtBean == null) return;//城市列表未到时不停止定位,等下次定位
        if (districtBean != null) {//如果区县不为空则初始化区县
            titlebarBinding.tvConversationLocation.setText(districtBean.getCityname());
            PreferencesUtils.setString("city_name", districtBean.getCityname());
            PreferencesUtils.setString("city_id", districtBean.getCityid());
        } else if (cityBean != null) {
            titlebarBinding.tvConversationLocation.setText(cityBean.getCityname());
            PreferencesUtils.setString("city_name", cityBean.getCityname());
            PreferencesUtils.setString("city_id", cityBean.getCityid());
        }
        // Stopping and nulling the client ends locating for this fragment; onResume will not
        // restart it.
        client.stop();
        client = null;

    }

    //    获取城市名与id列表
    private void loadCityInfoList() {
        /**===================================================同步城市信息列表=======================================================*/
        final UserService service = RetrofitManager.getInstance().getService(UserService.class);
        // Fills the LocationModel singleton with the server's city list, which locationSwitch and
        // the listener use for name lookups. Errors and failures are ignored, so lookups then stay
        // empty.
        Call<GResponse<List<LocationBean>>> call = service.getLocationList();
        call.enqueue(new GCallBack<GResponse<List<LocationBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<LocationBean>>> call, GResponse<List<LocationBean>> result) {
                LocationModel.getInstance().put(result.getData());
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
     * 实现定位回调
     */
    BDLocationListener locationListener = new BDLocationListener() {
        // Handles each fix. A fix without a city name is ignored. Otherwise the coordinates are
        // saved, and the fragment either selects a city silently when none is saved, or offers a
        // switch when the fix differs from the saved city.
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (TextUtils.isEmpty(location.getCity())) return;
            //获取定位结果
            String city = location.getCity();    //获取城市

            String district = location.getDistrict();    //获取区县
            longitude = location.getLongitude();//获取经度
            latitude = location.getLatitude();//获取纬度
            // Saved as Double.toString strings so that other screens can read them from
            // preferences.
            PreferencesUtils.setString("longitude", longitude.toString());
            PreferencesUtils.setString("latitude", latitude.toString());
            String lastAddress = PreferencesUtils.getString("city_name");
            // No saved city yet: choose one silently, and reload the content only if
            // locationSwitch actually stored a name.
            if (TextUtils.isEmpty(lastAddress)) {
                locationSwitch(city, district);
                // Read again because locationSwitch may just have written it; if it is still
                // empty, nothing reloads and the next fix tries again.
                if (!TextUtils.isEmpty(PreferencesUtils.getString("city_name"))) {
                    loadCompexInfo();
                    initListData();
                }
            } else {
                // The saved name is compared with both the city and the district. Example: saved
                // "A", fix city "B", district "A" gives no prompt, because the user is inside the
                // saved area.
                if (!city.equals(lastAddress) && !lastAddress.equals(district)) {
                    // Only the first mismatching fix can build the prompt, since the dialog is
                    // kept afterwards.
                    if (locationDialog == null) {
                        String address = "";
                        //定位到的城市与段加载列表中的城市id
                        LocationBean cityBean = LocationModel.getInstance().getByName(city);
                        LocationBean districtBean = LocationModel.getInstance().getByName(district);
                        // The prompt names the city match first, whereas locationSwitch stores the
                        // district match first when both exist.
                        if (cityBean != null) {
                            address = cityBean.getCityname();
                        } else if (districtBean != null) {
                            address = districtBean.getCityname();
                        }
                        // With no known name, no dialog is built and locationDialog stays null, so
                        // a later fix can try again.
                        if (!TextUtils.isEmpty(address)) {
                            locationDialog = new MaterialDialog.Builder(getActivity())
                                    .title("提示")
                                    .content("系统定位到您在" + address + "，需要切换至" + address + "吗？")
                                    .negativeText("取消")
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Declining stops locating for good and reloads for
                                            // the saved city; if the client is already null,
                                            // nothing is reloaded.
                                            if (client != null) {
                                                client.stop();
                                                client = null;
                                                loadCompexInfo();
                                                /**===================================================初始化即将发送最新的数据========================================*/
                                                initListData();
                                            }
                                        }
                                    })
                                    .positiveText("确定")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Accepting saves the located city (city and district
                                            // captured from this fix) and then reloads the header
                                            // and first page.
                                            locationSwitch(city, district);
                                            loadCompexInfo();
                                            /**===================================================初始化即将发送最新的数据========================================*/
                                            initListData();
                                        }
                                    })
                                    .build();
                            locationDialog.show();
                        }
                    }
                }
            }
        }
    };

    /**
     * Restarts locating only if the client is still alive, and restarts the banner at 3500 ms.
     */
    @Override
    public void onResume() {
        if (client != null)
            client.start();
        headerBinding.bannerHomeMain.startTurning(3500);  // 设置轮播间隔
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops without nulling, so onResume can start the same client again.
        if (client != null)
            client.stop();
        headerBinding.bannerHomeMain.stopTurning();
        super.onPause();
    }

    /**
     * Dispatches every click by view id. Category tiles open ErjiCatSpecialActivity or
     * ErjiCatActivity with a fixed "cat_id" string and a display "cat_name". The reward and coupon
     * screens also get the city and coordinates.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_conversation_location://切换城市
                // Request code 1 comes back in onActivityResult, which reloads for the chosen
                // city.
                CitySelectActivity.to(this, "", "http://www.city-portal.example/m/index.php?mod=changecity", 1);
                break;
            case R.id.tv_conversation_sign:
                sign();
                break;
            case R.id.et_conversation_search://点击搜索
                CategorySearchActivity.to(getActivity(), "");
                break;
            case R.id.tv_category_discount://点击特价优惠
                intent = new Intent(getActivity(), StoreActivityListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_category_second_hand://点击二手市场
                Intent intent_second_hand = new Intent(getActivity(), ErjiCatSpecialActivity.class);
                intent_second_hand.putExtra("cat_id", "1");
                intent_second_hand.putExtra("cat_name", context.getString(R.string.home_category_second_hand));
                startActivity(intent_second_hand);
                break;
            case R.id.tv_category_house_retal://点击房屋租赁
                Intent intent_house_retal = new Intent(getActivity(), ErjiCatSpecialActivity.class);
                intent_house_retal.putExtra("cat_id", "3");
                intent_house_retal.putExtra("cat_name", context.getString(R.string.home_category_house_retal));
                startActivity(intent_house_retal);
                break;
            case R.id.tv_category_employ://点击职场信息
                Intent intent_employ = new Intent(getActivity(), ErjiCatActivity.class);
                intent_employ.putExtra("cat_id", "4");
                intent_employ.putExtra("cat_name", context.getString(R.string.home_category_employ));
                startActivity(intent_employ);
                break;
            case R.id.tv_category_car://点击车辆信息
                Intent intent_car = new Intent(getActivity(), ErjiCatSpecialActivity.class);
                intent_car.putExtra("cat_id", "898");
                intent_car.putExtra("cat_name", context.getString(R.string.home_category_car));
                startActivity(intent_car);
                break;
            case R.id.tv_category_food://点击餐饮美食
                Intent intent_food = new Intent(getActivity(), ErjiCatSpecialActivity.class);
                intent_food.putExtra("cat_id", "257");
                intent_food.putExtra("cat_name", context.getString(R.string.home_category_food));
                startActivity(intent_food);
                break;
            case R.id.tv_category_entertainment://点击休闲娱乐
                Intent intent_entertainment = new Intent(getActivity(), ErjiCatSpecialActivity.class);
                intent_entertainment.putExtra("cat_id", "276");
                intent_entertainment.putExtra("cat_name", context.getString(R.string.home_category_entertainment));
                startActivity(intent_entertainment);
                break;
            case R.id.tv_category_liren://点击丽人
                Intent intent_liren = new Intent(getActivity(), ErjiCatSpecialActivity.class);
                intent_liren.putExtra("cat_id", "278");
                intent_liren.putExtra("cat_name", context.getString(R.string.home_category_liren));
                startActivity(intent_liren);
                break;
            case R.id.tv_category_shopping://点击购物信息
                Intent intent_shopping = new Intent(getActivity(), ErjiCatSpecialActivity.class);
                intent_shopping.putExtra("cat_id", "860");
                intent_shopping.putExtra("cat_name", context.getString(R.string.home_category_shopping));
                startActivity(intent_shopping);
                break;
            case R.id.tv_category_building_jiaoyu://点击培训教育
                Intent intent_jiaoyu = new Intent(getActivity(), ErjiCatSpecialActivity.class);
                intent_jiaoyu.putExtra("cat_id", "10");
                intent_jiaoyu.putExtra("cat_name", context.getString(R.string.home_category_jiaoyu));
                startActivity(intent_jiaoyu);
                break;
            case R.id.tv_category_market://点击菜市场
                Intent intent_market = new Intent(getActivity(), ErjiCatSpecialActivity.class);
                intent_market.putExtra("cat_id", "246");
                intent_market.putExtra("cat_name", context.getString(R.string.home_category_market));
                startActivity(intent_market);
                break;
            case R.id.tv_category_make_friend://点击交友结婚
                Intent intent_friend = new Intent(getActivity(), ErjiCatActivity.class);
                intent_friend.putExtra("cat_id", "858");
                intent_friend.putExtra("cat_name", context.getString(R.string.home_category_make_friend));
                startActivity(intent_friend);
                break;
            case R.id.tv_category_tour://点击生活服务
                Intent intent_fresh = new Intent(getActivity(), ErjiCatActivity.class);
                intent_fresh.putExtra("cat_id", "859");
                intent_fresh.putExtra("cat_name", "生活服务");
                startActivity(intent_fresh);
                break;
            case R.id.tv_category_zhuangxiu://点击建材装修
                Intent intent_zhuangxiu = new Intent(getActivity(), ErjiCatActivity.class);
                intent_zhuangxiu.putExtra("cat_id", "1035");
                intent_zhuangxiu.putExtra("cat_name", "建材装修");
                startActivity(intent_zhuangxiu);
                break;
            case R.id.tv_category_shangpu://点击商铺流转
                Intent intent_shangpu = new Intent(getActivity(), ErjiCatActivity.class);
                intent_shangpu.putExtra("cat_id", "1036");
                intent_shangpu.putExtra("cat_name", "商铺流转");
                startActivity(intent_shangpu);
                break;
            case R.id.rl_topic_news://点击头条
                Intent news_notice = new Intent(getActivity(), NewsAndNoticeActivity.class);
                startActivity(news_notice);
                break;
            case R.id.ll_category_reward://点击分享有赏
                Intent intent_reward = new Intent(getActivity(), MoneyRewardActivity.class);
                intent_reward.putExtra("cat_id", "5107");
                intent_reward.putExtra("cat_name", "分享有赏");
                // cityId is null if initListData has not run, and the coordinates are null before
                // the first fix; both are passed as they are.
                intent_reward.putExtra("city_id", cityId);
                intent_reward.putExtra("longitude", longitude);
                intent_reward.putExtra("latitude", latitude);
                startActivity(intent_reward);
                break;
            case R.id.ll_category_coupon1://点击优惠卡券
                Intent intent_coupon = new Intent(getActivity(), CanReceiveCouponActivity.class);
                intent_coupon.putExtra("cat_name", "优惠卡券");
                intent_coupon.putExtra("city_id", cityId);
                // Concatenation turns the coordinates into strings, so a missing fix arrives as
                // "null".
                intent_coupon.putExtra("longitude", longitude + "");
                intent_coupon.putExtra("latitude", latitude + "");
                startActivity(intent_coupon);
                break;
            // Both refresh controls reload the header and the first page of the list.
            case R.id.tv_latest_publish_refresh://主页最新信息刷新
            case R.id.iv_latest_publish_refresh://主页最新信息刷新
                loadCompexInfo();
                initListData();
                break;
            default:
                break;
        }
    }

    /**
     * 根据申请权限的requestCode判断请求码
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 comes from checkIsAndroidO: when both requested permissions are granted the
        // download starts; otherwise the unknown-sources settings screen opens under code 111,
        // handled in onActivityResult. Code 2 comes from initData: a grant builds the client and
        // loads the content, and a denial still loads the content but never locates.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            //仅支持的下载,有外部存储的写权限
            case 1:// 需要写
                // Indexes 0 and 1 follow the order in checkIsAndroidO's request: install packages,
                // then write storage.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showApkDownloadProgressDialog(updateBean);
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, 111);
                }
                break;
            case 2: // 需要定位
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //声明LocationClient类
                    LocationClientOption option = new LocationClientOption();
                    // Same options as in initData, since this path replaces that branch when
                    // permission had to be asked for.
                    option.setOpenGps(true);//打开gps
                    option.setCoorType("bd09ll");//设置坐标类型
                    option.setScanSpan(30 * 1000);//设置30秒扫描一次最新信息
                    option.setAddrType("all");//返回的定位结果包含地址信息
                    client = new LocationClient(getActivity(), option);//初始化定位服务
                    client.registerLocationListener(locationListener);//注册监听函数
                    /**===================================================开始发间头条相关元素========================================*/
                    loadCompexInfo();//加载头条相关信息
                    /**===================================================初始化即将发送最新的数据========================================*/
                    initListData();
                    /**===================================================准备加载更多后面的数据了========================================*/
                    refreshData();
                } else {
                    // Without permission, client stays null, so no city is picked automatically;
                    // the content loads for the saved city or the default "1".
                    Toast.makeText(context, "拒绝位置权限申请，您将不能正常使用这项功能！", Toast.LENGTH_SHORT).show();
                    loadCompexInfo();//加载头条相关信息
                    initListData();
                    refreshData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plain two-button notice; both buttons just dismiss it.
     */
    public void dialog(String content) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 means the city selector returned OK. The label is read from preferences with the
        // fallback "北京", the content is reloaded, and locating stops so that later fixes cannot
        // override the manual choice. Code 111 means the settings screen returned OK, and the
        // install permission check runs again.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            PreferencesUtils.getString("city_name", "北京");
            titlebarBinding.tvConversationLocation.setText(PreferencesUtils.getString("city_name", "北京"));
            loadCompexInfo();//加载头条相关信息
            /**===================================================切换城市后初始化即将发送的最新数据========================================*/
            initListData();
            if (client != null) {
                client.stop();
                client = null;
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            checkIsAndroidO();
        }
    }

    /**
     * 签到
     */
    private void sign() {
        // Signs in the stored user name; on success the server's message is toasted, on error the
        // error message, and on failure a fixed retry text.
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        Call<GResponse<SignBean>> call = service.sign(PreferencesUtils.getString("user_name"));
        call.enqueue(new GCallBack<GResponse<SignBean>>() {
            @Override
            public void onSuccessed(Call<GResponse<SignBean>> call, GResponse<SignBean> result) {
                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, "签到失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 检查更新
     */
    private void checkAppUpdate() {
        /**================================================检查更新=============================================*/
        PreferencesUtils.setString("has_new_version", "0");//是否有新版本
        // Flags are reset before the request, so values left from an earlier run cannot trigger
        // the dialog if this check fails.
        PreferencesUtils.setInt("is_need_update", 0);//是否强制更新
        final Integer thisVersionCode = TelephoneUtil.getVersionCode(context);//获取当前版本号
        PayService service = RetrofitManagerWechat.getInstance().getService(PayService.class);
        Call<GSResponse2<AppVersionBean>> call = service.getNewVersion();
        call.enqueue(new GCallBack2<GSResponse2<AppVersionBean>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<AppVersionBean>> call, GSResponse2<AppVersionBean> result) {
                AppVersionBean data = result.getData();
                Integer newVersionCode = data.getVersioncode();
                // The forced-update flag is stored even when the server version is not newer.
                PreferencesUtils.setInt("is_need_update", data.getIsrequire());
                // Both Integers are unboxed for the comparison. Example: server 12 and local 11
                // store the flag and URL and show the dialog; 11 against 11 does nothing.
                if (newVersionCode > thisVersionCode) {
                    PreferencesUtils.setString("has_new_version", "1");
                    PreferencesUtils.setString("net_update_url", data.getDownloadURL());
                    update();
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
     * 更新界面弹框
     */
    public void update() {
        // Reads back the flags that checkAppUpdate just wrote.
        String hasNewVersion = PreferencesUtils.getString("has_new_version");//是否有新版本
        Integer isNeedUpdate = PreferencesUtils.getInt("is_need_update");//是否强制更新
        if ("1".equals(hasNewVersion)) {// 如果存在新版本
            // Any value other than 0, for example 1, takes the forced branch. Optional updates
            // open VersionActivity from a dismissible dialog. Forced updates open the stored
            // download URL in an external viewer.
            if ("0".equals(isNeedUpdate.toString())) {// 如果不需要强制更新
                new AlertDialog.Builder(context).setTitle("提示").setMessage("全新版本已经发布，为了获取更多更好的服务，我们建议您立即更新。")
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getContext(), VersionActivity.class);
                                context.startActivity(intent);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                new AlertDialog.Builder(context).setTitle("提示").setMessage("全新版本已经发布，为了获取更多更好的服务，我们建议您立即更新。")
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String url = PreferencesUtils.getString("net_update_url");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).show().setCancelable(false);//设置点击空白键不回退
            }
        }
    }


    /**
     * 提示版本更新
     *
     * @param updateBean
     */
    private void showUpdateAppDialog(CheckUpdateBean updateBean) {
        // A required update (require == 1) gets a dialog that cannot be cancelled and has no
        // decline button; any other value adds the "残忍拒绝" button. Update goes through
        // checkIsAndroidO before downloading.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .title("新版本更新提示")
                .content("程序猿哥哥熬夜为你送上了新版本 v" + updateBean.getVersionname() + "。 "
                        + "如不能正常更新，请到各应用商城直接下载最新版。我们将推出更多实惠功能，敬请期待！")
                .positiveText("更新")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        checkIsAndroidO();
                    }
                });
        if (updateBean.getRequire() == 1) {
            builder.cancelable(false);
        } else {
            builder.cancelable(true);
            builder.negativeText("残忍拒绝");
        }

        builder.build().show();
    }

    /**
     * apk下载弹框
     *
     * @param updateBean
     */
    private void showApkDownloadProgressDialog(CheckUpdateBean updateBean) {
        // Builds the path as external storage + /Download/<package>/<versionName>.apk; for
        // example, version name "2.1" gives .../Download/<package>/2.1.apk.
        String packageName = getActivity().getPackageName();
        String versionName = updateBean.getVersionname();
        apkPath = Environment.getExternalStorageDirectory()
                + "/Download/" + packageName + "/" + versionName + ".apk"; // Sdcard/Download目录下
        // The download starts before the progress dialog is built and assigned below.
        // setCallbackProgressTimes(100) limits how many progress callbacks the downloader sends.
        final int downloadId = FileDownloader.getImpl()
                .create(updateBean.getApkpath())
                .setCallbackProgressTimes(100)
                .setWifiRequired(false)
                .setPath(apkPath)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    // Progress is an integer percentage: 512000 of 1024000 bytes gives 50,
                    // matching the dialog's maximum of 100.
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        //进度
                        downloadProgressDialog.setProgress(soFarBytes * 100 / totalBytes);
                    }

                    // On completion the dialog closes and the file at apkPath goes to the
                    // installer.
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        //下载完成
                        downloadProgressDialog.dismiss();
                        //安装apk
                        installApk(apkPath);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    // A download error only closes the dialog; nothing retries.
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        //下载错误
                        downloadProgressDialog.dismiss();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                })
                .start();

        // A progress bar with a maximum of 100 that cannot be cancelled, so only the button added
        // below can close it early.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                .progress(false, 100, true)
                .cancelable(false);

        // Only optional updates (require == 0) get a cancel button, which clears the task by id
        // and path; forced updates must finish.
        if (updateBean.getRequire() == 0) {
            builder.positiveText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            FileDownloader.getImpl().clear(downloadId, apkPath);
                        }
                    });
        }

        downloadProgressDialog = builder.build();
        downloadProgressDialog.show();

    }


    /**
     * On API 24 and above, the APK is exposed as a content URI from FileProvider with a temporary
     * read grant; below that, a file URI is used. NEW_TASK lets it start from the fragment's
     * context.
     */
    private void installApk(String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri = null;
        //android 7.0 及以上需要用 FileProvider 来访问文件，否则安装不成功
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority string must match a FileProvider declared by the app, or getUriForFile
            // throws.
            apkUri = FileProvider.getUriForFile(context, "com.example.dlxc.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 临时获取读取Uri所指向的文件的权限
        } else {
            apkUri = Uri.fromFile(file);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    /**
     * Android 8.0 及以上需先获得安装未知应用的权限再下载
     */
    private void checkIsAndroidO() {
        // On API 26 and above, the install-unknown-apps permission must be held first; if it is
        // not, both permissions are requested under code 1. Below API 26 the download starts
        // directly.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean installAllowed = context.getPackageManager().canRequestPackageInstalls();
            if (installAllowed) {
                showApkDownloadProgressDialog(updateBean);
            } else {
                //申请安装与写存储权限
                requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            showApkDownloadProgressDialog(updateBean);
        }

    }
}
