/*
 * Shows one village's page: a header with an image banner and category shortcuts sits above a
 * paged list of information items, with pull-to-refresh and load-more. The village is picked in a
 * fixed order: first the location saved in the "data" preferences, then the street in the user's
 * profile, then the first village the user follows; if none of these gives one, a picker screen is
 * opened for a result. Each path fills cityId, townId, countryId and countryName, sets the title,
 * then calls initListData, refreshData and loadRollViewData. onDestroy writes the location back so
 * the next visit starts from it.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sellerix.app.R;
import org.sellerix.app.bean.CountryAttentionBean;
import org.sellerix.app.bean.CountryInforBean;
import org.sellerix.app.bean.CountryRollViewBean;
import org.sellerix.app.bean.User;
import org.sellerix.app.service.UserService;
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

public class BeautyCountryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity. Anonymous callbacks use it for toasts, adapters and intents, where a
     * bare this would refer to the callback.
     */
    Activity context;
    TextView countrySupply;
    TextView countryNotice;
    TextView countryThing;
    TextView countryWant;
    TextView countryYellowPage;
    TextView countryPublish;
    TextView countryTitle;
    TextView details;
    ProgressBar progressBar;
    PullToRefreshLayout pullToRefreshLayout;
    ConvenientBanner banner;
    ListView listView;
    MySpecialAddHeadAdapters myAdapter;
    /**
     * Village (street) id sent with every list, banner and category request. Null means no village
     * has been chosen yet, and a profile value of "0" is turned into null.
     */
    String countryId;
    String countryName;
    /**
     * Area id of the current village. It is sent with the list and banner requests and passed on
     * as "areaId" to the category screens.
     */
    String townId;
    String townName;
    String catId;
    String catName;
    String cityId;
    String listDataUrl;
    String userId;
    /**
     * Has the same value as the platform's Activity.RESULT_OK. onActivityResult compares against
     * this field.
     */
    public static final int RESULT_OK = -1;
    UserService service;
    private User currentUser;
    /**
     * Last page that has been shown. initListData resets it to 1, and loadMore asks for page + 1
     * but only advances it when that reply has rows.
     */
    private int page = 1;
    /**
     * Backing list of the current adapter. loadMore appends to it in place, so it must stay the
     * same object the adapter was built on.
     */
    List<CountryInforBean> infoDataList = new ArrayList<>();
    List<String> imgpaths;
    /**
     * Banner entries in display order. A banner position is used directly as an index into this
     * list.
     */
    List<CountryRollViewBean> rollViewList = new ArrayList<>();
    Map<String,Object> map = new HashMap<String,Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_country);
        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        context = this;
        // The header is inflated with no parent and later attached to the list with addHeaderView,
        // so it scrolls with the rows.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_country_header,null);
        countryTitle = (TextView) findViewById(R.id.country_title);
        banner = (ConvenientBanner) view.findViewById(R.id.beauty_country_banner);
        countrySupply = (TextView) view.findViewById(R.id.country_supply);
        countryNotice = (TextView) view.findViewById(R.id.country_notice);
        countryThing = (TextView) view.findViewById(R.id.country_thing);
        countryWant = (TextView) view.findViewById(R.id.country_want);
        progressBar = (ProgressBar) findViewById(R.id.list_view_progress);
        countryYellowPage = (TextView) view.findViewById(R.id.country_yellow_page);
        countryPublish = (TextView) findViewById(R.id.country_publish);
        details = (TextView) view.findViewById(R.id.details);
        listView = (ListView) findViewById(R.id.info_data_listview);
        // The header is added before any adapter is set. Older platform versions of ListView
        // accepted header views only before setAdapter.
        listView.addHeaderView(view.getRootView());
        // myAdapter is still null at this point. The real adapter is created and set once the
        // first page arrives in initListData or loadMore.
        listView.setAdapter(myAdapter);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
        pullToRefreshLayout.setFootHeight(1);
        service = RetrofitManager.getInstance().getService(UserService.class);
        countryTitle.setOnClickListener(this);
        countrySupply.setOnClickListener(this);
        countryNotice.setOnClickListener(this);
        countryThing.setOnClickListener(this);
        countryWant.setOnClickListener(this);
        countryYellowPage.setOnClickListener(this);
        countryPublish.setOnClickListener(this);
        details.setOnClickListener(this);
        catName = getIntent().getStringExtra("cat_name");
        // Category id passed to the publish screen as "catId", together with catName from the
        // launching intent.
        catId = "1014";
        // Account key read from the "user_name" preference. isHaveAttention sends it to fetch the
        // followed villages; the profile lookup reads a different key.
        userId = PreferencesUtils.getString("user_name");
        // Falls back to "1" when no city is stored. getLastMemoryId keeps this value only if no
        // lastMemoryCityId was saved.
        cityId = PreferencesUtils.getString("city_id", "1");
        // Starts the asynchronous chain that picks a village. Everything that depends on the
        // location runs only once a village is known.
        getCountryId();
    }

    //第一步获取当前的村id，如果是第一次进入界面的话，去获取个人信息里面的homeTownId,如果不是第一次进入界面的化，内存里面会有一个id
    public void getCountryId() {
        // getLastMemoryId also fills cityId, countryName, townId and townName as a side effect, so
        // the title and requests below use the remembered values. On this path cityId is the
        // stored lastMemoryCityId, or the "city_id" preference read in onCreate when none was
        // stored.
        countryId = getLastMemoryId();
        // Null comes back on a first visit, or when the last onDestroy had no village to save.
        if (countryId == null) {
           getMyHomeTownId();
        } else {
            countryTitle.setText(countryName);
            initListData();
            refreshData();
            loadRollViewData();
        }
    }

    //加载页面轮播图数据
    public void loadRollViewData() {
        // Banner images are fetched for the current townId and countryId.
        Call<GResponse<List<CountryRollViewBean>>> call = service.getCountryRollView(townId, countryId);
        call.enqueue(new GCallBack<GResponse<List<CountryRollViewBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<CountryRollViewBean>>> call, GResponse<List<CountryRollViewBean>> result) {
                List<CountryRollViewBean> list = result.getData();
                // A null or empty reply leaves the banner as it was, and no error is shown.
                if(!ListUtils.isEmpty(list)) {
                    rollViewList = list;
                    rollView();//轮播图的方法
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

    //加载第一页数据
    public void initListData() {
        page = 1;
        // Always starts again from page 1. A non-empty reply replaces the list and the adapter; an
        // empty one clears the rows already shown.
        Call<GResponse<List<CountryInforBean>>> call  = service.getCountryInforList(cityId, townId, countryId, page);
        call.enqueue(new GCallBack<GResponse<List<CountryInforBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<CountryInforBean>>> call, GResponse<List<CountryInforBean>> result) {
                List<CountryInforBean> list = result.getData();
                if(!ListUtils.isEmpty(list)) {
                    infoDataList = list;
                    // A new adapter is built on the replied list, so infoDataList and the adapter
                    // share one list that loadMore later appends to.
                    myAdapter = new MySpecialAddHeadAdapters(context, infoDataList);
                    listView.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                    // The progress bar is hidden on every outcome: rows, no rows, an error reply
                    // or a failed call.
                    progressBar.setVisibility(View.GONE);
                }else {
                    // Clearing the shared list empties the adapter's rows, so the list of a
                    // previously shown village disappears.
                    infoDataList.clear();
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "没有更多数据了",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
            }


        });

    }

    //刷新方法
    public void refreshData() {
        // Registering again replaces the previous listener. This method is called again whenever
        // the village changes, so refresh and load-more use the current location fields.
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                initListData();
                // finishRefresh runs right after the request is queued, so the refresh indicator
                // closes before the reply arrives.
                pullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                // Asks for the page after the last one shown. For example, with page at 1 this
                // requests page 2, and page becomes 2 only if that reply has rows; an empty reply
                // leaves it at 1, so the next pull asks for page 2 again.
                Call<GResponse<List<CountryInforBean>>> call  = service.getCountryInforList(cityId, townId, countryId, page + 1);
                call.enqueue(new GCallBack<GResponse<List<CountryInforBean>>>() {
                    @Override
                    public void onSuccessed(Call<GResponse<List<CountryInforBean>>> call, GResponse<List<CountryInforBean>> result) {
                        List<CountryInforBean> list = result.getData();
                        if(!ListUtils.isEmpty(list)) {
                            page++;
                            // infoDataList is the same list the adapter was built on, so
                            // appending and notifying is enough to show the new rows.
                            infoDataList.addAll(list);
                            // Covers the case where the first page came back empty and no adapter
                            // exists yet.
                            if (myAdapter == null) {
                                myAdapter = new MySpecialAddHeadAdapters(context, infoDataList);
                                listView.setAdapter(myAdapter);
                            }
                            myAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(context, "没有更多数据了",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        Toast.makeText(context, "获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        Toast.makeText(context, "获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
                    }


                });
                // Like finishRefresh, this is called as soon as the request is queued rather than
                // in the callback.
                pullToRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the current location under the keys getLastMemoryId reads. Putting a null string
        // removes that key, so a null countryId means the next visit falls back to the profile
        // lookup.
        SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putString("lastMemoryCityId", cityId);
        editor.putString("lastMemoryTownId", townId);
        editor.putString("lastMemoryTownName", townName);
        editor.putString("lastMemoryCountryId", countryId);
        editor.putString("lastMemoryCountryName", countryName);
        editor.apply();
    }

    //获取最后一次进入时候保存的村里面的id
    public String getLastMemoryId() {
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        String lastMemoryId = pref.getString("lastMemoryCountryId", null);
        // The cityId already set from the "city_id" preference is used as the default, so it is
        // replaced only when a saved city exists.
        cityId = pref.getString("lastMemoryCityId", cityId);
        countryName = pref.getString("lastMemoryCountryName", null);
        townId = pref.getString("lastMemoryTownId", null);
        townName = pref.getString("lastMemoryTownName", null);
        return lastMemoryId;
    }

    //从用户信息中获取家乡的村id
    public void getMyHomeTownId() {
        // This local value is read from "user_im_id" and hides the userId field, which holds the
        // "user_name" value.
        String userId = PreferencesUtils.getString("user_im_id");
        Call<GResponse<User>> call = service.getUserInfoByImId(userId);
        call.enqueue(new GCallBack<GResponse<User>>() {
            @Override
            public void onSuccessed(Call<GResponse<User>> call, GResponse<User> result) {
                currentUser = result.getData();
                // The profile's city, area and street overwrite the location fields before the
                // street is checked, so these fields change even when the code then goes to the
                // follow list.
                cityId = currentUser.getCityid();
                countryId = currentUser.getStreetid();
                countryName = currentUser.getStreetname();
                townId = currentUser.getAreaid();
                townName = currentUser.getAreaname();
                // A null or "0" street means the profile names no village. In that case the first
                // followed village is used instead.
                if (countryId != null && !countryId.equals("0")) {
                    countryTitle.setText(countryName);
                    initListData();
                    refreshData();
                    loadRollViewData();
                }else {
                    // countryId is set back to null, so an onDestroy before a village is chosen
                    // removes the saved key instead of storing "0".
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

    public void isHaveAttention() {
        // Fetches the villages this account follows, using the userId field read from "user_name"
        // in onCreate.
        Call<GResponse<List<CountryAttentionBean>>> call = service.getMyAttention(userId);
        call.enqueue(new GCallBack<GResponse<List<CountryAttentionBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<CountryAttentionBean>>> call, GResponse<List<CountryAttentionBean>> result) {
                List<CountryAttentionBean> list = result.getData();
                if (!ListUtils.isEmpty(list)) {
                    // Only the first followed village is used, and its ids replace all the
                    // location fields.
                    CountryAttentionBean item = list.get(0);
                    cityId = item.getCityid();
                    countryId = item.getStreetid();
                    countryName = item.getStreetname();
                    townId = item.getAreaid();
                    townName = item.getAreaname();
                    countryTitle.setText(countryName);
                    initListData();
                    refreshData();
                    loadRollViewData();
                }else {
                    Intent intent = new Intent(context, MyAttentionActivity.class);
                    // With no followed village, the user must pick one. The reply comes back in
                    // onActivityResult under request code 1.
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

    //轮播图
    public class NetworkImageHolderView implements Holder<String> {
        /**
         * One holder serves each banner page. createView builds its image view, and UpdateUI fills
         * it with the image at that page's URL.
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
            if (context != null) {
                // Loading with the application context ties the Glide request to the application
                // rather than this activity. The placeholder is shown until the image is ready.
                Glide.with(getApplicationContext()).load(data).placeholder(R.drawable.comm_place_holder).into(imageView);
            }
        }
    }

    public void rollView() {
        // Image paths are rebuilt in the same order as rollViewList, so a banner position matches
        // the entry with the same index.
        imgpaths = new ArrayList<String>();
        for (int i = 0; i < rollViewList.size(); i++) {
            CountryRollViewBean bean = rollViewList.get(i);
            String img = bean.getImage();
            imgpaths.add(img);
        }
        // Starts the banner turning automatically before its pages are set.
        banner.startTurning(4000);
        banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, imgpaths)
                .setPageIndicator(new int[]{R.drawable.home_banner_unselected, R.drawable.home_banner_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The entry at the clicked position supplies the link that decides which
                        // screen opens.
                        if (!ListUtils.isEmpty(rollViewList)) {
                            String url = rollViewList.get(position).getUrl();
                            if (url.contains("mod=information")) {
                                // Takes the text between the first "id=" and the next "&" or "#", e.g.
                                // "...mod=information&id=42&p=1" gives "42".
                                String id = url.split("id=")[1].split("[&#]")[0];
                                Intent intent = new Intent(context, InfoDetailsActivity.class);
                                intent.putExtra("id", id);
                                context.startActivity(intent);
                            } else {
                                // Any link that is not an information link opens the product
                                // detail screen with the full URL.
                                ProductDetailActivity.to(context, "", url);
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title opens the village picker with request code 1, the same code used when no
            // village is followed.
            case R.id.country_title:
                Intent intent1 = new Intent(context, MyAttentionActivity.class);
                startActivityForResult(intent1, 1);
                break;
            // The publish screen gets the category from onCreate and the current city, area and
            // street ids.
            case R.id.country_publish:
                Intent intent = new Intent(context, PublishErjiInfoActivity.class);
                intent.putExtra("catId", catId);
                intent.putExtra("catName", catName);
                intent.putExtra("cityId", cityId);
                intent.putExtra("areaId", townId);
                intent.putExtra("streetId", countryId);
                startActivity(intent);
                break;
            // Each category shortcut sends a fixed category id and label, the current location ids
            // and "flags" of "2". Notices go to ErjiCatActivity; the other categories go to
            // ErjiCatSpecialActivity.
            case R.id.country_notice:
                Intent intent3 = new Intent(context, ErjiCatActivity.class);
                intent3.putExtra("cat_id", "1019");
                intent3.putExtra("cat_name", "村务公告");
                intent3.putExtra("cityId", cityId);
                intent3.putExtra("areaId", townId);
                intent3.putExtra("streetId", countryId);
                intent3.putExtra("flags", "2");
                startActivity(intent3);
                break;
            case R.id.country_thing:
                Intent intent4 = new Intent(context, ErjiCatSpecialActivity.class);
                intent4.putExtra("cat_id", "1030");
                intent4.putExtra("cat_name", "村里的事");
                intent4.putExtra("cityId", cityId);
                intent4.putExtra("areaId", townId);
                intent4.putExtra("streetId", countryId);
                intent4.putExtra("flags", "2");
                startActivity(intent4);
                break;
            case R.id.country_supply:
                Intent intent2 = new Intent(context, ErjiCatSpecialActivity.class);
                intent2.putExtra("cat_id", "1021");
                intent2.putExtra("cat_name", "供应信息");
                intent2.putExtra("cityId", cityId);
                intent2.putExtra("areaId", townId);
                intent2.putExtra("streetId", countryId);
                intent2.putExtra("flags", "2");
                startActivity(intent2);
                break;
            case R.id.country_want:
                Intent intent5 = new Intent(context, ErjiCatSpecialActivity.class);
                intent5.putExtra("cat_id", "1022");
                intent5.putExtra("cat_name", "求购信息");
                intent5.putExtra("cityId", cityId);
                intent5.putExtra("areaId", townId);
                intent5.putExtra("streetId", countryId);
                intent5.putExtra("flags", "2");
                startActivity(intent5);
                break;
            // The yellow-page screen receives only the area id.
            case R.id.country_yellow_page:
                Intent intent6 = new Intent(context, CountryYellowPageActivity.class);
                intent6.putExtra("areaId", townId);
                startActivity(intent6);
                break;
            // The village detail screen receives only the village id and name.
            case R.id.details:
                Intent intent7 = new Intent(context, EntryDetailsActivity.class);
                intent7.putExtra("countryId", countryId);
                intent7.putExtra("countryName", countryName);
                startActivity(intent7);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only a picker result with RESULT_OK changes the village. A cancelled picker
                // keeps the current location and list.
                if (resultCode == RESULT_OK) {
                    cityId = data.getStringExtra("cityId");
                    townId = data.getStringExtra("townId");
                    // The picker returns the village as "villageId" and "villageName", which are
                    // stored in countryId and countryName.
                    countryId = data.getStringExtra("villageId");
                    countryName = data.getStringExtra("villageName");
                    countryTitle.setText(countryName);
                    initListData();
                    refreshData();
                    // The old banner entries are cleared before the new village's banner is
                    // requested.
                    rollViewList.clear();
                    loadRollViewData();
                }
                break;
            default:
                break;
        }
    }

}
