/*
 * Shows the home screen for one village: a header with an image banner and category shortcuts
 * above a paged list of information entries. The village is picked in this order: the ids that
 * onDestroy saved in the "data" preferences, then the user's own profile location, then the first
 * followed village, and last the village the user picks in MyAttentionActivity, which comes back
 * through onActivityResult. Each path fills cityId, townId, countryId and countryName, sets the
 * title, and then calls initListData, refreshData and loadRollViewData. Those three methods read
 * the shared fields when they build their requests, and the click handlers pass the same ids on to
 * the screens they open.
 */
package org.sellerix.app.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sellerix.app.R;
import org.sellerix.app.bean.CountryAttentionBean;
import org.sellerix.app.bean.CountryInforBean;
import org.sellerix.app.bean.CountryRollViewBean;
import org.sellerix.app.bean.User;
import org.sellerix.app.databinding.FragmentHomeCountryBinding;
import org.sellerix.app.databinding.LayoutCountryHeaderBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.activity.CountryYellowPageActivity;
import org.sellerix.app.view.activity.EntryDetailsActivity;
import org.sellerix.app.view.activity.ErjiCatActivity;
import org.sellerix.app.view.activity.ErjiCatSpecialActivity;
import org.sellerix.app.view.activity.InfoDetailsActivity;
import org.sellerix.app.view.activity.MyAttentionActivity;
import org.sellerix.app.view.activity.ProductDetailActivity;
import org.sellerix.app.view.activity.PublishErjiInfoActivity;
import org.sellerix.app.view.adapter.MySpecialAddHeadAdapters;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.convenientbanner.ConvenientBanner;
import org.sellerix.widget.convenientbanner.holder.CBViewHolderCreator;
import org.sellerix.widget.convenientbanner.holder.Holder;
import org.sellerix.widget.convenientbanner.listener.OnItemClickListener;

import retrofit2.Call;

public class HomeCountryFragment extends GBaseFragment<FragmentHomeCountryBinding> implements View.OnClickListener {

    /**
     * Header layout added above the list rows. It holds the banner and the shortcut buttons, so
     * rollView and onClick work through it as well as through oBinding.
     */
    private LayoutCountryHeaderBinding countryHeaderBinding;

    /**
     * Same value as Activity.RESULT_OK, and onActivityResult compares against it.
     */
    public static final int RESULT_OK = -1;

    /**
     * Last page that was loaded. initListData resets it to 1, and loadMore raises it only after a
     * non-empty page arrives, so an empty or failed request asks for the same page again next
     * time.
     */
    private int page = 1;

    MySpecialAddHeadAdapters myAdapter;

    /**
     * Rows shown by the adapter. A non-empty first page replaces the whole list object, and
     * loadMore appends to whichever list object is current.
     */
    List<CountryInforBean> infoDataList = new ArrayList<>();

    /**
     * Banner entries, kept in the same order as imgpaths so a clicked banner position maps back to
     * its url.
     */
    List<CountryRollViewBean> rollViewList = new ArrayList<>();

    List<String> imgpaths;

    /**
     * Location of the shown village, sent with every list and banner request and with most
     * navigation extras. A null countryId means no village has been chosen yet.
     */
    String cityId;
    String townId;
    String countryId;
    String countryName;

    /**
     * Fixed category that the publish button sends to PublishErjiInfoActivity.
     */
    String catId;
    String catName;

    View view;

    private User currentUser;

    /**
     * Read from the "user_name" preference. isHaveAttention uses it to fetch followed villages.
     */
    String userId;

    /**
     * Only stored and saved again in onDestroy. No request here reads it.
     */
    String townName;
    String listDataUrl;

    Map<String, Object> map = new HashMap<>();

    /**
     * Single Retrofit service shared by all requests in this fragment.
     */
    UserService service = RetrofitManager.getInstance().getService(UserService.class);

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_home_country;
    }


    @Override
    protected void initViews(View contentView) {

        // On KITKAT and older, erjiLayout is hidden.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
            oBinding.erjiLayout.setVisibility(View.GONE);
        }

        // Inflated without a parent because it is added as a list header below, not into the
        // fragment layout.
        countryHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_country_header,null,false);

        countryHeaderBinding.beautyCountryBanner.setCanLoop(true);
        countryHeaderBinding.beautyCountryBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // The banner advances every 4000 ms and loops back to the first page after the last one.
        countryHeaderBinding.beautyCountryBanner.startTurning(4000);
        countryHeaderBinding.beautyCountryBanner.setPageIndicator(new int[]{R.drawable.home_banner_unselected, R.drawable.home_banner_selected});

        oBinding.pullToRefresh.setFootHeight(1);

        oBinding.countryTitle.setOnClickListener(this);
        countryHeaderBinding.countrySupply.setOnClickListener(this);
        countryHeaderBinding.countryNotice.setOnClickListener(this);
        countryHeaderBinding.countryThing.setOnClickListener(this);
        countryHeaderBinding.countryWant.setOnClickListener(this);
        countryHeaderBinding.countryYellowPage.setOnClickListener(this);
        oBinding.countryPublish.setOnClickListener(this);
        countryHeaderBinding.details.setOnClickListener(this);
        // Added here, before initListData can set any adapter. On older Android versions, ListView
        // accepts header views only before setAdapter.
        oBinding.infoDataListview.addHeaderView(countryHeaderBinding.getRoot());

        // This category name and id are fixed and are not changed anywhere else in this class.
        catName = "线连乡村";
        catId = "1014";
        // Empty or missing preference values reach getMyAttention unchanged.
        userId = PreferencesUtils.getString("user_name");
        // Falls back to "1" when no city is stored. getLastMemoryId replaces it with the saved
        // "lastMemoryCityId".
        cityId = PreferencesUtils.getString("city_id", "1");
    }

    @Override
    protected void initData() {
        // Starts the village lookup. The list and banner stay empty until one of the lookup paths
        // sets countryId.
        getCountryId();
    }

    /**
     * A saved village loads at once. With nothing saved, for example on first run or after
     * onDestroy stored a null countryId, it falls back to the network lookups.
     */
    public void getCountryId() {
        countryId = getLastMemoryId();

        if(countryId == null){
            getMyHomeTownId();
        }else {
            oBinding.countryTitle.setText(countryName);
            initListData();
            refreshData();
            loadRollViewData();
        }
    }

    /**
     * Fetches banner entries for townId and countryId. An empty answer leaves the current banner
     * pages as they are. Errors only show a toast.
     */
    public void loadRollViewData() {
        Call<GResponse<List<CountryRollViewBean>>> call = service.getCountryRollView(townId, countryId);

        call.enqueue(new GCallBack<GResponse<List<CountryRollViewBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<CountryRollViewBean>>> call, GResponse<List<CountryRollViewBean>> result) {
                List<CountryRollViewBean> list = result.getData();
                if (!ListUtils.isEmpty(list)) {
                    // The list is replaced before rollView runs, because rollView and its click
                    // listener both read rollViewList.
                    rollViewList = list;
                    rollView();
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Always fetches page 1 and builds a new adapter on success. An empty answer clears the
     * current list and keeps the adapter.
     */
    public void initListData() {
        // Reset before the request so a later loadMore asks for page 2, even if this request
        // fails.
        page = 1;

        Call<GResponse<List<CountryInforBean>>> call = service.getCountryInforList(cityId, townId, countryId, page);

        call.enqueue(new GCallBack<GResponse<List<CountryInforBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<CountryInforBean>>> call, GResponse<List<CountryInforBean>> result) {
                List<CountryInforBean> list = result.getData();

                if (!ListUtils.isEmpty(list)) {
                    // The server's list object becomes the adapter's data. loadMore later appends
                    // to this same object.
                    infoDataList = list;
                    // A new adapter is built on each successful first page, so any rows appended
                    // before are dropped.
                    myAdapter = new MySpecialAddHeadAdapters(context, infoDataList);

                    oBinding.infoDataListview.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();

                    oBinding.listViewProgress.setVisibility(View.GONE);
                } else {
                    // Clearing empties the list the adapter holds, so the screen shows no rows for
                    // a village with no entries.
                    infoDataList.clear();
                    // No adapter exists yet when the very first page comes back empty.
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                    oBinding.listViewProgress.setVisibility(View.GONE);
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                oBinding.listViewProgress.setVisibility(View.GONE);
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                oBinding.listViewProgress.setVisibility(View.GONE);
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Installs the pull-to-refresh listener, replacing any earlier one. The callbacks read the
     * location fields when the user pulls, so after a village change the next pull uses the new
     * ids.
     */
    public void refreshData() {

        oBinding.pullToRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {

                initListData();
                oBinding.pullToRefresh.finishRefresh();
            }

            @Override
            public void loadMore() {

                // Requests page + 1 without changing page yet. For example, after page 1 it asks
                // for 2, and page becomes 2 only when that page has rows.
                Call<GResponse<List<CountryInforBean>>> call = service.getCountryInforList(cityId, townId, countryId, page + 1);

                call.enqueue(new GCallBack<GResponse<List<CountryInforBean>>>() {
                    @Override
                    public void onSuccessed(Call<GResponse<List<CountryInforBean>>> call, GResponse<List<CountryInforBean>> result) {
                        List<CountryInforBean> list = result.getData();
                        if (!ListUtils.isEmpty(list)) {
                            page = page + 1;
                            infoDataList.addAll(list);

                            // The adapter is built here when initListData never made one, for
                            // example when the first page came back empty.
                            if (myAdapter == null) {
                                myAdapter = new MySpecialAddHeadAdapters(context, infoDataList);
                                oBinding.infoDataListview.setAdapter(myAdapter);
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

                oBinding.pullToRefresh.finishLoadMore();
            }
        });

    }

    /**
     * Saves the current location to the "data" preferences so getLastMemoryId can restore it next
     * time. Android treats putString with null as a removal, so a null countryId leaves no saved
     * village and the next start falls back to the profile lookup. apply writes asynchronously.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lastMemoryCityId", cityId);
        editor.putString("lastMemoryTownId", townId);
        editor.putString("lastMemoryTownName", townName);
        editor.putString("lastMemoryCountryId", countryId);
        editor.putString("lastMemoryCountryName", countryName);
        editor.apply();
    }

    /**
     * Returns the saved village id. It also loads the saved city id, village name, town id and
     * town name into the fields.
     */
    public String getLastMemoryId(){
        SharedPreferences pref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        String lastMemoryId = pref.getString("lastMemoryCountryId", null);
        // The value loaded in initViews is kept when no city was saved.
        cityId = pref.getString("lastMemoryCityId", cityId);
        countryName = pref.getString("lastMemoryCountryName",null);
        townId = pref.getString("lastMemoryTownId",null);
        townName = pref.getString("lastMemoryTownName",null);
        return lastMemoryId;
    }

    /**
     * Loads the user's profile by the "user_im_id" preference. The local userId hides the field,
     * which holds "user_name" instead.
     */
    public void getMyHomeTownId() {
        String userId = PreferencesUtils.getString("user_im_id");

        //获取用户信息
        Call<GResponse<User>> call = service.getUserInfoByImId(userId);
        call.enqueue(new GCallBack<GResponse<User>>() {

            @Override
            public void onSuccessed(Call<GResponse<User>> call, GResponse<User> result) {
                // All five location fields come from the profile before the check below, so a
                // profile without a village still sets city and town.
                currentUser = result.getData();

                cityId = currentUser.getCityid();
                countryId = currentUser.getStreetid();
                countryName = currentUser.getStreetname();
                townId = currentUser.getAreaid();
                townName = currentUser.getAreaname();

                // A null or "0" village id counts as no village. countryId is then set to null,
                // and the followed villages are tried next.
                if(countryId!=null &&!countryId.equals("0")){

                    oBinding.countryTitle.setText(countryName);
                    initListData();
                    refreshData();
                    loadRollViewData();
                }else {
                    countryId = null;
                    isHaveAttention();
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the first followed village. With none, MyAttentionActivity is started with request
     * code 1, so its choice comes back through onActivityResult.
     */
    public void isHaveAttention(){
        // Sends the userId field, not the "user_im_id" value used in getMyHomeTownId.
        Call<GResponse<List<CountryAttentionBean>>> call = service.getMyAttention(userId);

        call.enqueue(new GCallBack<GResponse<List<CountryAttentionBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<CountryAttentionBean>>> call, GResponse<List<CountryAttentionBean>> result) {
                List<CountryAttentionBean> list = result.getData();

                if(!ListUtils.isEmpty(list)){

                    // Only the first followed village is used. Any others are ignored here.
                    CountryAttentionBean item = list.get(0);
                    cityId = item.getCityid();
                    countryId = item.getStreetid();
                    countryName = item.getStreetname();
                    townId = item.getAreaid();
                    townName = item.getAreaname();
                    oBinding.countryTitle.setText(countryName);
                    initListData();
                    refreshData();
                    loadRollViewData();
                }else {
                    Intent intent = new Intent(context,MyAttentionActivity.class);
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Collects one image url per banner entry, in the same order, and hands them to the banner. It
     * also sets the indicator, the alignment and the click listener. A click finds its entry in
     * rollViewList by page position.
     */
    public void rollView() {
        imgpaths = new ArrayList<>();
        for (int i = 0; i < rollViewList.size(); i++) {
            CountryRollViewBean bean = rollViewList.get(i);
            String img = bean.getImage();
            imgpaths.add(img);
        }

        // The creator makes a NetworkImageHolderView for each page the banner builds.
        countryHeaderBinding.beautyCountryBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, imgpaths).setPageIndicator(new int[]{R.drawable.home_banner_unselected, R.drawable.home_banner_selected}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // The emptiness check covers the window after onActivityResult clears
                        // rollViewList and before the new banner arrives. Clicks on the old pages
                        // then do nothing.
                        if (!ListUtils.isEmpty(rollViewList)) {
                            String url = rollViewList.get(position).getUrl();
                            if (url.contains("mod=information")) {
                                // The id is the text after the first "id=" up to the next "&" or "#",
                                // e.g. "index.php?mod=information&id=42&x=1" gives "42".
                                String id = url.split("id=")[1].split("[&#]")[0];

                                Intent intent = new Intent(context, InfoDetailsActivity.class);

                                intent.putExtra("id", id);

                                context.startActivity(intent);
                            } else {
                                // Any url without "mod=information" opens in
                                // ProductDetailActivity, with an empty string as the first
                                // argument.
                                ProductDetailActivity.to(context, "", url);
                            }
                        }
                    }
                });
    }

    /**
     * Banner page view. createView makes one center-cropped ImageView for a page, and UpdateUI
     * loads that page's url into it with Glide, showing a placeholder while it loads. An empty url
     * or a null context leaves the view unchanged.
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
            if (!TextUtils.isEmpty(data) && context != null) {
                Glide.with(context).load(data)
                        .placeholder(R.drawable.comm_place_holder).into(imageView);
            }
        }
    }

    /**
     * Each shortcut opens its screen with the current location ids. Three of them open category
     * lists and send a fixed cat_id, cat_name and flags "2".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Uses request code 1, the same as isHaveAttention, so a village chosen here also
            // comes back through onActivityResult.
            case R.id.country_title:
                Intent intent1 = new Intent(context,MyAttentionActivity.class);
                startActivityForResult(intent1,1);
                break;

            case R.id.country_publish:
                Intent intent = new Intent(context, PublishErjiInfoActivity.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catName", catName);
                intent.putExtra("cityId", cityId);
                intent.putExtra("areaId", townId);
                intent.putExtra("streetId",countryId);
                startActivity(intent);
                break;

            // Opens ErjiCatActivity, while the other category shortcuts open
            // ErjiCatSpecialActivity.
            case R.id.country_notice:
                Intent intent3 = new Intent(context, ErjiCatActivity.class);
                intent3.putExtra("cat_id", "1019");
                intent3.putExtra("cat_name", "村务公告");
                intent3.putExtra("cityId",cityId);
                intent3.putExtra("areaId",townId);
                intent3.putExtra("streetId",countryId);
                intent3.putExtra("flags","2");
                startActivity(intent3);
                break;

            case R.id.country_thing:
                Intent intent4 = new Intent(context, ErjiCatSpecialActivity.class);
                intent4.putExtra("cat_id", "1030");
                intent4.putExtra("cat_name", "村里的事");
                intent4.putExtra("cityId",cityId);
                intent4.putExtra("areaId",townId);
                intent4.putExtra("streetId",countryId);
                intent4.putExtra("flags","2");
                startActivity(intent4);
                break;
            case R.id.country_supply:
                Intent intent2 = new Intent(context, ErjiCatSpecialActivity.class);
                intent2.putExtra("cat_id", "1021");
                intent2.putExtra("cat_name", "供应信息");
                intent2.putExtra("cityId",cityId);
                intent2.putExtra("areaId",townId);
                intent2.putExtra("streetId",countryId);
                intent2.putExtra("flags","2");
                startActivity(intent2);
                break;
            case R.id.country_want:
                Intent intent5 = new Intent(context, ErjiCatSpecialActivity.class);
                intent5.putExtra("cat_id", "1022");
                intent5.putExtra("cat_name", "求购信息");
                intent5.putExtra("cityId",cityId);
                intent5.putExtra("areaId",townId);
                intent5.putExtra("streetId",countryId);
                intent5.putExtra("flags","2");
                startActivity(intent5);
                break;
            // Only the town id is sent here.
            case R.id.country_yellow_page:
                Intent intent6 = new Intent(context, CountryYellowPageActivity.class);
                intent6.putExtra("areaId",townId);
                startActivity(intent6);
                break;

            // Sends the village id and name, which are null until a village is chosen.
            case R.id.details:
                Intent intent7 = new Intent(context,EntryDetailsActivity.class);
                intent7.putExtra("countryId",countryId);
                intent7.putExtra("countryName",countryName);
                startActivity(intent7);
                break;
            default:
                break;
        }
    }

    /**
     * Handles only request code 1 with RESULT_OK. Reads the new location from the extras cityId,
     * townId, villageId and villageName, then reloads the list, the refresh listener and the
     * banner.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                if(resultCode == RESULT_OK){

                    cityId = data.getStringExtra("cityId");
                    townId = data.getStringExtra("townId");
                    countryId = data.getStringExtra("villageId");
                    countryName = data.getStringExtra("villageName");
                    oBinding.countryTitle.setText(countryName);
                    initListData();
                    refreshData();
                    // Cleared before the new banner loads so clicks on the old pages find no
                    // entries. If the new village has no banner entries, the list stays empty and
                    // the old images cannot be clicked.
                    rollViewList.clear();
                    loadRollViewData();
                }
            // Case 1 runs on into default, which only breaks.
            default:
                break;
        }
    }

}
