/*
 * Collects a merchant's store application and submits it. The application holds industry type,
 * contact details, area, address with coordinates, keywords, introduction and at least two photos.
 * On creation it starts a location client whose fixes fill the address field, wires the pickers
 * for area, map location and photos, and asks the server for the current city's registration fee,
 * which sets isNeedFee and amount. Submitting runs checkEmpty, fetches an upload token, uploads
 * the photos one after another to Qiniu, then posts the form with the resulting storage keys. When
 * the fee response called for payment, the returned data is used to request WeChat pay parameters,
 * whose trade number is saved to preferences before the payment request is sent.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.sellerix.app.EaseApplication;
import org.sellerix.app.R;
import org.sellerix.app.bean.WechatPayBean;
import org.sellerix.app.service.PayService;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.adapter.MySpinnerAdapter;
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
import org.sellerix.library.utils.ScreenUtils;
import org.sellerix.widget.dialog.MaterialDialog;
import org.sellerix.widget.multiimageselector.utils.GridSpacingItemDecoration;
import org.sellerix.widget.multiimageselector.view.ImageSelectorActivity;

import retrofit2.Call;

/*
* 店铺申请入口
* */
public class StoreRegisterActivity extends AppCompatActivity{
    /*选择框信息*/
    Spinner spinner;
    /**
     * Each entry is a map with keys id, typeName and typeOrder, filled by setSpinner; the first
     * entry is the "choose a type" placeholder with id "0".
     */
    List<Map> industryList=new ArrayList<>();  /*行业分类*/
    MySpinnerAdapter adapter;

    /*文本框信息*/
    EditText name;  /*商家名称*/
    EditText contactWho;    /*联系人名字*/
    EditText phone; /*联系电话*/
    EditText scope; /*经营范围*/
    TextView area;  /*商家区域*/
    EditText address;   /*详细地址*/
    EditText keywords;   /*关键字*/
    EditText introduce; /*商家介绍*/
    TextView location;  /*定位地址*/
    TextView count; /*字数限制提示*/
    TextView priceDesc; //提交注册的时候，会判断当前城市是否是免费，如果不是免费，需要支付一定金额，才能进行注册

    Activity context;

    /**
     * Holds townId and villageId from the area picker; submitPublish sends "" for a key that was
     * never set.
     */
    Map areaMap=new HashMap<>();    /*商家区域*/

    /*图片信息*/
    RecyclerView images;
    PostImageSelectorAdapter imageSelectorAdapter;

    /*提交按钮*/
    Button submit;
    /**
     * Storage keys of uploaded images in upload order; recreated at the start of each upload run,
     * so keys from a failed earlier run are not carried into the next.
     */
    List<String> qiniuImageList;
    /**
     * Only one progress dialog is kept at a time; showing a new one dismisses the previous one if
     * it is still visible.
     */
    private MaterialDialog mProgrossDialog;


    /*定位信息*/
    private LocationClient client;
    private MyLocationListener listener;
    private BDLocation locationSite;
    /**
     * Latitude and longitude as strings, set only from the map location picker result, never from
     * the background location fixes; they stay null until then, which checkEmpty rejects.
     */
    private String mLatitude;
    private String mLongitude;

    /*微信支付*/
    PayService service;
    private IWXAPI api;

    /*支付金额信息*/
    /*设置默认是需要支付金额（vip城市的默认值）*/
    LinearLayout feeLayout;
    TextView registerFee;
    /**
     * Stays null until the fee response parses far enough; while payment is needed, the submit
     * handler refuses to continue as long as this is null.
     */
    Integer amount; //支付金额
    /**
     * Starts true, so until the fee response reports a free city the form is treated as paid; a
     * failed fee request therefore leaves submission blocked by the amount check.
     */
    boolean isNeedFee=true;// 默认是需要支付的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The location listener is registered and the client started before the layout is set. Its
        // callback writes into the address field; the fix arrives after onCreate has assigned it.
        client = new LocationClient(getApplicationContext());
        listener = new MyLocationListener();
        client.registerLocationListener(listener);
        client.start();

        setContentView(R.layout.activity_store_register);
        // Kept for toasts, intents and permission calls made from anonymous listeners.
        context=this;
        ImageView back= (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //业务选项板
        spinner= (Spinner) findViewById(R.id.business_spinner);
        name= (EditText) findViewById(R.id.business_name);
        contactWho= (EditText) findViewById(R.id.contact_who);
        phone= (EditText) findViewById(R.id.business_phone);
        scope= (EditText) findViewById(R.id.business_scope);
        keywords= (EditText) findViewById(R.id.business_keywords);
        area= (TextView) findViewById(R.id.business_area);
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBusinessArea();
            }
        });
        priceDesc= (TextView) findViewById(R.id.price_desc);
        address= (EditText) findViewById(R.id.business_address);
        location= (TextView) findViewById(R.id.business_location);
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*定位*/
                Intent intent=new Intent(StoreRegisterActivity.this,MyLocationActivity.class);
                // Request code 2 is handled in onActivityResult, which fills the address field and
                // both coordinates.
                startActivityForResult(intent,2);
            }
        });

        //业务介绍
        introduce= (EditText) findViewById(R.id.business_introduce);
        introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The outer field is named explicitly because the callback-free parameter name
                // count in the other methods shadows it; the field is assigned a few lines below,
                // still inside onCreate, so it is set before the user can type.
                StoreRegisterActivity.this.count.setText(s.length()+"/300");
            }
        });
        count= (TextView) findViewById(R.id.business_introduce_count);
        count.setVisibility(View.GONE);
        //业务图片
        images= (RecyclerView) findViewById(R.id.business_image);
        images.setHasFixedSize(true);
        images.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 2),false));
        //设置LayoutManager为GridLayoutManager
        FixGridLayoutManager layoutManager=new FixGridLayoutManager(this,4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        images.setLayoutManager(layoutManager);

        imageSelectorAdapter=new PostImageSelectorAdapter(this, 8, new PostImageSelectorAdapter
                .OnAddPhotoListener() {
            @Override
            public void addPhoto() {
                // Both storage and camera must already be granted; otherwise both are requested
                // under code 1, and onRequestPermissionsResult opens the same selector once they
                // are granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission
                                .CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // Single-image mode with crop and preview, so each pick adds one image,
                    // delivered under ImageSelectorActivity.REQUEST_IMAGE.
                    ImageSelectorActivity.Param param = new ImageSelectorActivity.Param();
                    param.setEnableCrop(true);
                    param.setMode(ImageSelectorActivity.MODE_SINGLE);
                    param.setEnablePreview(true);
                    param.setShow(true);
                    /*设置显示宽高比*/
                    param.setWidthRatio(0);
                    param.setHeightRatio(0);
                    //设置最大图片的输出大小
                    param.setMaxImageSize(500);
                    ImageSelectorActivity.start(context, param);
                } else {
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                }
            }
        });
        images.setAdapter(imageSelectorAdapter);

        //提交按钮
        submit= (Button) findViewById(R.id.business_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkEmpty shows its own message for the first failing field, so nothing else is
                // shown when it returns false.
                boolean isPass=checkEmpty();
                // A city that needs payment cannot submit until the fee request has set amount,
                // since getParam builds the fee string from it; checkEmpty runs first so its field
                // messages take priority.
                if (isPass && isNeedFee && amount == null){
                    toast("获取数据失败，请返回重试");
                    return;
                }
                if (isPass){
                    //填写内容无误，所以提交
                    getUploadFileToken();
                }
            }
        });

        //收费处
        feeLayout= (LinearLayout) findViewById(R.id.register_fee_layout);
        registerFee= (TextView) findViewById(R.id.register_fee);

        // This PayService instance serves the fee lookup, the store registration and the payment
        // parameter request.
        service= RetrofitManagerWechat.getInstance().getService(PayService.class);
        /*获取行业分类选项*/
        setSpinner();
        /*获取费用*/
        getRegisterFee();

    }

    /*获取行业分类*/
    public void setSpinner(){
        // Each row is {id, display name}; the id is stored both as id and as typeOrder, and
        // typeOrder is the value submitPublish sends.
        String[][] stores={
                {"0","请选择商家类型"},
                {"1","餐饮美食"},
                {"2","购物天地"},
                {"3","生活服务"},
                {"4","教育培训"},
                {"5","休闲娱乐"},
                {"6","家居建材"},
                {"7","旅游酒店"},
                {"8","婚庆摄影"},
                {"9","商务服务"},
                {"10","其他商家"},
        };
        //初始化数据
        for(int i=0;i<stores.length;i++){
            String[] item=stores[i];
            Map tMap=new HashMap();
            tMap.put("id",item[0]);
            tMap.put("typeName",item[1]);
            tMap.put("typeOrder",item[0]);
            industryList.add(tMap);
        }
        adapter=new MySpinnerAdapter(context,industryList);
        spinner.setAdapter(adapter);
        // Offsets the drop-down list below the spinner; called after the adapter is set.
        spinner.setDropDownVerticalOffset(130);
    }

    /*设置商家地址*/
    public void setBusinessArea(){
        Intent intent=new Intent(StoreRegisterActivity.this,BusinessAreaActivity.class);
        // Request code 1, handled in onActivityResult to store the town and village ids and show
        // their names.
        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the area picker, 2 the map location picker, and the image selector's
        // own code delivers photos; any result other than RESULT_OK leaves the current values
        // untouched.
        switch (requestCode){
            case 1:
                if(resultCode==RESULT_OK){
                    // Only the ids go into areaMap; the visible text joins the town and village
                    // names with a space.
                    areaMap.put("townId", data.getStringExtra("townId"));
                    areaMap.put("villageId", data.getStringExtra("villageId"));
                    area.setText(data.getStringExtra("townName")+" "+data.getStringExtra("villageName"));
                }
                break;
            case 2:
                if(resultCode==RESULT_OK){
                    String location= data.getStringExtra("location");
                    /*保存定位的经纬度*/
                    mLatitude = data.getStringExtra("mLatitude");
                    mLongitude = data.getStringExtra("mLongitude");
                    address.setText(location);
                }
                break;
            case ImageSelectorActivity.REQUEST_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The selector runs in single mode, so only the first output path is added; an
                    // empty or missing list adds nothing.
                    ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                    if (!ListUtils.isEmpty(images)) {
                        imageSelectorAdapter.addItem(images.get(0));
                    }
                }
                break;

        }
    }

    private void getUploadFileToken() {
        // Uses UserService from RetrofitManager here, while the form itself goes through the
        // PayService from RetrofitManagerWechat.
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        // A store has no listing category: the upload token is asked without one.
        Call<GResponse<String>> call = service.getQiNiuUploadToken(null);
        // On success the token drives the whole upload chain; on error or failure only a toast is
        // shown, since no progress dialog has been opened yet.
        call.enqueue(new GCallBack<GResponse<String>>() {

            @Override
            public void onSuccessed(Call<GResponse<String>> call, GResponse<String> result) {
                String token = result.getData();
                uploadImageToQiniu(token);
            }

            @Override
            public void onError(int code, String message) {
                toast("图片上传失败，请重试");
            }

            @Override
            public void onFailed(Throwable t) {
                toast("图片上传失败，请重试");
            }
        });
    }

    private void uploadImageToQiniu(String token) {
        showProgressDialog("图片上传中...");
        qiniuImageList=new LinkedList<>();
        // checkEmpty has already required at least two images, so position 0 exists when the chain
        // starts.
        List<String> imageList=imageSelectorAdapter.getItems();
        uploadSingleImageToQiniu(imageList, 0, token);
    }

    /**
     * Uploads one image and, from its completion handler, calls itself for the next position, so
     * uploads run strictly one after another and all share one token. After the last position
     * succeeds, the collected keys go to submitPublish; any failure stops the chain, closes the
     * dialog and shows a toast, leaving the partial key list until the next attempt replaces it.
     */
    private void uploadSingleImageToQiniu(final List<String> imagePathList, final int currentPosition, final
    String token) {
        // Splitting on "/" keeps only the file name; a path with no "/" is used whole.
        String[] temp=imagePathList.get(currentPosition).split("/");
        // The storage key is built from the last path segment, prefixed with the upload time and
        // position, for example "/sdcard/DCIM/a.jpg" becomes "/attachment/business/<time>_0_a.jpg",
        // so two images with the same file name in different folders get different keys.
        String key="/attachment/business/"+System.currentTimeMillis()+"_"+currentPosition+"_"+temp[temp.length-1];
        EaseApplication.instance.getUploadManager().put(imagePathList.get(currentPosition), key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // The key added is the one returned by the completion callback, kept in the
                    // same order as the local paths.
                    qiniuImageList.add(key);
                    if (currentPosition == imagePathList.size() - 1) {
                        submitPublish(qiniuImageList);
                    } else {
                        // next one
                        uploadSingleImageToQiniu(imagePathList, currentPosition + 1, token);
                    }
                } else {
                    dismissProgressDialog();
                    toast("图片上传失败，请重试");
                }
            }
        }, null);
    }

    //接下来需要调用接口，上传信息保存数据库
    private void submitPublish(List<String> imagePathList) {
        // The selected map's typeOrder, which setSpinner set equal to its id, becomes the industry
        // id sent to the server.
        Map select= (Map) spinner.getSelectedItem();
        String spinnerId= String.valueOf(select.get("typeOrder"));

        String bname=name.getText().toString();
        String bcontactWho=contactWho.getText().toString();
        String bphone=phone.getText().toString();
        String bscope=scope.getText().toString();
        String bkeywords=keywords.getText().toString();
        String baddress=address.getText().toString();
        // The area picked through BusinessAreaActivity, or "" when none was picked.
        String barea=area.getText().toString();
        String areaId=areaMap.containsKey("townId")?String.valueOf(areaMap.get("townId")):"";
        String streetId=areaMap.containsKey("villageId")?String.valueOf(areaMap.get("villageId")):"";
        String registerTime=getRegisterTime();
        String bintroduce=introduce.getText().toString();
        String userId= PreferencesUtils.getString("user_name");
        // cityId falls back to "1" when no city is stored; getRegisterFee uses the same fallback,
        // so the fee and the registration refer to the same city.
        String cityId=PreferencesUtils.getString("city_id","1");

        // The first uploaded key becomes the logo and the rest are joined with commas; for keys
        // [k0, k1, k2] this gives logoPath "k0" and imagePaths "k1,k2".
        StringBuffer imagePaths=new StringBuffer();
        String logoPath="";
        for (int i=0;i<imagePathList.size();i++){
            if(i==0){
                logoPath=imagePathList.get(i);
            }else if(i==1){
                imagePaths.append(imagePathList.get(i));
            }else{
                imagePaths.append(","+imagePathList.get(i));
            }
        }
        // This replaces the upload dialog that is still showing from uploadImageToQiniu.
        showProgressDialog("请求中……");
        // Missing coordinates are sent as "0"; checkEmpty already requires both before the upload
        // begins.
        if(TextUtils.isEmpty(mLatitude)){
            mLatitude = "0";
        }
        if(TextUtils.isEmpty(mLongitude)){
            mLongitude = "0";
        }
        Call<GSResponse2> call=service.storeRegister(spinnerId, bname, bcontactWho, bphone, bscope,
                barea,cityId,areaId,streetId, baddress,registerTime, userId,
                bkeywords, mLatitude, mLongitude, bintroduce,imagePaths.toString(),
                logoPath);
        call.enqueue(new GCallBack2<GSResponse2>() {
            @Override
            public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                // The form is cleared on any successful response, even when no data came back;
                // clearAll leaves the area, areaMap, coordinates and selected images as they were.
                clearAll();
                dismissProgressDialog();
                // The response data, turned into a string, is passed to getParam as the payment's
                // infoId when a fee is due; otherwise the user is sent to MyStoreActivity and this
                // screen closes.
                if(result.getData()!=null){
                    String data= (String) result.getData().toString();
                    /*如果不需要支付相应费用，则直接跳入成功页面*/
                    if(isNeedFee){
                        getParam(data);
                    }else{
                        toast("恭喜！贵店已成功入驻。");
                        Intent intent=new Intent(context,MyStoreActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                toast(message);
            }

            @Override
            public void onFailed(Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
                toast(getString(R.string.comm_requesting_failed));
            }
        });

    }

    /*微信支付业务逻辑*/
    public void getParam(String storeId){

        // The request uses pay type "shop", an empty value, the store body text and the fee as the
        // decimal text of amount, for example 100 becomes "100".
        String value="";
        String payType="shop";
        String infoId=storeId;
        String fee=""+amount;
        String userId=PreferencesUtils.getString("user_name");
        String body=context.getString(R.string.info_body_store);

        Call<GSResponse2<WechatPayBean>> call=service.getWechatPayParam(userId,infoId,payType,value,body,fee);

        call.enqueue(new GCallBack2<GSResponse2<WechatPayBean>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<WechatPayBean>> call, GSResponse2<WechatPayBean> result) {
                WechatPayBean bean=result.getData();
                /*保存订单号，以便查询订单状态*/
                SharedPreferences sharedPref = getSharedPreferences("data",context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("outTradeNo", bean.getOut_trade_no());
                editor.apply();
                toWechat(bean);
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, R.string.comm_requesting_failed,Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*唤醒原生微信支付*/
    public void toWechat(WechatPayBean bean) {
        // Copies each signed field from the server's response into the payment request unchanged.
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackages();
        req.sign = bean.getSign();
        req.extData = "app data"; // optional
        // The API object is created with the app id from the response, then registered with the
        // WXAppid constant before sendReq hands the request to WeChat.
        api = WXAPIFactory.createWXAPI(this, bean.getAppid());

        String WXAppid = "WECHAT_APP_ID";
        api.registerApp(WXAppid);
        //在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
        api.sendReq(req);
    }

    /*检查填写信息*/
    public boolean checkEmpty(){
        /*行业类型*/
        Long spinnerId=spinner.getSelectedItemId();

        // spinnerId is the item id reported by MySpinnerAdapter for the selection; an id of 0 is
        // taken as no type chosen. The boxed Long is unboxed for this comparison.
        if(spinnerId==0){
            toast("请选择商家类型！");
            return false;
        }
        /*商家名称*/
        String bname=name.getText().toString();
        if(TextUtils.isEmpty(bname)){
            toast("请填写商家名称！");
            return false;
        }
        /*联系人*/
        String bcontactWho=contactWho.getText().toString();
        if(TextUtils.isEmpty(bcontactWho)){
            toast("请填写联系人名字！");
            return false;
        }
        /*联系电话*/
        String bphone=phone.getText().toString();
        if(TextUtils.isEmpty(bphone)){
            toast("请填写联系电话！");
            return false;
        }else if(!(validPhoneNum("2",bphone)||validPhoneNum("1",bphone))){
            toast("请填写正确的电话号码!");
            return false;
        }

        /*所属类型*/
        String bscope=scope.getText().toString();
        if(TextUtils.isEmpty(bscope)){
            toast("请填写经营范围！");
            return false;
        }
        /*详细地址*/
        String baddress=address.getText().toString();
        if(TextUtils.isEmpty(baddress)){
            toast("请定位商家地址！");
            return false;
        }
        // Coordinates come only from the map location picker, so address text alone, such as text
        // set by a location fix, is not enough.
        if(mLatitude==null||mLongitude==null||TextUtils.isEmpty(mLatitude)||TextUtils.isEmpty(mLongitude)){
            toast("请点击定位，以获取经纬度！");
            return false;
        }
        /*关键字*/
        String bkeywords=keywords.getText().toString();
        if(TextUtils.isEmpty(bkeywords)){
            toast("请填写行业关键字，方便用户搜索到贵店！");
            return false;
        }

        /*商家介绍*/
        String bintroduce=introduce.getText().toString();
        if(TextUtils.isEmpty(bintroduce)){
            toast("商家介绍可让消费者更快了解您，不可为空！");
            return false;
        }

        List<String> imageUrlList=imageSelectorAdapter.getItems();
        // At least two images are needed, because submitPublish uses the first as the logo and the
        // rest as the image list.
        if(imageUrlList.size()==0||imageUrlList.size()==1){
            toast("请选择至少两张图片！");
            return false;
        }

        return true;
    }

    /*获取当前时间,以便存入数据库*/
    public String getRegisterTime(){
        // Formats the current moment with 24-hour time in the device's default time zone, as text
        // shaped like "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date=new Date();
        return sdf.format(date);
    }

    /*清除已填写的信息*/
    public void clearAll(){
        /*业务选项板*/
        spinner.setSelection(0);
        name.setText("");
        contactWho.setText("");
        phone.setText("");
        scope.setText("");
        address.setText("");
        keywords.setText("");
        /*业务介绍*/
        introduce.setText("");
    }

    /*获取商家注册费用，判断当前城市的费用，以及是否需要缴纳费用*/
    public void getRegisterFee(){
        // Uses the same city fallback of "1" as submitPublish.
        String cityId=PreferencesUtils.getString("city_id","1");
        Call<GSResponse2> call=service.getStoreRegisterFee(cityId);
        call.enqueue(new GCallBack2<GSResponse2>() {
            @Override
            public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                // data must parse as a JSON object with isvip, amount and desc; isvip is read
                // first, so if it is missing or the text fails to parse, amount stays null and
                // isNeedFee stays true, which blocks submission.
                String data= (String) result.getData().toString();
                try {
                    JSONObject object=new JSONObject(data);
                    Integer isvip=(Integer)object.getInt("isvip");
                    // amount is set for every city, free or not, before the branch.
                    amount=object.getInt("amount");
                    String desc= object.getString("desc");

                    // isvip 0 means free: the fee section is hidden and submit registers directly.
                    // Any other value shows amount and, if present, the description.
                    if(isvip==0){/*当前城市不需要缴纳相应费用，直接跳入成功提示页面*/
                        isNeedFee=false;
                        feeLayout.setVisibility(View.GONE);

                    }else{/*当前城市需要缴纳相应费用，点击提交的时候需要调微信支付功能*/
                        isNeedFee=true;
                        feeLayout.setVisibility(View.VISIBLE);

                        int price=amount;
                        registerFee.setText(price+"");
                        if(TextUtils.isEmpty(desc)){
                            priceDesc.setVisibility(View.GONE);
                        }else{
                            priceDesc.setVisibility(View.VISIBLE);
                            priceDesc.setText(desc);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                // On error or failure amount stays null and isNeedFee stays true, so a later
                // submit stops at the amount check.
                Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context,"获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void toast(String content){
        Toast.makeText(this,content, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Undoes the listener registration and client start made at the top of onCreate.
        client.unRegisterLocationListener(listener);
        client.stop();
        super.onDestroy();
    }

    /**------------------------------ progress dialog------------------------------*/
    protected void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }
    protected void showProgressDialog(int res, boolean canclable) {
        // The string resource is resolved only while the activity is not finishing.
        if (!isFinishing()) {
            showProgressDialog(getString(res), canclable);
        }
    }

    protected void showProgressDialog(String message, boolean canclable) {
        if (!isFinishing()) {
            if (mProgrossDialog != null && mProgrossDialog.isShowing()) {
                mProgrossDialog.dismiss();
            }
            // A new dialog is built on every call, non-cancelable unless canclable is true.
            mProgrossDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .content(message)
                    .cancelable(canclable)
                    .build();
            mProgrossDialog.show();
        }
    }


    protected void dismissProgressDialog() {
        // Dismissal is skipped once the activity is finishing.
        if (!isFinishing() && mProgrossDialog != null && mProgrossDialog.isShowing()) {
            mProgrossDialog.dismiss();
        }
    }

    /**验证电话号码*/
    public static boolean validPhoneNum(String checkType,String phoneNum){
        // flag stays false for any checkType other than "0", "1" or "2".
        boolean flag=false;
        // The trailing "?" makes this pattern also match an empty string, so every use of mobilePattern is
        // paired with a length-11 check.
        Pattern mobilePattern=Pattern.compile("^(((13[0-9]{1})|(14[0-9]{1})|(15[0-9]{1})|(16[0-9]{1})|(18[0-9]{1})|(17[0-9]{1})|(19[0-9]{1}))+\\d{8})?$");
        // The optional area code is 0 plus two or three digits and a hyphen, followed by a seven-
        // or eight-digit number not starting with 0; both "12345678" and "0571-1234567" match.
        Pattern landlinePattern=Pattern.compile("^(0[0-9]{2,3}\\-)?([1-9][0-9]{6,7})$");
        if("0".equals(checkType)){
            //手机
            System.out.println(phoneNum.length());
            if(phoneNum.length()==11){
                Matcher m=mobilePattern.matcher(phoneNum);
                flag=m.matches();
            }
        }else if("1".equals(checkType)){
            //座机
            if(phoneNum.length()<11 || phoneNum.length()>=16){
                return false;
            }else{
                Matcher m=landlinePattern.matcher(phoneNum);
                flag=m.matches();
            }
        }else if("2".equals(checkType)){
            //既可以是手机又可以是座机
            if((phoneNum.length()==11&&mobilePattern.matcher(phoneNum).matches())
                    ||(phoneNum.length()<16&&landlinePattern.matcher(phoneNum).matches())){
                flag=true;
            }else{
                return false;
            }
        }
        return flag;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Both results are read, matching the two permissions requested together under
                // code 1; the selector then opens with the same settings as the add-photo path.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED) {
                    ImageSelectorActivity.Param param = new ImageSelectorActivity.Param();
                    param.setEnableCrop(true);
                    param.setMode(ImageSelectorActivity.MODE_SINGLE);
                    param.setEnablePreview(true);
                    param.setShow(true);
                    /*设置显示宽高比*/
                    param.setWidthRatio(0);
                    param.setHeightRatio(0);
                    //设置最大图片的输出大小
                    param.setMaxImageSize(500);
                    ImageSelectorActivity.start(context, param);
                } else {
                    Toast.makeText(context, "拒绝权限申请，您将不能使用此功能！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Each fix replaces the address field text, including any text set from the map picker; it
     * does not touch mLatitude or mLongitude, so the picker is still needed to pass checkEmpty.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            //解析定位结果
            address.setText(bdLocation.getAddrStr());
        }
    }

}
