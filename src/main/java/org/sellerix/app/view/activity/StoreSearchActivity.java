/*
 * Searches stores by the text typed into the title bar's search field and lists the results. The
 * keyboard's search action and the title bar's right button both hide the keyboard and call
 * initListData. initListData skips the request when the field is empty; otherwise it sends the
 * keywords and the saved city id through PayService. The callback fills the ListView through a
 * HomeStoreAttentionAdapter, or shows a toast for no matches, a server error or a failure. Each
 * path of the callback ends by hiding the progress bar.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.sellerix.app.R;
import org.sellerix.app.bean.HomeStoreBean;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.adapter.HomeStoreAttentionAdapter;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.library.utils.ScreenUtils;
import org.sellerix.widget.GCommonTitleBar;

import retrofit2.Call;

public class StoreSearchActivity extends AppCompatActivity implements GCommonTitleBar.OnTitleBarListener {
    Activity context;
    PayService service;//网络请求
    /**
     * Read once in onCreate, so a city id saved later applies only when this screen is created
     * again.
     */
    String cityId;//城市id
    String keyWords;
    //List列表数据适配器
    List<HomeStoreBean> infoDataList = new ArrayList<>();
    HomeStoreAttentionAdapter myAdapter;//适配器
    /**
     * Passed to each adapter built here, and stays false.
     */
    boolean hasTitle = false;

    //组件
    private GCommonTitleBar mTitleBar;//自定义标题栏
    EditText inputKeyWords;
    ProgressBar progressBar;//进度
    ListView listHome;
    TextView searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search);

        context = this;//当前页面对象

        mTitleBar = (GCommonTitleBar) findViewById(R.id.tbar_webview);
        mTitleBar.setListener(this);

        progressBar = (ProgressBar) findViewById(R.id.publish_info_progress);
        listHome = (ListView) findViewById(R.id.list_home);
        service = RetrofitManagerWechat.getInstance().getService(PayService.class);//获取Wechat服务

        //获取城市id
        cityId = PreferencesUtils.getString("city_id", "1");

        mTitleBar.getCenterSearchRightImageView().setVisibility(View.GONE);//隐藏搜索框右侧图标
        mTitleBar.getCenterSearchEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search; other editor actions pass through
                // untouched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    //隐藏输入法
                    ScreenUtils.hideSoftInputKeyBoard(context);
                    //输入搜索内容，点击搜索键后，触发initListData()
                    initListData();
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });

    }

    //设置当前布局的资源文件
    protected int setContentLayout() {
        // The same layout id that onCreate gives to setContentView.
        return R.layout.activity_store_search;
    }

    /**
     * 标题栏监听
     *
     * @param v       被点击的View对象
     * @param action  点击的响应动作
     * @param extra   补充数据
     */
    @Override
    public void onClicked(View v, int action, String extra) {
        // The left and right buttons are the only actions handled; other title bar clicks do
        // nothing.
        if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {//返回按钮
            //返回上一页面
            onBackPressed();
        } else if(action == GCommonTitleBar.ACTION_RIGHT_BUTTON){//搜索按钮
            //隐藏输入法
            ScreenUtils.hideSoftInputKeyBoard(context);
            //输入搜索内容，点击搜索键后，触发initListData()
            initListData();
        }
    }

    //List数据加载：按关键字搜索店铺
    public void initListData() {
        progressBar.setVisibility(View.VISIBLE);
        //获取搜索框输入内容
        EditText searchText = mTitleBar.getCenterSearchEditText();
        // The text is read at call time, so each search uses whatever is currently typed in the
        // title bar's field.
        String keywords = searchText.getText().toString();
        // Empty text sends no request, and the spinner shown just above is hidden again at once.
        if (TextUtils.isEmpty(keywords)) {
            progressBar.setVisibility(View.GONE);
        } else {
            //获取网络数据
            Call<GSResponse2<List<HomeStoreBean>>> call = service.getSearchStoreList(keywords, cityId);
            call.enqueue(new GCallBack2<GSResponse2<List<HomeStoreBean>>>() {
                @Override
                public void onSuccessed(Call<GSResponse2<List<HomeStoreBean>>> call, GSResponse2<List<HomeStoreBean>> result) {
                    //初始化数据
                    List<HomeStoreBean> list = result.getData();
                    if (!ListUtils.isEmpty(list)) {//数据不为空
                        // Each non-empty result replaces the list with a new adapter. An empty
                        // result clears the previous rows and shows a toast.
                        infoDataList = list;//数据传入
                        myAdapter = new HomeStoreAttentionAdapter(context, infoDataList, hasTitle);
                        listHome.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();
                    } else {
                        infoDataList.clear();
                        // myAdapter stays null until the first non-empty result, so this guard
                        // keeps an empty first search from dereferencing it.
                        if (myAdapter != null) myAdapter.notifyDataSetChanged();
                        Toast.makeText(context, "没有搜索到相应店铺", Toast.LENGTH_SHORT).show();
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(int code, String message) {//服务器错误，错误信息
                    // The server's own message is shown as it is.
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onFailed(Throwable t) {//系统错误
                    // Transport or parsing failures land here and show a fixed retry message
                    // rather than the exception text.
                    Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

}
