/*
 * Composes and publishes a listing: a title, a body, contact and address fields, images chosen one
 * at a time, and the device location when one is known. Submission runs in two network stages.
 * uploadImages checks the inputs and sends the chosen image files as one multipart form through a
 * Retrofit client built for that call. On success it hands the server's returned list of paths to
 * submitPublish, which joins them with commas and posts the listing through the shared
 * RetrofitManager service. Location fixes arrive while the screen is resumed and overwrite a
 * single field, which submitPublish reads once.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.sellerix.app.R;
import org.sellerix.app.bean.User;
import org.sellerix.app.databinding.ActivityPostInformationBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.app.service.response.PostInformationResponse;
import org.sellerix.app.view.adapter.PostImageSelectorAdapter;
import org.sellerix.app.widget.FixGridLayoutManager;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.api.converter.GsonConverterFactory;
import org.sellerix.library.api.interceptor.AddCookiesInterceptor;
import org.sellerix.library.api.interceptor.ReceivedCookiesInterceptor;
import org.sellerix.library.api.progress.ProgressListener;
import org.sellerix.library.api.progress.ProgressResponseBody;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.GCommonTitleBar;
import org.sellerix.widget.dialog.MaterialDialog;
import org.sellerix.widget.multiimageselector.utils.GridSpacingItemDecoration;
import org.sellerix.widget.multiimageselector.utils.ScreenUtils;
import org.sellerix.widget.multiimageselector.view.ImageSelectorActivity;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class PostInfomationActivity extends GBaseActivity<ActivityPostInformationBinding> {

    /**
     * Intent extra key under which to() stores the category id; submitPublish reads it back as
     * catId.
     */
    private static final String EXTRA_CATID = "catid";
    private PostImageSelectorAdapter imageSelectorAdapter;

    User currentUser;
    /**
     * areaId and streetId are overwritten on every submitPublish, taken from the launching intent
     * when it carries "cityId" and set to empty strings otherwise.
     */
    String areaId;
    String streetId;
    private LocationClient client;
    /**
     * Newest fix from the location listener; it stays null until the first callback, and
     * submitPublish then sends 0,0 as coordinates.
     */
    private BDLocation location;

    /**
     * Only the category id is put on the intent, so a screen started this way posts with the city
     * from preferences and empty area and street ids.
     */
    public static void to(Activity activity, String catid) {
        Intent intent = new Intent(activity, PostInfomationActivity.class);
        intent.putExtra(EXTRA_CATID, catid);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_post_information;
    }

    @Override
    protected void initView(View contentView) {
        oBinding.tbarPostInformation.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: 左侧返回按钮
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    // The left title-bar button takes the same path as the system back key, which
                    // just finishes the screen.
                    onBackPressed();
                }
            }
        });

        oBinding.etPostInformationContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 500, e.g. 37 typed characters display "37/500";
                // this listener only displays the count.
                oBinding.tvPostInformationContentCount.setText(s.length() + "/500");
            }
        });

        // 提交按钮事件  这里先把图片上传完成的回调上传到服务器发布  成功后跳转到信息详情页面
        oBinding.btnPostInformationSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only starts the image upload; publishing happens from that upload's
                // success callback.
                uploadImages();
            }
        });

        // 图片选择器
        oBinding.rvPostInformationImage.setHasFixedSize(true);
        // Four columns with 2dp gaps converted to pixels for this screen's density; the column
        // count here and in the layout manager below should stay equal.
        oBinding.rvPostInformationImage.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 2), false));
        FixGridLayoutManager layoutManager = new FixGridLayoutManager (this, 4);
        layoutManager.setOrientation(FixGridLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        oBinding.rvPostInformationImage.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        // The adapter gets 8 and a callback that runs when its add-photo cell is tapped.
        imageSelectorAdapter = new PostImageSelectorAdapter(this, 8,
                new PostImageSelectorAdapter.OnAddPhotoListener() {

                    @Override
                    public void addPhoto() {
                        ImageSelectorActivity.Param param = new ImageSelectorActivity.Param();
                        param.setEnableCrop(true);
                        // Single mode means each pick returns one image, which is why
                        // onActivityResult adds only the first path.
                        param.setMode(ImageSelectorActivity.MODE_SINGLE);
                        param.setEnablePreview(true);
                        param.setShow(true);
                        param.setWidthRatio(0);
                        param.setHeightRatio(0);
                        param.setMaxImageSize(500);

                        // The result comes back through onActivityResult, which checks only the
                        // result code, not the request code.
                        ImageSelectorActivity.start(context, param);
                    }
                });
        oBinding.rvPostInformationImage.setAdapter(imageSelectorAdapter);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Coordinates come in gcj02 and the scan span is 30 * 1000 = 30000 ms, so fixes repeat
        // roughly every 30 seconds while the client is started.
        option.setCoorType("gcj02");
        option.setScanSpan(30 * 1000);
        option.setAddrType("all");
        client = new LocationClient(this, option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Each fix replaces the previous one; no history is kept.
                location = bdLocation;
            }
        });
    }


    @Override
    public void onResume() {
        if (client != null) {
            // Starting here and stopping in onPause limits location updates to the time the screen
            // is in the foreground.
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

    @Override
    public void onBackPressed() {
        finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The valid data
        if (resultCode == Activity.RESULT_OK) {
            // The picker returns an ArrayList under "outputList"; an empty list adds nothing.
            ArrayList<String> images = (ArrayList<String>)data.getSerializableExtra("outputList");
            if (!ListUtils.isEmpty(images))
                imageSelectorAdapter.addItem(images.get(0));
        }
    }

    /**
     * 初始化图片上传器  服务器上传  并提交发布
     */
    private void uploadImages() {
        // 失败提示
        String title = oBinding.etPostInformationTitle.getText().toString();
        // Checks run in order: title, then content, then at least one image. The first one missing
        // shows its toast and returns before any dialog opens or request is sent.
        if (TextUtils.isEmpty(title)) {
            showToast("标题不能为空");
            return;
        }
        String content = oBinding.etPostInformationContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("正文不能为空");
            return;
        }
        List<String> imageUrlList = imageSelectorAdapter.getItems();
        if (imageUrlList.size() == 0) {
            showToast("请选择至少一张图片");
            return;
        }


        // 上传
        // 进度条弹窗
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .progress(false, 100, true)
                .title("图片上传中...")
                .cancelable(false)
                .build();
        // The dialog cannot be cancelled and has a maximum of 100; each of the three upload
        // callbacks dismisses it.
        dialog.show();


        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);//表单类型

        MediaType type = MediaType.parse("image/*");
        // Each local path becomes a file part under the same "image_file[]" key, so the server
        // receives the images as one array in list order.
        for(int i = 0; i < imageUrlList.size(); i++) {
            String imageUrl = imageUrlList.get(i);
            File file = new File(imageUrl);
            RequestBody requestBody = RequestBody.create(type, file);
            //"image_file[]"是后台接收多张图片的key,file.getName()是文件的名字
            builder.addFormDataPart("image_file[]", file.getName(), requestBody);
        }

        // 进度条监听器
        Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Response orginalResponse = chain.proceed(chain.request());
                //包装响应体并返回
                return orginalResponse.newBuilder()
                        .body(new ProgressResponseBody(orginalResponse.body(), new ProgressListener() {
                            @Override
                            public void onProgress(long progress, long total, boolean done) {
                                // Byte counts read from the wrapped response body are cast to int
                                // and passed straight to the dialog.
                                dialog.setProgress((int)progress);
                            }
                        }))
                        .build();
            }
        };
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.networkInterceptors().add(interceptor);

        // The cookie interceptors sit after the progress interceptor in this per-upload client's
        // network chain, so the upload carries the stored session cookies.
        okHttpBuilder.networkInterceptors().add(new AddCookiesInterceptor(context));
        okHttpBuilder.networkInterceptors().add(new ReceivedCookiesInterceptor(context));


        // 创建
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.server.example/")
                .client(okHttpBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // This Retrofit instance is built on each submit and used only for the upload; the publish
        // step uses RetrofitManager's shared service.
        UserService service = retrofit.create(UserService.class);
        Call<GResponse<ArrayList<String>>> call = service.uploadImages(builder.build());
        call.enqueue(new GCallBack<GResponse<ArrayList<String>>>() {
            @Override
            public void onSuccessed(Call<GResponse<ArrayList<String>>> call,
                                    GResponse<ArrayList<String>> result) {
                // On success the dialog closes and the server's path list goes to submitPublish in
                // the order the server returned it.
                dialog.dismiss();
                // 提交发布信息到服务器
                submitPublish(result.getData());
            }

            @Override
            public void onError(int code, String message) {
                dialog.dismiss();
                showToast("图片上传失败，请重试");
            }

            @Override
            public void onFailed(Throwable t) {
                dialog.dismiss();
                showToast("图片上传失败，请重试");
            }
        });
    }

    /**
     * Reads every form field again at call time, resolves the user, category and location ids, and
     * posts one publish request. On success it opens the detail screen for the new id.
     */
    private void submitPublish(List<String> imagePathList) {
        String title = oBinding.etPostInformationTitle.getText().toString();
        String content = oBinding.etPostInformationContent.getText().toString();
        String contacter = oBinding.etPostInformationContact.getText().toString();
        String mobile = oBinding.etPostInformationMobile.getText().toString();
        String address = oBinding.etPostInformationAddress.getText().toString();
        // The user id comes from the "user_name" preference, and the city defaults to "1" when no
        // "city_id" is stored.
        String userId = PreferencesUtils.getString("user_name");
        String catId = getIntent().getStringExtra(EXTRA_CATID);
        String cityId = PreferencesUtils.getString("city_id", "1");
        // An intent carrying "cityId" overrides the preference city and also supplies areaId and
        // streetId.
        if (getIntent().hasExtra("cityId")) {
            cityId = getIntent().getStringExtra("cityId");
            areaId = getIntent().getStringExtra("areaId");
            streetId = getIntent().getStringExtra("streetId");
        } else {
            areaId = "";
            streetId = "";
        }
        // 图片用","分割
        StringBuffer imagePaths = new StringBuffer();
        // Joins the server paths with commas, e.g. ["a.jpg","b.jpg","c.jpg"] becomes
        // "a.jpg,b.jpg,c.jpg"; one path has no comma and an empty list gives "".
        for (int i = 0; i < imagePathList.size(); i++) {
            if (i == 0) {
                imagePaths.append(imagePathList.get(i));
            } else {
                imagePaths.append("," + imagePathList.get(i));
            }
        }
        // This is the base class's own progress dialog, separate from the upload dialog, which is
        // already dismissed.
        showProgressDialog();
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        Call<GResponse<PostInformationResponse>> call = null;
        // Both branches send the same fields; they differ only in the coordinates, which are the
        // last fix or 0,0 when none has arrived.
        if (location != null) {
            call = service.publishRichInformation(
                    userId, catId,  cityId, areaId, streetId,
                    title, content,
                    location.getLatitude(), location.getLongitude(),
                    address, mobile, contacter, imagePaths.toString());
        } else {
            call = service.publishRichInformation(
                    userId, catId,  cityId, areaId, streetId, title, content,
                    0, 0,
                    address, mobile, contacter, imagePaths.toString());

        }

        call.enqueue(new GCallBack<GResponse<PostInformationResponse>>() {
            @Override
            public void onSuccessed(Call<GResponse<PostInformationResponse>> call,
                                    GResponse<PostInformationResponse> result) {
                // The detail screen is started before this one finishes, so going back from the
                // detail screen skips the form.
                Intent intent = new Intent(PostInfomationActivity.this, InfoDetailActivity.class);
                String id = result.getData().getId();
                intent.putExtra("id", id);
                startActivity(intent);
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onError(int code, String message) {

                dismissProgressDialog();
                // A server-side error shows the server's own message.
                showToast(message);
            }

            @Override
            public void onFailed(Throwable t) {

                dismissProgressDialog();
                // A transport failure shows the generic request-failed string instead.
                showToast(R.string.comm_requesting_failed);
            }
        });
    }


}
