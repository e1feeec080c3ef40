/*
 * Lists users for one store with pull-to-refresh and paged loading. onCreate wires the views and
 * PayService, reads the store id, runs a first load with initListData and then registers the
 * refresh listener in refreshData. The first load and every refresh request from row 0 and replace
 * dataList and the adapter. Load-more asks for rows after the last loaded item and appends them.
 * myAdapter, dataList and startRow are shared by all these callbacks, and the permission result is
 * forwarded to the adapter.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.CouponReceiveUserBean;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.adapter.MyStoreHighQuantityUserAdapter;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;

import retrofit2.Call;

public class MyStoreHighQuantityUserActivity extends AppCompatActivity {
    PayService service;

    PullToRefreshLayout pullToRefresh;
    ListView listHome;

    MyStoreHighQuantityUserAdapter myAdapter;
    Activity context;

    int page = 1;
    List<CouponReceiveUserBean> dataList = new ArrayList<>();

    /**
     * Row offset sent with each request. initListData resets it to 0, and before a load-more it is
     * taken from the last item's getStartRow. It keeps its last value when dataList is empty.
     */
    Integer startRow;

    String storeId;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store_high_quantity_user);
        context = this;
        ImageView backButton = (ImageView) findViewById(R.id.back_arrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        pullToRefresh = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
        listHome = (ListView) findViewById(R.id.list_home);

        progressBar = (ProgressBar) findViewById(R.id.publish_info_progress);


        service = RetrofitManagerWechat.getInstance().getService(PayService.class);


        storeId = getIntent().getStringExtra("storeId");
        initListData();
        refreshData();
    }

    public void initListData() {
        progressBar.setVisibility(View.VISIBLE);

        // Resetting to 0 makes a refresh start over from the first rows, however far load-more had
        // advanced.
        startRow = 0;
        Call<GSResponse2<List<CouponReceiveUserBean>>> call = service.getStoreHighQuantityUserList(storeId, startRow);
        call.enqueue(new GCallBack2<GSResponse2<List<CouponReceiveUserBean>>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<List<CouponReceiveUserBean>>> call, GSResponse2<List<CouponReceiveUserBean>> result) {
                progressBar.setVisibility(View.GONE);

                List<CouponReceiveUserBean> list = result.getData();
                if (!ListUtils.isEmpty(list)) {
                    // dataList now points at the returned list, so later load-more results are
                    // appended to the same list object the new adapter was given.
                    dataList = list;
                    myAdapter = new MyStoreHighQuantityUserAdapter(context, dataList, service, storeId);
                    listHome.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();

                } else {
                    // An empty first result leaves myAdapter null, and the list shows nothing
                    // until a load-more returns items.
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                progressBar.setVisibility(View.GONE);

                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                progressBar.setVisibility(View.GONE);

                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void refreshData() {

        pullToRefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                initListData();

                // finishRefresh is called as soon as initListData has queued its request, so the
                // pull indicator closes before the reply arrives; the progress bar covers the wait
                // instead.
                pullToRefresh.finishRefresh();
            }

            @Override
            public void loadMore() {
                // With no items yet, startRow keeps the value set by the last initListData (0
                // after onCreate), so load-more repeats the first request. Example: if the last
                // item reports startRow 20, the next request is sent with 20.
                if (!ListUtils.isEmpty(dataList)) {
                    CouponReceiveUserBean model = dataList.get(dataList.size() - 1);
                    startRow = model.getStartRow();
                }
                Call<GSResponse2<List<CouponReceiveUserBean>>> call = service.getStoreHighQuantityUserList(storeId, startRow);
                call.enqueue(new GCallBack2<GSResponse2<List<CouponReceiveUserBean>>>() {
                    @Override
                    public void onSuccessed(Call<GSResponse2<List<CouponReceiveUserBean>>> call, GSResponse2<List<CouponReceiveUserBean>> result) {
                        List<CouponReceiveUserBean> list = result.getData();
                        if (!ListUtils.isEmpty(list)) {
                            // Creates myAdapter here if no non-empty initial load has done so.
                            page++;
                            dataList.addAll(list);
                            if (myAdapter == null) {
                                myAdapter = new MyStoreHighQuantityUserAdapter(context, dataList, service, storeId);
                                listHome.setAdapter(myAdapter);
                            }
                            myAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                        // All three callbacks call finishLoadMore, so the load-more indicator
                        // stops on success, error and failure alike.
                        pullToRefresh.finishLoadMore();
                    }

                    @Override
                    public void onError(int code, String message) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        pullToRefresh.finishLoadMore();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                        pullToRefresh.finishLoadMore();
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled. A grant calls myAdapter.call(), which needs a non-empty
        // load to have created myAdapter first; a denial only shows a toast.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    myAdapter.call();
                } else {
                    Toast.makeText(context, "拒绝权限申请，您将不能使用此功能", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

}
