/*
 * Runs the screen where a user writes a post with a title, body, contact fields and at least one
 * picture, and adds optional paid services. Submitting first checks the form, then fetches an
 * upload token and uploads the chosen images to Qiniu one at a time. Once every image is uploaded,
 * it sends the post with the image keys and the latest Baidu location fix. A post with a zero fee
 * total opens its detail screen. Otherwise the fee breakdown is sent to the pay service, and the
 * returned parameters launch a WeChat payment. Fees live in four parallel slots in `fees` and
 * `feeData`, which the service screens fill through `onActivityResult`.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sellerix.app.EaseApplication;
import org.sellerix.app.R;
import org.sellerix.app.bean.CityInforBean;
import org.sellerix.app.bean.WechatPayBean;
import org.sellerix.app.databinding.ActivityPostInformationBinding;
import org.sellerix.app.service.PayService;
import org.sellerix.app.service.UserService;
import org.sellerix.app.service.response.PostInformationResponse;
import org.sellerix.app.view.adapter.PostImageSelectorAdapter;
import org.sellerix.app.widget.FixGridLayoutManager;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.GCommonTitleBar;
import org.sellerix.widget.multiimageselector.utils.GridSpacingItemDecoration;
import org.sellerix.widget.multiimageselector.utils.ScreenUtils;
import org.sellerix.widget.multiimageselector.view.ImageSelectorActivity;

import retrofit2.Call;

/**
 * Most fields are shared between UI callbacks and asynchronous network, upload and location
 * callbacks, so their values depend on which callback has run last.
 */
public class PostInformationActivity extends GBaseActivity<ActivityPostInformationBinding> {

    /**
     * This key carries the category id used both for the publish call and for the upload-token
     * request.
     */
    private static final String EXTRA_CATID = "catid";

    /**
     * Only catid is set here. When the screen is started this way, the fee, cityId, areaId and
     * streetId extras are absent, so the base fee stays 0 and areaId and streetId are sent as
     * empty strings.
     */
    public static void to(Activity activity, String catid) {
        Intent intent = new Intent(activity, PostInformationActivity.class);
        intent.putExtra(EXTRA_CATID, catid);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_post_information;
    }

    private PostImageSelectorAdapter imageSelectorAdapter;
    private LocationClient client;
    /**
     * Holds the latest fix from the location listener, and stays null until the first fix arrives.
     */
    private BDLocation location;
    /**
     * Collects the Qiniu keys of uploaded images in upload order. It is rebuilt on every
     * submission.
     */
    private List<String> qiniuImageList;
    ArrayList<String> images = new ArrayList<>();
    Intent returnData = null;
    /**
     * Holds one JSON string per fee slot, using the same index as `fees`. A slot stays null until
     * that service is chosen.
     */
    String[] feeData = new String[4];
    /**
     * Holds the sum of `fees` in hundredths of a yuan. A value of zero makes a successful publish
     * skip payment.
     */
    Integer totalFee = 0;
    /**
     * Holds fees in hundredths of a yuan. Slot 0 is the base fee, 1 is the area service, 2 is
     * repack and 3 is top.
     */
    Integer fees[]={0,0,0,0};
    Integer baseFee = 0;
    /**
     * Holds the cities from `getSameAreaCity`. It stays null until that response arrives and is
     * handed to the area-service screen.
     */
    List<CityInforBean> beanList;
    private IWXAPI api;
    /**
     * This Retrofit service backs both the same-area city lookup and the WeChat pay-parameter
     * request.
     */
    PayService service2;
    String userId;
    String catId, cityId;
    String streetId;
    String areaId;
    String body;

    @Override
    protected void initView(View contentView) {
        oBinding.tbarPostInformation.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only the left title-bar button is handled, and it acts like the system back key.
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                }
            }
        });
        oBinding.etPostInformationContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the current body length against 500. For example, 37
                // characters display as "37/500".
                oBinding.tvPostInformationContentCount.setText(new StringBuilder()
                        .append(editable.length()).append("/500"));
            }
        });
        oBinding.btnPostInformationSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit chain starts only when `checkEmpty` passes. Each later step then
                // starts the next one from its own callback.
                if (checkEmpty()) {
                    getUploadFileToken();
                }
            }
        });

        oBinding.rvPostInformationImage.setHasFixedSize(true);
        // The image grid has four columns with 2dp spacing, matching the span count given to the
        // layout manager.
        oBinding.rvPostInformationImage.addItemDecoration(new GridSpacingItemDecoration(4,
                ScreenUtils.dip2px(this, 2), false));
        FixGridLayoutManager layoutManager = new FixGridLayoutManager(this, 4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        oBinding.rvPostInformationImage.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        // The user name is read from preferences and sent as the user id for both publishing and
        // payment.
        userId = PreferencesUtils.getString("user_name");
        catId = getIntent().getStringExtra(EXTRA_CATID);
        // The preferred city falls back to "1" when no value is stored. `submitPublish` may later
        // replace it with the cityId extra.
        cityId = PreferencesUtils.getString("city_id","1");
        body = context.getString(R.string.info_body);
        // This must be assigned before `getSameAreaCity` runs below, because that method uses
        // `service2` straight away.
        service2 = RetrofitManagerWechat.getInstance().getService(PayService.class);
        imageSelectorAdapter = new PostImageSelectorAdapter(this, 8,
                new PostImageSelectorAdapter.OnAddPhotoListener() {
                    @Override
                    public void addPhoto() {
                        // The picker opens only when both storage and camera permissions are
                        // already granted. Otherwise both are requested together.
                        if (ContextCompat.checkSelfPermission(PostInformationActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(PostInformationActivity.this,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            ImageSelectorActivity.Param params = new ImageSelectorActivity.Param();
                            params.setEnableCrop(true);
                            params.setMode(ImageSelectorActivity.MODE_SINGLE);
                            params.setEnablePreview(true);
                            params.setShow(true);
                            params.setWidthRatio(0);
                            params.setHeightRatio(0);
                            params.setMaxImageSize(500);
                            // The picker returns through `onActivityResult` under
                            // `ImageSelectorActivity.REQUEST_IMAGE`.
                            ImageSelectorActivity.start(context, params);
                        } else {
                            // Request code 1 is the case that `onRequestPermissionsResult` matches
                            // to reopen the picker.
                            ActivityCompat.requestPermissions(PostInformationActivity.this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 1);
                        }
                    }
                });
        oBinding.rvPostInformationImage.setAdapter(imageSelectorAdapter);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("gcj02"); // 设置坐标类型
        option.setScanSpan(30000); // 30秒，发起定位请求的间隔
        option.setAddrType("all");
        // The client is only configured here. `onResume` starts it and `onPause` stops it.
        client = new LocationClient(this, option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Each fix overwrites the previous one, so publishing uses whichever fix arrived
                // most recently.
                location = bdLocation;
            }
        });
        // The city lookup is asynchronous, so `beanList` may still be null if the area service is
        // tapped very early.
        getSameAreaCity();
        baseFeeService();
        incrementService();
    }
    /**
     * Reads the base fee in whole yuan from the fee extra, defaulting to 0. It fills slot 0 of
     * `fees` and `feeData` and refreshes both labels.
     */
    public void baseFeeService(){
        Intent intent = getIntent();
        if(intent.hasExtra("fee")){
            baseFee = intent.getIntExtra("fee",0);
        }
        // Converts yuan to hundredths of a yuan, so a fee extra of 5 stores 500 in slot 0.
        fees[0]=baseFee*100;
        feeCal();
        oBinding.baseServiceFee.setText(baseFee+"元");
        // The total is shown in whole yuan using integer division. For example, a total of 750
        // displays as "7元".
        oBinding.wholeFee.setText(totalFee/100+"元");
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("action", 4);
        map.put("totalAmount", baseFee*100);
        try {
            // The map's string form is parsed into a JSON object, so slot 0 ends up holding a JSON
            // text with action 4 and the amount in hundredths.
            JSONObject jsonObject = new JSONObject(map.toString());
            feeData[0] = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Wires the three paid-service rows to their screens using request codes 2, 3 and 4. Each
     * result fills the matching fee slot in `onActivityResult`.
     */
    public void incrementService(){
        oBinding.areaService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(context, AreaServiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cityList", (Serializable) beanList);
                intent1.putExtras(bundle);
                startActivityForResult(intent1,2);
            }
        });
        oBinding.repackService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(context, RepackServiceActivity.class);
                startActivityForResult(intent1,3);
            }
        });
        oBinding.topService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(context, TopServiceActivity.class);
                startActivityForResult(intent1,4);
            }
        });
    }

    @Override
    public void onResume() {
        if (client != null) {
            client.start();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (client != null) {
            client.stop();
        }
        super.onPause();
    }

    /**
     * Recomputes the total from scratch on every call, so a service chosen again replaces its slot
     * instead of adding to it.
     */
    public void feeCal(){
        totalFee = 0;
        for(int i = 0;i<fees.length;i++){
            totalFee += fees[i];
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 2, 3 and 4 map to fee slots 1, 2 and 3. Each slot is overwritten only when
        // the result is RESULT_OK, so a cancelled screen keeps the earlier choice.
        switch(requestCode){
            case 2:
                if (resultCode==RESULT_OK){
                    // The service screen returns its own JSON for the pay request and its fee
                    // already in hundredths of a yuan.
                    feeData[1] = data.getStringExtra("data");
                    Integer fee = data.getIntExtra("fee",0);
                    fees[1] =fee;
                    feeCal();
                    // A returned fee of 250 displays as "2元", while the total below still adds the
                    // full 250.
                    oBinding.areaServiceFee.setText(fee/100+"元");
                    oBinding.wholeFee.setText(totalFee/100+"元");
                }
                break;
            case 3:
                if (resultCode==RESULT_OK) {
                    feeData[2] = data.getStringExtra("data");
                    Integer fee = data.getIntExtra("fee",0);
                    fees[2] =fee;
                    feeCal();
                    oBinding.repackServiceFee.setText(fee/100+"元");
                    oBinding.wholeFee.setText(totalFee/100+"元");
                }
                break;
            case 4:
                if (resultCode==RESULT_OK) {
                    feeData[3] = data.getStringExtra("data");
                    Integer fee = data.getIntExtra("fee",0);
                    fees[3] =fee;
                    feeCal();
                    oBinding.topServiceFee.setText(fee/100+"元");
                    oBinding.wholeFee.setText(totalFee/100+"元");
                }
                break;
            case ImageSelectorActivity.REQUEST_IMAGE:
                returnData = data;
                if (resultCode==RESULT_OK) {
                    // The picker runs in single mode, so only the first returned path is added to
                    // the grid.
                    images = (ArrayList<String>) data.getSerializableExtra("outputList");
                    if (!ListUtils.isEmpty(images)) {
                        imageSelectorAdapter.addItem(images.get(0));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Both entries are checked because exactly two permissions were requested under
                // code 1. Denying either one shows the refusal toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    ImageSelectorActivity.Param params = new ImageSelectorActivity.Param();
                    params.setEnableCrop(true);
                    params.setMode(ImageSelectorActivity.MODE_SINGLE);
                    params.setEnablePreview(true);
                    params.setShow(true);
                    params.setWidthRatio(0);
                    params.setHeightRatio(0);
                    params.setMaxImageSize(500);
                    ImageSelectorActivity.start(context, params);
                } else {
                    Toast.makeText(this, "拒绝权限申请，您将不能使用此功能！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks title, then body, then images, and stops at the first failure with a matching toast.
     * Contact, mobile and address are not checked.
     */
    private boolean checkEmpty() {
        final String title = oBinding.etPostInformationTitle.getText().toString();
        boolean result = true;
        if (TextUtils.isEmpty(title)) {
            result = false;
            showToast("标题不能为空");
            return result;
        }

        String content = oBinding.etPostInformationContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            result = false;
            showToast("正文不能为空");
            return result;
        }

        List<String> imageUrlList = imageSelectorAdapter.getItems();
        // An empty grid is rejected here, which also guarantees that `uploadSingleImageToQiniu`
        // can read position 0.
        if (imageUrlList.size() == 0) {
            result = false;
            showToast("请选择至少一张图片");
            return result;
        }

        return result;
    }

    private void getUploadFileToken() {
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        Call<GResponse<String>> call = service
                .getQiNiuUploadToken(getIntent().getStringExtra(EXTRA_CATID));
        call.enqueue(new GCallBack<GResponse<String>>() {
            @Override
            public void onSuccessed(Call<GResponse<String>> call,
                                    GResponse<String> result) {
                String token = result.getData();
                // The token is reused for every image in this submission.
                uploadImageToQiniu(token);
            }

            @Override
            public void onError(int code, String message) {
                showToast("图片上传失败，请重试");
            }

            @Override
            public void onFailed(Throwable t) {
                showToast("图片上传失败，请重试");
            }
        });
    }

    /**
     * 上传照片到七牛服务器
     *
     * @param token 上传凭证
     */
    private void uploadImageToQiniu(String token) {
        // The dialog stays up through all uploads. It is dismissed only on an upload failure or in
        // the publish callbacks.
        showProgressDialog("图片上传中...");
        // A fresh list means keys from an earlier failed attempt are never sent again.
        qiniuImageList = new LinkedList<>();
        final List<String> imageList = imageSelectorAdapter.getItems();
        uploadSingleImageToQiniu(imageList, 0, token);
    }

    /**
     * 递归上传第position张图片
     */
    private void uploadSingleImageToQiniu(final List<String> imagePathList,
                                          final int position, final String token) {
        String[] temp = imagePathList.get(position).split("/");
        // The key puts the upload time and position before the file name. For example,
        // "/sdcard/x/a.jpg" at position 0 becomes "/attachment/information/<millis>_0_a.jpg", so
        // two images with the same name get different keys.
        String key = "/attachment/information/"
                + System.currentTimeMillis() + "_" + position + "_"
                + temp[temp.length - 1];
        // The position is copied into a final local so the anonymous completion handler can read
        // it.
        final int currentPosition = position;
        EaseApplication.instance.getUploadManager().put(
                imagePathList.get(currentPosition), key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                            JSONObject response) {
                        if (info.isOK()) {
                            // The key stored is the one the completion callback reports, and it is
                            // appended before the next upload starts.
                            qiniuImageList.add(key);

                            // With three images, positions 0 and 1 each start the next upload, and
                            // position 2 triggers the publish call with all three keys.
                            if (currentPosition == imagePathList.size() - 1) {
                                // 所有图片上传完毕，开始提交
                                submitPublish(qiniuImageList);
                            } else {
                                uploadSingleImageToQiniu(imagePathList,
                                        currentPosition + 1, token);
                            }
                        } else {
                            // 上传失败
                            dismissProgressDialog();
                            // A failure ends the chain at this image, and the images after it are
                            // not uploaded.
                            showToast("图片上传失败，请重试");
                        }
                    }
                }, null);
    }

    /**
     * 图片上传完成，提交发布
     */
    private void submitPublish(List<String> imagePathList) {
        // The form fields are read again at publish time, so edits made during the uploads are
        // included.
        String title = oBinding.etPostInformationTitle.getText().toString();
        String content = oBinding.etPostInformationContent.getText().toString();
        String contacter = oBinding.etPostInformationContact.getText().toString();
        String mobile = oBinding.etPostInformationMobile.getText().toString();
        String address = oBinding.etPostInformationAddress.getText().toString();
        // The cityId, areaId and streetId extras override the preferred city. Without them, area
        // and street are sent as empty strings.
        if(getIntent().hasExtra("cityId")){
            cityId = getIntent().getStringExtra("cityId");
            areaId = getIntent().getStringExtra("areaId");
            streetId = getIntent().getStringExtra("streetId");
        }else {
            areaId = "";
            streetId = "";
        }
        StringBuffer imagePaths = new StringBuffer();
        // Joins the keys with commas and no trailing separator. For example, ["a","b"] becomes
        // "a,b".
        for (int i = 0; i < imagePathList.size(); i++) {
            if (i == 0) {
                imagePaths.append(imagePathList.get(i));
            } else {
                imagePaths.append(","
                        + imagePathList.get(i));
            }
        }
        showProgressDialog();

        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        Call<GResponse<PostInformationResponse>> call;
        // When no location fix has arrived yet, 0.0 is sent for both latitude and longitude.
        if(location != null){
            call = service.publishRichInformation(userId,catId,cityId,areaId
                    ,streetId,title,content,location.getLatitude(),location.getLongitude(),address,mobile,contacter,imagePaths.toString());
        }else {
            call = service.publishRichInformation(userId,catId,cityId,areaId
                    ,streetId,title,content,0.0,0.0,address,mobile,contacter,imagePaths.toString());
        }
        call.enqueue(new GCallBack<GResponse<PostInformationResponse>>() {
            @Override
            public void onSuccessed(Call<GResponse<PostInformationResponse>> call, GResponse<PostInformationResponse> result) {
                // A zero total opens the new post's detail screen. Any other total starts payment
                // with the new post id.
                if(totalFee == 0){
                    Intent intent = new Intent(PostInformationActivity.this, InfoDetailsActivity.class);
                    String id = result.getData().getId();
                    intent.putExtra("id", id);
                    startActivity(intent);
                }else {
                    getWechatParam(result.getData().getId());
                }
                dismissProgressDialog();
                // The screen finishes right after the pay request is queued, so the pay callback
                // runs after `finish()`.
                finish();
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                showToast(message);
            }

            @Override
            public void onFailed(Throwable t) {
                dismissProgressDialog();
                showToast(R.string.comm_requesting_failed);
            }
        });
    }

    /**
     * Builds the fee breakdown as a JSON array and asks the pay service for WeChat parameters for
     * this post, then launches the payment.
     */
    public void getWechatParam(String infoId){

        String payType = "charge";
        String amount = totalFee.toString();
        JSONArray array =new JSONArray();
        // Null slots are skipped. If only the base fee was set, the array holds a single object.
        for(int i = 0;i<feeData.length;i++){
            if(feeData[i]!=null) {
                try {
                    JSONObject obj = new JSONObject(feeData[i]);
                    array.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String value = "";
        if(array!=null){
            value =array.toString();
        }

        // The amount is the total in hundredths of a yuan, sent as a decimal string.
        Call<GSResponse2<WechatPayBean>> call = service2.getWechatPayParam(userId,infoId,payType,value,body,amount);

        call.enqueue(new GCallBack2<GSResponse2<WechatPayBean>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<WechatPayBean>> call, GSResponse2<WechatPayBean> result) {
                WechatPayBean bean = result.getData();
                // The order number is written to the "data" preferences before WeChat is opened,
                // so it remains stored after the payment screen takes over.
                SharedPreferences.Editor editor = getSharedPreferences("data", 0).edit();
                editor.putString("outTradeNo",bean.getOut_trade_no());
                editor.apply();
                toWechat(bean);
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context,R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context,R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getSameAreaCity(){
        // The lookup uses the city id read in `initData`, not an id supplied later through intent
        // extras.
        Call<GSResponse2<List<CityInforBean>>> call = service2.getSameAreaCity(cityId);
        call.enqueue(new GCallBack2<GSResponse2<List<CityInforBean>>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<List<CityInforBean>>> call, GSResponse2<List<CityInforBean>> result) {
                // Stores the response data as-is, and it is passed unchanged to the area-service
                // screen.
                beanList = result.getData();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context,R.string.comm_requesting_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void toWechat(WechatPayBean bean){
        // Copies each server-signed field from the bean into the request without change.
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId =bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp =bean.getTimestamp();
        req.packageValue = bean.getPackages();
        req.sign = bean.getSign();
        req.extData="app data"; // optional
        // The API object is created with the app id from the bean but registered with the constant
        // app id before the request is sent.
        api = WXAPIFactory.createWXAPI(this, bean.getAppid());
        final String WXAppid = "WECHAT_APP_ID_PLACEHOLDER";//正式应用微信APPID
        api.registerApp(WXAppid);
        api.sendReq(req);
    }

}
