/*
 * Shows one store promotion: it fetches the promotion by the id in the "storeActivityId" extra and
 * fills a list header with the store logo, name, remaining days, text and images. Comments are
 * listed under the header with paging. The comment key is that id prefixed with "sale", and
 * InfoCommentActivity receives the same key; a successful return reloads the first comment page.
 * Share data is built only after the details arrive, from the same data field that saveShareRecord
 * later reads, so the share button does nothing until then. A chosen platform becomes a numeric
 * share type, which is reported to UserService without waiting for the answer.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.bean.InfoCommentBean;
import org.sellerix.app.bean.ProductShareBean;
import org.sellerix.app.bean.StoreActivityBean;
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

public class StoreActivityDetailsActivity extends AppCompatActivity {

    String activityId;
    /**
     * Set by the details callback; getShareData and saveShareRecord read it, so both need a loaded
     * response.
     */
    StoreActivityBean data;
    Activity context;

    CircleImageView userLogo;
    TextView userName ;
    LinearLayout intoStore;
    TextView endTime;
    TextView infoContent;
    ViewGroup viewGroup;

    LinearLayout comment;
    TextView noComment;

    PayService service;
    UserService service2;

    String infoId;
    String userId;
    String storeId;
    String storeName;

    ListView listView;
    InfoDetailsCommentAdapter myAdapter;
    List<InfoCommentBean> infoDataList ;
    PullToRefreshLayout pullToRefreshLayout;
    /**
     * Last comment page shown; getComment resets it to 1 and loadMore advances it only after a
     * non-empty page.
     */
    int page = 1;
    TextView share;

    /**
     * JSON text with keys id, title, content and url, built by getShareData and parsed back in
     * showShareMenu.
     */
    String shareInfo;

    /**
     * Lookup from promotion category code to label, filled by activityCat.
     */
    Map<String,String> activityCatMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);
        context = this;

        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The header is inflated without a parent and later added to the list, so its views are
        // looked up on view rather than on the activity.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_store_activity_details_header, null);

        userLogo = (CircleImageView)view.findViewById(R.id.info_details_user_logo);
        userName = (TextView)view.findViewById(R.id.info_details_user_name);
        intoStore = (LinearLayout)view.findViewById(R.id.into_store);
        endTime = (TextView)view.findViewById(R.id.info_details_publish_time);
        infoContent = (TextView) view.findViewById(R.id.info_details_content);
        viewGroup = (ViewGroup) view.findViewById(R.id.store_detail_image);

        infoContent = (TextView)view.findViewById(R.id.info_details_content);
        viewGroup = (ViewGroup) view.findViewById(R.id.store_detail_image);
        comment = (LinearLayout) view.findViewById(R.id.to_comment);
        noComment = (TextView)view.findViewById(R.id.no_comment);
        // The share button and the list live in the activity layout, not in the header.
        share = (TextView) findViewById(R.id.activity_share);

        listView = (ListView) findViewById(R.id.info_data_listview);
        // The header goes in before any adapter is set, which older ListView versions require for
        // addHeaderView.
        listView.addHeaderView(view.getRootView());
        // myAdapter is still null here, so only the header shows until a non-empty comment page
        // installs an adapter.
        listView.setAdapter(myAdapter);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
        pullToRefreshLayout.setFootHeight(1);

        userId = PreferencesUtils.getString("user_name");
        service = RetrofitManagerWechat.getInstance().getService(PayService.class);
        service2 = RetrofitManager.getInstance().getService(UserService.class);

        activityId = getIntent().getStringExtra("storeActivityId");
        // Example: an extra of "42" gives infoId "sale42", the key used to load comments and to
        // open the comment screen.
        infoId = "sale" + activityId;

        // The details and the first comment page are both requested asynchronously, so either
        // response may arrive first.
        activityCat();
        getActivityDetails();
        infoComment();
        getComment();
        refreshData();

        // storeId and storeName stay null until the details response has run
        // setStoreActivityDetails.
        intoStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, StoreInfoActivity.class);
                intent.putExtra("storeId",storeId);
                intent.putExtra("storeName",storeName);
                startActivity(intent);
            }
        });
    }

    /**
     * activityId must hold a decimal number; Long.parseLong throws NumberFormatException on null
     * or other text. Server errors show the server message, and transport failures show a fixed
     * retry toast.
     */
    public void getActivityDetails(){
        Long id = Long.parseLong(activityId);
        Call<GSResponse2<StoreActivityBean>> call = service.getStoreActivityDetails(id);
        call.enqueue(new GCallBack2<GSResponse2<StoreActivityBean>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<StoreActivityBean>> call, GSResponse2<StoreActivityBean> result) {
                data = result.getData();
                setStoreActivityDetails(data);
            }


            @Override
            public void onError(int code, String message) {
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the response into the header views and then builds the share data. Each call appends
     * its images to viewGroup.
     */
    public void setStoreActivityDetails(StoreActivityBean bean){
        storeId = bean.getBusinessId();
        storeName = bean.getBusinessName();

        if(!TextUtils.isEmpty(bean.getBusinessLogo())){
            String url = bean.getBusinessLogo();
            // Loading is skipped once the activity is finishing, so a late response does not start
            // Glide on a closing activity.
            if(context !=  null && !context.isFinishing()){
                Glide.with(context).load(url).into(userLogo);
            }
        }

        if(!TextUtils.isEmpty(bean.getBusinessName())){
            userName.setText(bean.getBusinessName());
        }else {
            userName.setText("");
        }

        // The remaining days are shown as getRemainDays returns them, between a prefix and a days
        // suffix.
        endTime.setText("活动剩余:" + bean.getRemainDays() + "天");

        infoContent.setText(bean.getSpContent());

        // Width is forced to fill the parent and height to wrap, so the container grows with the
        // images added below.
        ViewGroup.LayoutParams lp = viewGroup.getLayoutParams();
        lp.width  = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewGroup.setLayoutParams(lp);

        if (!TextUtils.isEmpty(bean.getSpImgs())) {
            String mImgPaths = bean.getSpImgs();
            // spImgs is a comma-separated list of URLs, and each entry loses everything from its
            // first "?". For example, "a.jpg?w=1,b.png" loads "a.jpg" and "b.png". An empty entry
            // between two commas still gets an ImageView.
            String[] imgPaths = mImgPaths.split(",");
            String realPath;
            for (int i = 0; i < imgPaths.length; i++) {
                realPath = imgPaths[i].split("\\?")[0];
                ImageView imageView = new ImageView(this);
                // adjustViewBounds together with the max sizes keeps each image's aspect ratio
                // while capping it at 1000 by 2000 pixels.
                imageView.setAdjustViewBounds(true);
                imageView.setMaxHeight(2000);
                imageView.setMaxWidth(1000);
                if (context != null && !context.isFinishing()){
                    Glide.with(context).load(realPath).placeholder(R.drawable.comm_place_holder).into(imageView);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each image gets a 10-pixel margin on every side.
                params.setMargins(10, 10, 10, 10);
                imageView.setLayoutParams(params);
                viewGroup.addView(imageView);
            }
        }

        // getShareData must run first: shareInfo captures the current shareInfo string in its
        // click listener, so reversing the order would hand the listener null or an older value.
        getShareData();
        shareInfo(shareInfo);
    }

    /**
     * id, title and content come from the store name and the promotion text, while the share link
     * ends with the promotion's spId.
     */
    public void getShareData(){
        Map map = new HashMap();
        map.put("id",data.getBusinessId());
        map.put("title", data.getBusinessName());
        map.put("content",data.getSpContent());
        String url = "http://share.example/app/salesinfor/details?id="+data.getSpId();
        map.put("url",url);
        JSONObject jsonObject = new JSONObject(map);
        shareInfo = jsonObject.toString();
    }

    public void shareInfo(final String infoData) {
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu(infoData);
            }
        });
    }

    /**
     * Gson turns the JSON from getShareData back into a ProductShareBean. The web card uses its
     * url, title and content with a fixed logo image.
     */
    private void showShareMenu(String data) {
        Gson gson = new Gson();
        Type entityType = new TypeToken<ProductShareBean>() {}.getType();
        ProductShareBean shareBean = gson.fromJson(data, entityType);

        UMWeb web = new UMWeb(shareBean.getUrl(), shareBean.getTitle(), shareBean.getContent(),
                new UMImage(this, R.drawable.comm_share_logo));

        //分享面板
        new ShareAction(context)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Platforms map to share types WEIXIN 1, WEIXIN_CIRCLE 2, QQ 4 and QZONE
                        // 5. The success toast shows for any platform, even one outside this list.
                        if(share_media == SHARE_MEDIA.WEIXIN) {
                            saveShareRecord(1);
                        }else if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            saveShareRecord(2);
                        }else if(share_media == SHARE_MEDIA.QQ) {
                            saveShareRecord(4);
                        }else if(share_media == SHARE_MEDIA.QZONE){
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
     * Reports the share without waiting for an answer; every callback is empty, so a failed save
     * shows nothing. The local service and userId hide the fields of the same names, and the
     * record uses the store id from data.
     */
    private void saveShareRecord(int shareType){
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        String userId = PreferencesUtils.getString("user_name");
        Call<GResponse> call = service.saveShareRecord(userId,data.getBusinessId(),shareType);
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
     * Request code 11 is matched in onActivityResult, which reloads the comments when the comment
     * screen returns RESULT_OK.
     */
    public void infoComment(){
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InfoCommentActivity.class);
                intent.putExtra("infoId", infoId);
                intent.putExtra("myId", userId);
                startActivityForResult(intent, 11);
            }
        });
    }

    /**
     * Reloads from page 1. A non-empty page replaces infoDataList and installs a new adapter. An
     * empty page leaves the current list, adapter and no-comment label as they were.
     */
    public void getComment() {
        page = 1;
        Call<GResponse<List<InfoCommentBean>>> call = service2.getInfoComment(infoId, "", "", page);
        call.enqueue(new GCallBack<GResponse<List<InfoCommentBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<InfoCommentBean>>> call, GResponse<List<InfoCommentBean>> result) {
                List<InfoCommentBean> list = result.getData();
                if (!ListUtils.isEmpty(list)) {
                    noComment.setVisibility(View.GONE);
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
        });
    }

    /**
     * Pulling down only ends the refresh animation without fetching; comments are reloaded only
     * through getComment.
     */
    public void refreshData() {
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                pullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                // Asks for the page after the last one shown. finishLoadMore runs right after
                // enqueue, so the loading indicator stops before the answer arrives.
                Call<GResponse<List<InfoCommentBean>>> call =  service2.getInfoComment(infoId, "", "", page + 1);
                call.enqueue(new GCallBack<GResponse<List<InfoCommentBean>>>() {
                    @Override
                    public void onSuccessed(Call<GResponse<List<InfoCommentBean>>> call, GResponse<List<InfoCommentBean>> result) {
                        List<InfoCommentBean> list = result.getData();
                        if (!ListUtils.isEmpty(list)) {
                            // page moves on only when items came back, so after an empty or failed
                            // answer the next pull asks for the same page. Example: with page 1
                            // shown, a pull asks for page 2; a non-empty reply sets page to 2, and
                            // the next pull asks for page 3.
                            page++;
                            // Covers the case where the first page was empty and no adapter exists
                            // yet. Otherwise the new items are appended to the list the adapter
                            // already holds.
                            if (infoDataList == null || myAdapter == null) {
                                noComment.setVisibility(View.GONE);
                                infoDataList = list;
                                myAdapter = new InfoDetailsCommentAdapter(context, infoDataList);
                                listView.setAdapter(myAdapter);
                            } else {
                                infoDataList.addAll(list);
                            }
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
                });
                pullToRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 11){
            if(resultCode == RESULT_OK){
                getComment();
            }
        }
    }

    /**
     * Fills activityCatMap with codes "1" to "6", each mapped to a category label; repeated calls
     * overwrite the same keys.
     */
    public void activityCat(){
        String[][] stores = new String[][]{
                new String[]{"1","满减"},
                new String[]{"2","折扣"},
                new String[]{"3","抽奖"},
                new String[]{"4","免费"},
                new String[]{"5","特价"},
                new String[]{"6","其它"},
        };

        for(int i=0; i< stores.length;i++){
            String[] item = stores[i];
            activityCatMap.put(item[0],item[1]);
        }
    }
}
