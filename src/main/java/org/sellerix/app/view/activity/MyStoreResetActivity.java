/*
 * Lets a store owner edit their existing store profile and save it back. On creation it loads the
 * store's current details, fills the form and image grid, and keeps the area ids and coordinates
 * in fields for later. Submit checks the form, then either saves at once when every image is
 * already hosted, or fetches a Qiniu upload token, uploads each new local image one at a time, and
 * then saves. The area picker, map picker and image selector return their results through
 * onActivityResult under request codes 1, 2 and the selector's own code. The progress dialog is
 * shared by the upload and save steps and is closed on every outcome except a token failure.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.sellerix.app.EaseApplication;
import org.sellerix.app.R;
import org.sellerix.app.bean.HomeStoreBean;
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

public class MyStoreResetActivity extends AppCompatActivity {
    /**
     * Rows backing the type spinner, built by setSpinner in id order 0 to 10, so a row's position
     * equals its id.
     */
    List<Map> industryList = new ArrayList<Map>();
    MySpinnerAdapter adapter;
    /**
     * Holds "townId" and "villageId", set from the loaded store and replaced when a new area is
     * picked; read only by submitPublish.
     */
    Map areaMap = new HashMap();
    Spinner spinner;
    EditText name;
    EditText contactWho;
    EditText phone;
    EditText scope;
    TextView area;
    EditText address;
    EditText keywords;
    EditText introduce;
    RecyclerView images;
    Button submit;
    Activity context;
    PostImageSelectorAdapter imageSelectorAdapter;
    TextView location;
    String userId;
    private MaterialDialog mProgrossDialog;
    /**
     * Storage keys of images uploaded in the current submit, in upload order; set to null when
     * nothing needed uploading.
     */
    List<String> qiniuImageList;
    /**
     * Already-hosted image URLs kept from the grid for the current submit; they come before the
     * new keys in the saved list.
     */
    List<String> oldImageList;
    TextView count;
    UserService service1;
    PayService service2;
    /**
     * Coordinates are kept as strings, from the loaded store or from the map picker; submitPublish
     * sends "0" for either one when it is empty.
     */
    private String mLatitude;
    private String mLongitude;
    /**
     * Id of the store being edited, taken from the loaded details; submitPublish sends it to say
     * which store to update.
     */
    String storeId;
    /**
     * The location listener only copies the resolved address text into the address field.
     */
    private LocationClient client;
    private BDLocation locationSite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        client = new LocationClient(getApplicationContext());
        // The listener is registered before the views are looked up, but it only runs later, when
        // a location comes in, by which time address is set.
        client.registerLocationListener(new MyLocationListener());//注册监听函数
        setContentView(R.layout.activity_my_store_reset);
        context = this;
        ImageView back  = (ImageView)findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        spinner = (Spinner)findViewById(R.id.business_spinner);
        name = (EditText)findViewById(R.id.business_name);
        contactWho = (EditText)findViewById(R.id.contact_who);
        phone = (EditText) findViewById(R.id.business_phone);
        scope = (EditText)findViewById(R.id.business_scope);
        keywords = (EditText)findViewById(R.id.business_keywords);
        area = (TextView)findViewById(R.id.business_area);
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBusinessArea();
            }
        });
        address = (EditText)findViewById(R.id.business_address);
        location = (TextView)findViewById(R.id.business_location);
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyLocationActivity.class);
                startActivityForResult(intent, 2);

            }
        });
        introduce = (EditText)findViewById(R.id.business_introduce);
        introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only when text changes, after count has been looked up below, and shows the
                // raw length including spaces and line breaks.
                count.setText(s.length()+"/300");
            }
        });
        count = (TextView)findViewById(R.id.business_introduce_count);
        count.setVisibility(View.GONE);
        images = (RecyclerView)findViewById(R.id.business_image);
        images.setHasFixedSize(true);
        // Four columns with 2dp spacing, matching the four-column layout manager set next.
        images.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 2.0F),
                false));
        FixGridLayoutManager layoutManager = new FixGridLayoutManager(this, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        images.setLayoutManager(layoutManager);
        imageSelectorAdapter = new PostImageSelectorAdapter(this, 8, new PostImageSelectorAdapter.OnAddPhotoListener() {
            @Override
            public void addPhoto() {
                // Both storage and camera must already be granted, or the same pair is requested
                // under code 1 and the selector opens from onRequestPermissionsResult.
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                        &&ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED) {
                    ImageSelectorActivity.Param param = new ImageSelectorActivity.Param();
                    param.setEnableCrop(true);
                    param.setMode(ImageSelectorActivity.MODE_SINGLE);
                    param.setEnablePreview(true);
                    param.setShow(true);
                    param.setWidthRatio(0);
                    param.setHeightRatio(0);
                    param.setMaxImageSize(500);
                    ImageSelectorActivity.start(context, param);
                }else{
                    ActivityCompat.requestPermissions(context,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA} ,1);
                }

            }
        });
        images.setAdapter(imageSelectorAdapter);
        submit = (Button)findViewById(R.id.business_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload and save chain starts only when every form check passes.
                boolean b = checkEmpty();
                if (b == true) {
                    getUploadFileToken();
                }
            }
        });
        setSpinner();
        userId = PreferencesUtils.getString("user_name");
        // Both services are fetched before getMyStoreData, which uses service2 at once.
        service2 = RetrofitManagerWechat.getInstance().getService(PayService.class);
        service1 = RetrofitManager.getInstance().getService(UserService.class);
        getMyStoreData();
    }

    //请求需要更新的商家的详情
    public void getMyStoreData() {
        // Looks up the store by the saved user name, not by a store id.
        Call<GSResponse2<HomeStoreBean>> call = service2.getStoreDetails(userId);
        call.enqueue(new GCallBack2<GSResponse2<HomeStoreBean>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<HomeStoreBean>> call, GSResponse2<HomeStoreBean> result) {
                HomeStoreBean data = result.getData();
                int code = result.getCode();
                // Code 400 and transport failures show the same retry message; any code other than
                // 200 or 400 does nothing.
                if (code == 400) {
                    Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
                } else if (code == 200) {
                    setMyStoreDetail(data);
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

    //将商家的详情设置到各单页面
    public void setMyStoreDetail(HomeStoreBean data) {
        mLatitude = data.getLatitude();
        mLongitude = data.getLongitude();
        storeId= data.getId().toString();
        // The business type is used as a spinner position, which works because setSpinner orders
        // rows by id.
        spinner.setSelection(data.getBusinessType().intValue());
        name.setText(data.getBusinessName());
        contactWho.setText(data.getBusinessManName());
        phone.setText(data.getMobile());
        scope.setText(data.getBusinessScope());
        keywords.setText(data.getKeywords());
        area.setText(data.getAreaName());
        address.setText(data.getAddress());
        // Seeds the area ids so that submitting without picking a new area keeps the store's
        // current area.
        areaMap.put("townId", data.getAreaid());
        areaMap.put("villageId", data.getStreetid());
        String content = data.getBusinessIntroduct();
        // setText fires the watcher first, and the count written below then replaces its value.
        introduce.setText(content);
        // The count leaves out all whitespace, e.g. "ab c\nd" first shows 6/300 from the watcher
        // and then 4/300.
        content = content.replace("\n", "");
        content = content.replaceAll("\\s", "");
        content = content.replace(" ", "");
        int length = content.length();
        count.setText(length+"/300");
        String logoPath = data.getBusinessLogo();
        // The logo goes into the grid first, so it stays item 0, which submitPublish later sends
        // as the logo.
        imageSelectorAdapter.addItem(logoPath);
        // The stored images are a comma-separated string; an empty one holds no image.
        String[] urls = data.getBusinessImg().split(",");
        for (int i=0; i < urls.length; i++) {
            String temp = urls[i];
            if (!TextUtils.isEmpty(temp)) {
                imageSelectorAdapter.addItem(temp);
            }
        }

    }

    //设置商家类型选择框
    public void setSpinner() {
        // Row 0 is a prompt, not a real type, and checkEmpty rejects it.
        String[][] stores = {{"0","请选择商家类型"},{"1","餐饮美食"}, {"2","购物天地"}, {"3","生活服务"}, {"4","教育培训"},
                {"5","休闲娱乐"},{"6","家居建材"}, {"7","旅游酒店"},{"8","婚庆摄影"}, {"9","商务服务"}, {"10","其他商家"}};
        for (int i=0; i < stores.length; i++) {
            String[] item = stores[i];
            Map tMap = new HashMap();
            tMap.put("id", item[0]);
            tMap.put("typeName", item[1]);
            tMap.put("typeOrder", item[0]);
            industryList.add(tMap);
        }
        adapter = new MySpinnerAdapter(context, industryList);
        spinner.setAdapter(adapter);
        spinner.setDropDownVerticalOffset(130);
    }

    public void setBusinessArea() {
        Intent intent = new Intent(this, BusinessAreaActivity.class);
        startActivityForResult(intent, 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Code 1 is the area picker; both ids and the shown "town village" text are
                    // replaced together.
                    areaMap.put("townId", data.getStringExtra("townId"));
                    areaMap.put("villageId", data.getStringExtra("villageId"));
                    area.setText(data.getStringExtra("townName") + " " + data.getStringExtra("villageName"));
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Code 2 is the map picker, which sets the address text and both coordinates.
                    String businessLocation = data.getStringExtra("location");
                    mLatitude = data.getStringExtra("mLatitude");
                    mLongitude = data.getStringExtra("mLongitude");
                    address.setText(businessLocation);
                }
                break;
            case ImageSelectorActivity.REQUEST_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The selector runs in single mode, so only the first returned path is added
                    // to the grid.
                    ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                    if (!ListUtils.isEmpty(images)) {
                        imageSelectorAdapter.addItem(images.get(0));
                    }
                }
                break;
            default:
                break;
        }
    }
    private void getUploadFileToken() {
        int newImageCount;
        if (images == null) {
            newImageCount = 0;
        } else {
            // This counts the grid's child views, not the adapter's items.
            newImageCount = images.getChildCount();
        }
        // When the grid holds exactly two child views, the rule dialog is shown and nothing is
        // sent.
        if (newImageCount -2 != 0) {
            List<String> imageList = imageSelectorAdapter.getItems();
            int flag = 0;
            for (int i=0; i< imageList.size(); i++) {
                // An item without the image host prefix is a local file that still has to be
                // uploaded.
                if (!imageList.get(i).contains("http://img.shop.example/")) {
                    flag = 1;
                    break;
                }
            }
            // If every image is already hosted, the token and upload steps are skipped and the
            // save runs at once with no new keys.
            if (flag == 0) {
                oldImageList = imageList;
                qiniuImageList = null;
                submitPublish();
                return;
            }
        }else{
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("规则提示").setMessage("每条信息中最少要有2张图片！");
            dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }

        // Reached only when at least one grid item is a local file, so the upload list below is
        // never empty.
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        // A store has no listing category: the upload token is asked without one.
        Call<GResponse<String>> call = service.getQiNiuUploadToken(null);
        call.enqueue(new GCallBack<GResponse<String>>() {
            @Override
            public void onSuccessed(Call<GResponse<String>> call, GResponse<String> result) {
                // On token failure only a toast is shown; no progress dialog has been opened yet.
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

    private void uploadImageToQiniu(final String token) {
        showProgressDialog("图片上传中...");
        qiniuImageList = new LinkedList<>();
        List<String> imageList = imageSelectorAdapter.getItems();
        // Both lists are rebuilt from the grid's current items, so images removed since the last
        // attempt are not sent.
        oldImageList = new ArrayList<>();
        List<String> newImageList = new ArrayList<>();
        if (!ListUtils.isEmpty(imageList)) {
            for (int i = 0; i < imageList.size(); i++) {
                String temp = imageList.get(i);
                if (!temp.contains("http://img.shop.example/")) {
                    newImageList.add(temp);
                } else {
                    oldImageList.add(temp);
                }
            }
        }
        // Uploads run one after another, starting at index 0; each success starts the next one.
        uploadSingleImageToQiniu(newImageList, 0, token);
    }

    private void uploadSingleImageToQiniu(final List<String> imagePathList, int position, final String token) {
        String[] temp = imagePathList.get(position).split("/");
        // The key puts the upload time and position before the file name, e.g. "/sdcard/DCIM/a.jpg"
        // at position 0 gives "/attachment/business/<millis>_0_a.jpg", so two files with the same
        // name get different keys.
        String key = "/attachment/business/" + System.currentTimeMillis() + "_" + position + "_" + temp[temp.length - 1];
        final int currentPosition = position;
        EaseApplication.instance.getUploadManager().put(imagePathList.get(currentPosition), key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    qiniuImageList.add(key);
                    // After the last file, e.g. index 2 of 3, the save runs; otherwise the next
                    // index is uploaded with the same token.
                    if (currentPosition == imagePathList.size() - 1) {
                        submitPublish();
                    } else {
                        uploadSingleImageToQiniu(imagePathList, currentPosition + 1, token);
                    }
                } else {
                    // A failed upload stops the chain, and keys already gathered are thrown away
                    // when the next attempt rebuilds the list.
                    dismissProgressDialog();
                    toast("图片上传失败，请重试");
                }
            }
        }, null);
    }

    private void submitPublish() {
        // The selected item is one of the maps built in setSpinner, so typeOrder is the type id as
        // a string.
        Map select = (Map) spinner.getSelectedItem();
        String spinnerId = String.valueOf(select.get("typeOrder"));
        String bname = name.getText().toString();
        String bcontactWho = contactWho.getText().toString();
        String bphone = phone.getText().toString();
        String bscope = scope.getText().toString();
        String bkeywords = keywords.getText().toString();
        String baddress = address.getText().toString();
        String barea = area.getText().toString();
        // String.valueOf turns a missing id into the text "null", which is then sent as is.
        String areaId = String.valueOf(areaMap.get("townId"));
        String streetId = String.valueOf(areaMap.get("villageId"));
        String bintroduce = introduce.getText().toString();
        PreferencesUtils.getString("user_name");
        String cityId = PreferencesUtils.getString("city_id", "1");
        List<String> wholeImageList = new ArrayList<>();
        if (!ListUtils.isEmpty(oldImageList)) {
            for (int i = 0; i < oldImageList.size(); i++) {
                String temp = oldImageList.get(i);
                // Each hosted URL becomes a storage path, keeping the part after the host marker
                // and before any '?', so it matches the form of the upload keys.
                temp = temp.split("\\?")[0];
                temp = temp.split(".example/")[1];
                wholeImageList.add(temp);
            }
        }
        if (!ListUtils.isEmpty(qiniuImageList)) {
            wholeImageList.addAll(qiniuImageList);
        }
        StringBuffer imagePaths = new StringBuffer();
        String logoPath = "";
        // Item 0 becomes the logo and the rest are joined with commas, e.g. [A, B, C] gives logo A
        // and images "B,C"; a single item gives an empty image string.
        for (int i=0; i < wholeImageList.size(); i++) {
            if (i == 0) {
                logoPath = wholeImageList.get(i);
            } else if (i == 1) {
                imagePaths.append(wholeImageList.get(i));
            } else {
                imagePaths.append("," + wholeImageList.get(i));
            }
        }

        showProgressDialog("请求中……");
        if (TextUtils.isEmpty(mLatitude)) {
            mLatitude = "0";
        }
        if (TextUtils.isEmpty(mLongitude)) {
            mLongitude = "0";
        }
        PayService service = RetrofitManagerWechat.getInstance().getService(PayService.class);
        // The area is the store's own, or the one picked again through BusinessAreaActivity.
        Call<GSResponse2> call = service.storeReset(storeId, spinnerId, bname, bcontactWho, bphone, bscope, barea, cityId, areaId, streetId,
                baddress, bkeywords, mLatitude, mLongitude, bintroduce, imagePaths.toString(), logoPath);
        call.enqueue(new GCallBack2<GSResponse2>() {
            @Override
            public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                // On success the form is cleared, the store page is opened and this screen closes.
                toast("店铺资料已修改成功");
                clearAll();
                dismissProgressDialog();
                Intent intent = new Intent(context, MyStoreActivity.class);
                startActivity(intent);
                finish();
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

    public boolean checkEmpty() {
        Long spinnerId = spinner.getSelectedItemId();
        // The id comes from the spinner adapter; 0 means the prompt row is still selected.
        if (spinnerId == 0) {
            toast("请选择商家类型！");
            return false;
        }
        String bname = name.getText().toString();
        if (TextUtils.isEmpty(bname)) {
            toast("请填写商家名称！");
            return false;
        }
        String bcontactWho = contactWho.getText().toString();
        if (TextUtils.isEmpty(bcontactWho)) {
            toast("请填写联系人名字！");
            return false;
        }
        String bphone = phone.getText().toString();
        if (TextUtils.isEmpty(bphone)) {
            toast("请填写联系电话！");
            return false;
        }
        // The number passes if it fits either rule: type "2" accepts a mobile or a landline, and
        // type "1" accepts a landline of 11 to 15 characters.
        boolean bool = validPhoneNum("2", bphone);
        boolean bool2 = validPhoneNum("1", bphone);
        if (!(bool||bool2)) {
            toast("请填写正确的电话号码!");
            return false;
        }
        String bscope = scope.getText().toString();
        if (TextUtils.isEmpty(bscope)) {
            toast("请填写经营范围！");
            return false;
        }
        String baddress = address.getText().toString();
        if (TextUtils.isEmpty(baddress)) {
            toast("请定位商家地址！");
            return false;
        }
        // Coordinates come from the loaded store or the map picker, so this fails only when
        // neither gave a value.
        if (mLatitude == null || mLongitude == null || TextUtils.isEmpty(mLatitude) || TextUtils.isEmpty(mLongitude)) {
            toast("请点击定位，以获取经纬度！");
            return false;
        }
        String bkeywords = keywords.getText().toString();
        if (TextUtils.isEmpty(bkeywords)) {
            toast("请填写行业关键字，方便用户搜索到贵店！");
            return false;
        }
        String bintroduce = introduce.getText().toString();
        if (TextUtils.isEmpty(bintroduce)) {
            toast("商家介绍可让消费者更快了解您，不可为空！");
            return false;
        }
        List<String> imageUrlList = imageSelectorAdapter.getItems();
        // At least two grid items are needed, e.g. a logo and one more image.
        if (imageUrlList.size() == 0 || imageUrlList.size() == 1) {
            toast("请选择至少两张图片！");
            return false;
        }
        return true;
    }

    public void clearAll() {
        // Resets to the first real business type, not to the prompt row.
        spinner.setSelection(1);
        name.setText("");
        contactWho.setText("");
        phone.setText("");
        scope.setText("");
        address.setText("");
        keywords.setText("");
        introduce.setText("");
    }

    public void toast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    protected void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    protected void showProgressDialog(int res, boolean canclable) {
        if (!isFinishing()) {
            showProgressDialog(getString(res), canclable);
        }
    }

    /**
     * A dialog that is already showing is closed before the new one replaces it, so only one is
     * ever open; nothing is shown once the activity is finishing.
     */
    protected void showProgressDialog(String message, boolean canclable) {
        if (!isFinishing()) {
            if (mProgrossDialog != null && mProgrossDialog.isShowing()) {
                mProgrossDialog.dismiss();
            }
            mProgrossDialog = new MaterialDialog.Builder(this).progress(true, 0).content(message)
                    .cancelable(canclable).build();
            mProgrossDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (!isFinishing() && mProgrossDialog != null && mProgrossDialog.isShowing()) {
            mProgrossDialog.dismiss();
        }
    }

    public static boolean validPhoneNum(String checkType, String phoneNum) {
        boolean bool = false;
        // A mobile is 13x to 19x followed by 8 digits, e.g. "13800138000". The whole group is
        // optional, so only the length check rules out an empty string.
        Pattern mobilePattern = Pattern.compile("^(((13[0-9]{1})|(14[0-9]{1})|(15[0-9]{1})|(16[0-9]{1})|(18[0-9]{1})|(17[0-9]{1})|(19[0-9]{1}))+\\d{8})?$");                      //匹配手机号
        // A landline is an optional area code of 0 plus 2 or 3 digits and a hyphen, then 7 or 8
        // digits not starting with 0, e.g. "010-12345678".
        Pattern landlinePattern = Pattern.compile("^(0[0-9]{2,3}\\-)?([1-9][0-9]{6,7})$");                    //匹配电话号
        // Type "0" accepts only an 11-character mobile.
        if ("0".equals(checkType)) {//验证手机号
            System.out.println(phoneNum.length());
            if (phoneNum.length() != 11) {
                return false;
            } else {
                Matcher m = mobilePattern.matcher(phoneNum);
                bool = m.matches();
            }
        } else if ("1".equals(checkType)) {//验证电话号码
            if (phoneNum.length() >= 11 && phoneNum.length() < 16) {
                Matcher m = landlinePattern.matcher(phoneNum);
                bool = m.matches();
            } else {
                return false;
            }
        } else if ("2".equals(checkType)) {//验证手机号与电话号码
            // Type "2" tries the mobile rule first, then the landline rule for anything under 16
            // characters, e.g. "12345678" passes as a landline.
            if ((phoneNum.length() == 11) && mobilePattern.matcher(phoneNum).matches()) {//验证手机
                return true;
            } else if ((phoneNum.length() < 16) && landlinePattern.matcher(phoneNum).matches()) {//验证电话
                return true;
            } else {
                return false;
            }
        }
        // Only types "0" and "1" reach this line; any other type returns false.
        return bool;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 1:
                // The two results are read by position in the order they were requested: storage
                // first, then camera.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED) {
                    ImageSelectorActivity.Param param = new ImageSelectorActivity.Param();
                    param.setEnableCrop(true);
                    param.setMode(ImageSelectorActivity.MODE_SINGLE);
                    param.setEnablePreview(true);
                    param.setShow(true);
                    param.setWidthRatio(0);
                    param.setHeightRatio(0);
                    param.setMaxImageSize(500);
                    ImageSelectorActivity.start(context, param);
                } else {
                    Toast.makeText(context, "拒绝权限申请，您将不能使用此功能！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the address field from the location text; the map picker can also overwrite it.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            address.setText(bdLocation.getAddrStr());
        }
    }
}
