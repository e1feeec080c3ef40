/*
 * Publishes a store promotion from a form made of a type spinner, a day count, a description and
 * picked images. Submit runs checkEmpty, disables the button and then runs a chain of calls: fetch
 * an upload token, upload each image to Qiniu one after another while collecting the keys, and
 * post the promotion with the keys joined by commas. On success it clears the form and opens the
 * details screen with the returned id. Each failure path re-enables submit and shows a toast. The
 * store id comes from the "storeId" intent extra.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.OrientationHelper;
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

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.sellerix.app.EaseApplication;
import org.sellerix.app.R;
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

public class StoreActivityPublishActivity extends AppCompatActivity {

    // 静态资源
    List<Map> industryList = new ArrayList<>();

    Activity context;
    MySpinnerAdapter adapter;
    Spinner spinner;
    EditText activityDays;

    EditText introduce;
    TextView count;

    RecyclerView images;
    Button submit;

    PostImageSelectorAdapter imageSelectorAdapter;
    /**
     * Keys of the images uploaded so far, in the same order as the picked images; recreated on
     * every upload run.
     */
    List<String> qiniuImageList;

    /**
     * At most one progress dialog at a time, because showing a new one dismisses the previous one.
     */
    private MaterialDialog mProgrossDialog;

    // 门店ID
    String storeId;

    PayService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_activity_publish);
        context = this;

        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        spinner = (Spinner) findViewById(R.id.business_spinner);
        activityDays = (EditText) findViewById(R.id.activity_days);
        introduce = (EditText) findViewById(R.id.business_introduce);
        // The watcher reads the count field when the user types, and by then onCreate has already
        // assigned it.
        introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                    // For example, 12 characters gives "12/300"; the view is hidden below, so the
                    // text updates while it is not shown.
                    count.setText(s.length() + "/300");

            }
        });
        count = (TextView) findViewById(R.id.business_introduce_count);
        count.setVisibility(View.GONE);

        images = (RecyclerView) findViewById(R.id.business_image);
        images.setHasFixedSize(true);
        // Four columns with 2dp spacing, matching the grid layout manager below.
        images.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 2.0F), false));
        FixGridLayoutManager layoutManager = new FixGridLayoutManager(this, 4);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        images.setLayoutManager(layoutManager);
        imageSelectorAdapter = new PostImageSelectorAdapter(this, 8, new PostImageSelectorAdapter.OnAddPhotoListener() {
            @Override
            public void addPhoto() {
                // The picker needs both storage and camera access; otherwise both are requested
                // with code 1, which onRequestPermissionsResult handles.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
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
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA}, 1);
                }
            }
        });
        images.setAdapter(imageSelectorAdapter);

        submit = (Button) findViewById(R.id.business_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkEmpty()) {
                    // Disabled so a second tap cannot start another upload chain; every failure
                    // path below re-enables it.
                    submit.setEnabled(false);
                    getUploadFileToken();
                }
            }
        });

        service = RetrofitManagerWechat.getInstance().getService(PayService.class);

        //获取店铺id
        storeId = getIntent().getStringExtra("storeId");

        setSpinner();

    }


    /**
     * 获取图片上传令牌
     */
    private void getUploadFileToken() {
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        // A store has no listing category: the upload token is asked without one.
        Call<GResponse<String>> call = service.getQiNiuUploadToken(null);
        call.enqueue(new GCallBack<GResponse<String>>() {
            @Override
            public void onSuccessed(Call<GResponse<String>> call, GResponse<String> result) {
                // The token is passed on without any check; every image in this run uses it.
                String token = result.getData();
                uploadImageToQiniu(token);
            }

            @Override
            public void onError(int code, String message) {
                submit.setEnabled(true);
                toast("图片上传失败，请重试");
            }

            @Override
            public void onFailed(Throwable t) {
                submit.setEnabled(true);
                toast("图片上传失败，请重试");
            }
        });
    }

    /**
     * 上传图片到七牛云
     */
    private void uploadImageToQiniu(String token) {
        // The dialog stays up until an upload fails or the publish request completes.
        showProgressDialog("图片上传中...");

        // A fresh list per attempt, so keys from an earlier failed attempt are not sent again.
        qiniuImageList = new LinkedList<>();
        List<String> imageList = imageSelectorAdapter.getItems();
            // checkEmpty has already ensured that the list is not empty, so index 0 exists.
            uploadSingleImageToQiniu(imageList, 0, token);

    }

    private void uploadSingleImageToQiniu(final List<String> imagePathList, final int position, final String token) {
        // Splitting on "/" and taking the last segment gives the bare file name.
        String[] temp = imagePathList.get(position).split("/");
        // The key is a random unique prefix plus the file name, e.g. "/sdcard/DCIM/a.jpg" becomes
        // "/attachment/business/<uuid>_a.jpg".
        final String key = "/attachment/business/" + UUID.randomUUID().toString() + "_" + temp[temp.length - 1];
        // Uploads are chained: each completion starts the next index, and the last one calls
        // submitPublish. With three images this runs 0, then 1, then 2, then publish, so the keys
        // stay in image order.
        final int currentPosition = position;
        EaseApplication.instance.getUploadManager()
                .put(imagePathList.get(currentPosition), key, token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    qiniuImageList.add(key);
                                    if (currentPosition == imagePathList.size() - 1) {
                                        submitPublish(qiniuImageList);
                                    } else {
                                        uploadSingleImageToQiniu(imagePathList, currentPosition + 1, token);
                                    }
                                } else {
                                    dismissProgressDialog();
                                    submit.setEnabled(true);
                                    toast("图片上传失败，请重试");
                                }
                            }
                        }, null);
    }

    /**
     * 发布活动
     */
    private void submitPublish(List<String> imagePathList) {
        // typeOrder holds the same code as id, for example "3" for the lottery type.
        String spinnerId = String.valueOf(((Map) spinner.getSelectedItem()).get("typeOrder"));
        String days = activityDays.getText().toString();
        String bintroduce = introduce.getText().toString();
        // The user id is read from the "user_name" preference.
        String userId = PreferencesUtils.getString("user_name");
        String cityId = PreferencesUtils.getString("city_id", "1");
        StringBuffer imagePaths = new StringBuffer();
        // Joins the keys without a trailing comma: [k1, k2, k3] becomes "k1,k2,k3".
        for (int i=0;i<imagePathList.size();i++){
            if(i==0){
                imagePaths.append(imagePathList.get(i));
            }else {
            imagePaths.append("," + imagePathList.get(i));
            }
        }

        showProgressDialog("请求中……");

        Call<GSResponse2> call = service.storeActivity(spinnerId, bintroduce, cityId, userId, storeId, days, imagePaths.toString());
        call.enqueue(new GCallBack2<GSResponse2>() {
            @Override
            public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {

                //清空数据
                clearAll();
                dismissProgressDialog();
                submit.setEnabled(true);
                // With null data the screen stays open, showing the cleared form, and nothing is
                // opened.
                if (result.getData()!=null) {
                    // A bare number id comes back as a Double ("12.0"): the details screen reads a long.
                    String data = String.valueOf((long) Double.parseDouble(result.getData().toString()));
                    toast("恭喜！活动已成功发布。");
                    Intent intent = new Intent(context, StoreActivityDetailsActivity.class);
                    intent.putExtra("storeActivityId", data);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                submit.setEnabled(true);
                toast(message);
            }

            @Override
            public void onFailed(Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
                submit.setEnabled(true);
                toast(getString(R.string.comm_requesting_failed));
            }
        });
    }

    /**
     * 清空数据
     */
    public void clearAll() {

        // Index 0 selects the placeholder, so a type must be picked again.
        spinner.setSelection(0);

        introduce.setText("");

        activityDays.setText("");
    }

    /**
     * spinner配置
     */
    public void setSpinner() {

        // Code 0 is the placeholder that checkEmpty rejects; codes 1 to 6 match the categories
        // shown on the list screen.
        String[][] stores = {
                {"0", "请选择活动类型"},
                {"1", "满减"},
                {"2", "折扣"},
                {"3", "抽奖"},
                {"4", "免费"},
                {"5", "特价"},
                {"6", "其它"}
        };
        for (int i = 0; i < stores.length; i++) {
            String[] item = stores[i];
            Map tMap = new HashMap();
            tMap.put("id", item[0]);
            tMap.put("typeName", item[1]);
            // submitPublish sends this value, not "id", as the promotion type.
            tMap.put("typeOrder", item[0]);
            industryList.add(tMap);
        }

        adapter = new MySpinnerAdapter(context, industryList);
        spinner.setAdapter(adapter);

        spinner.setDropDownVerticalOffset(130);
    }

    /**
     * 判空
     *
     */
    public boolean checkEmpty() {

        // Checks run in order and only the first failing one shows its message; valid becomes true
        // only when every check passes.
        boolean valid = false;
        //获得下拉选中的值，存在id中
        Long spinnerId = spinner.getSelectedItemId();
        // A selected item id of 0 is treated as no type chosen.
        if (spinnerId==0) {
            toast("请选择活动类型！");
        } else {

            String bintroduce = introduce.getText().toString();
            if (TextUtils.isEmpty(bintroduce)) {
                toast("活动内容可让消费者了解活动相关，不可为空！");
            } else {
                String days = activityDays.getText().toString();
                if (TextUtils.isEmpty(days)) {
                    toast("请选择活动天数！");
                } else {
                    if (!TextUtils.isEmpty(activityDays.getText().toString())) {
                        int dayCount;
                        try {
                            // Text that is not a number counts as 0 and is rejected: "0" and "101"
                            // fail, while "1" to "100" pass.
                            dayCount = Integer.parseInt(activityDays.getText().toString());
                        } catch (NumberFormatException e) {
                            dayCount = 0;
                        }
                        if (dayCount < 1 || dayCount > 100) {
                            toast("活动天数最少一天，最多一百天！");
                            return valid;
                        }
                    }

                    List<String> imageUrlList = imageSelectorAdapter.getItems();
                    // At least one picked image is required, because the upload chain starts at
                    // index 0.
                    if (imageUrlList.size() == 0) {
                        toast("请选择至少一张图片！");
                    } else {
                        valid = true;
                    }
                }
            }

        }

        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ImageSelectorActivity.REQUEST_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker runs in single mode, so only the first returned path is used.
                    ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                    if (!ListUtils.isEmpty(images)) {

                        imageSelectorAdapter.addItem(images.get(0));

                    }
                }
                break;
        }
    }

    public void toast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    protected void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    protected void showProgressDialog(int res, boolean canclable) {
        // Skipped while finishing, so no dialog window is opened for an activity that is going
        // away.
        if (!this.isFinishing()) {
            this.showProgressDialog(this.getString(res), canclable);
        }
    }

    protected void showProgressDialog(String message, boolean canclable) {
        if (!this.isFinishing()) {
            // Replaces any dialog that is already showing instead of stacking a second one.
            if (mProgrossDialog != null && mProgrossDialog.isShowing()) {
                mProgrossDialog.dismiss();
            }
            mProgrossDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .content(message)
                    .cancelable(canclable)
                    .build();
            mProgrossDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        // A dialog that was never shown or is already closed is left alone.
        if (!this.isFinishing() && (mProgrossDialog != null && mProgrossDialog.isShowing())) {
            mProgrossDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // When both requested permissions are granted, this opens the picker with the same
                // settings as addPhoto.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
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
                    // When either permission is denied, no picker opens and the user is told the
                    // feature is unavailable.
                    Toast.makeText(context, "拒绝权限申请，您将不能使用此功能！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
