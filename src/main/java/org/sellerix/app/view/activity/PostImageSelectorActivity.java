/*
 * Lets the user collect photos in a three-column grid and upload them all in one multipart
 * request, then returns the server's list of strings to the caller. Tapping the adapter's add cell
 * opens ImageSelectorActivity, and onActivityResult appends each returned path to the adapter. The
 * title bar's right text starts uploadPostImage. It builds its own OkHttp client and Retrofit
 * instance to attach a progress interceptor and cookie interceptors, and shows a non-cancelable
 * progress dialog until the call ends. On success the result Intent carries the list under
 * EXTRA_IMAGES and the activity finishes.
 */
package org.sellerix.app.view.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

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
import org.sellerix.app.databinding.ActivityPostImageSelectorBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.adapter.PostImageSelectorAdapter;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.converter.GsonConverterFactory;
import org.sellerix.library.api.interceptor.AddCookiesInterceptor;
import org.sellerix.library.api.interceptor.ReceivedCookiesInterceptor;
import org.sellerix.library.api.progress.ProgressListener;
import org.sellerix.library.api.progress.ProgressResponseBody;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.widget.GCommonTitleBar;
import org.sellerix.widget.dialog.MaterialDialog;
import org.sellerix.widget.multiimageselector.utils.GridSpacingItemDecoration;
import org.sellerix.widget.multiimageselector.utils.ScreenUtils;
import org.sellerix.widget.multiimageselector.view.ImageSelectorActivity;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 图片选择界面
 *
 */
public class PostImageSelectorActivity extends GBaseActivity<ActivityPostImageSelectorBinding> {

    /**
     * Result extra key for the list returned by the upload, read by whichever activity started
     * this one for a result.
     */
    public static final String EXTRA_IMAGES = "extra_images";

    private PostImageSelectorAdapter imageSelectorAdapter;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_post_image_selector;
    }

    @Override
    protected void initView(View contentView) {

        oBinding.tbarPostImageSelector.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if(action == GCommonTitleBar.ACTION_LEFT_BUTTON){
                    onBackPressed();
                }else if(action == GCommonTitleBar.ACTION_RIGHT_TEXT){
                    // An empty selection is blocked with a toast; otherwise every collected path
                    // is uploaded.
                    ArrayList<String> imageUrlList = imageSelectorAdapter.getItems();
                    if(imageUrlList.size() == 0){
                        showToast("请至少选择一张图片！");
                    }else {
                        uploadPostImage(imageUrlList);
                    }
                }
            }
        });

        oBinding.rvPostImageSelector.setHasFixedSize(true);
        // The span count of 3 here must match the GridLayoutManager's 3, or the spacing won't line
        // up with the columns. The 2dp gap is converted to pixels first.
        oBinding.rvPostImageSelector.addItemDecoration(
                new GridSpacingItemDecoration(
                        3, ScreenUtils.dip2px(this, 2), false));
        oBinding.rvPostImageSelector.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void initData() {

        // The adapter is given 5 and a callback for its add cell. The callback opens the selector
        // in single, preview-enabled mode with a 4:3 crop, and the chosen file comes back through
        // onActivityResult.
        imageSelectorAdapter = new PostImageSelectorAdapter(this, 5,
                new PostImageSelectorAdapter.OnAddPhotoListener() {
            @Override
            public void addPhoto() {
                //打开相册
                ImageSelectorActivity.Param param = new ImageSelectorActivity.Param();
                param.setEnableCrop(true);
                param.setMode(ImageSelectorActivity.MODE_SINGLE);
                param.setEnablePreview(true);
                param.setShow(true);
                param.setWidthRatio(4);
                param.setHeightRatio(3);
                param.setMaxImageSize(500);
                ImageSelectorActivity.start(context, param);
            }
        });
        oBinding.rvPostImageSelector.setAdapter(imageSelectorAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            if (requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
                //添加选中的图片
                ArrayList<String> imageList = (ArrayList<String>) data
                        .getSerializableExtra("outputList");
                // Only the first returned path is appended, so each selector round adds one photo;
                // an empty result is ignored.
                if(!ListUtils.isEmpty(imageList)) {
                    imageSelectorAdapter.addItem(imageList.get(0));
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadPostImage(List<String> imageUrlList){

        // A determinate dialog with max 100 that the user can't cancel, so it stays until a
        // callback dismisses it.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .progress(false, 100, true)
                .title("图片上传中...")
                .cancelable(false)
                .build();
        dialog.show();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        MediaType type = MediaType.parse("image/*");
        // Every file goes into the same repeated form field "image_file[]" with its own file name,
        // so the parts reach the server in list order.
        for(int i = 0; i < imageUrlList.size(); i++){
            String imageUrl = imageUrlList.get(i);
            File file = new File(imageUrl);
            RequestBody requestBody = RequestBody.create(type, file);
            builder.addFormDataPart("image_file[]", file.getName(), requestBody);
        }

        //添加拦截器
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response orginalResponse = chain.proceed(chain.request());
                return orginalResponse.newBuilder()
                        .body(new ProgressResponseBody(orginalResponse.body(), new ProgressListener() {
                            @Override
                            public void onProgress(long progress, long total, boolean done) {
                                dialog.setProgress((int) progress);
                            }
                        }))
                        .build();
            }
        };
        // A fresh client is built for each upload, so the interceptor tied to this dialog is not
        // shared. The library's two cookie interceptors are added after it.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.networkInterceptors().add(interceptor);
        okHttpBuilder.networkInterceptors().add(new AddCookiesInterceptor(context));
        okHttpBuilder.networkInterceptors().add(new ReceivedCookiesInterceptor(context));

        //构造Retrofit服务
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.app-host.example/")
                .client(okHttpBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // The service comes from this dedicated Retrofit instance rather than RetrofitManager, so
        // the call runs through the client above.
        UserService service = retrofit.create(UserService.class);

        Call<GResponse<ArrayList<String>>> call = service.uploadImages(builder.build());
        call.enqueue(new GCallBack<GResponse<ArrayList<String>>>() {
            @Override
            public void onSuccessed(Call<GResponse<ArrayList<String>>> call, GResponse<ArrayList<String>> result) {
                dialog.dismiss();
                showToast("图片上传成功");
                // The returned data list goes back to the caller with RESULT_OK before the
                // activity closes.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_IMAGES, result.getData()));
                finish();
            }

            @Override
            public void onError(int code, String message) {
                // On failure the selected images stay in the adapter, so tapping the right text
                // again retries the whole upload.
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
}
