/*
 * Loads a given URL in a web view and links the page to native features through named JS bridge
 * handlers. Those features are: opening the post screen for a category, opening category search,
 * reporting the device location, and picking, cropping and uploading one image. Native results go
 * back to the page through JS handlers: coordinates through "sendLatude" from the location
 * listener, and the uploaded image URL through "sendImageURL". An image upload takes two steps.
 * The uploadImage handler starts the selector, then onActivityResult posts the first chosen path
 * as a multipart form. Clicked post, category and product-detail URLs are opened as native screens
 * instead of inside the page.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.sellerix.app.bean.CategoryDispatchBean;
import org.sellerix.app.databinding.ActivityWebviewBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.converter.GsonConverterFactory;
import org.sellerix.library.api.interceptor.AddCookiesInterceptor;
import org.sellerix.library.api.interceptor.ReceivedCookiesInterceptor;
import org.sellerix.library.api.progress.ProgressListener;
import org.sellerix.library.api.progress.ProgressResponseBody;
import org.sellerix.library.jsbridge.BridgeHandler;
import org.sellerix.library.jsbridge.CallBackFunction;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.library.utils.URLUtils;
import org.sellerix.widget.dialog.MaterialDialog;
import org.sellerix.widget.multiimageselector.view.ImageSelectorActivity;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 通用的网页浏览Activity，支持大部分常用功能
 */
public class CommonWebViewActivity extends WebViewActivity<ActivityWebviewBinding> {

    /**
     * Created lazily by the first callLatude call and reused after that. onDestroy stops it if it
     * is still running.
     */
    private LocationClient client;

    /**
     * Puts the stored city (default "1") in place of any cityid already in the URL, then launches
     * for a result with request code 0.
     */
    public static void to(Activity activity, String title, String url) {
        Map<String, String> params = URLUtils.getParams(url);
        String cityId = PreferencesUtils.getString("city_id", "1");
        params.remove("cityid");
        params.put("cityid", cityId);

        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", URLUtils.buildParams(url, params));
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void initData() {
        String title = this.getIntent().getStringExtra("title");
        String url = this.getIntent().getStringExtra("url");

        if (!TextUtils.isEmpty(title))
            oBinding.tbarWebview.getCenterTextView().setText(title);

        // 发布供求信息，使用类别派发
        oBinding.webview.registerHandler("publishInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The bridge data is parsed as a CategoryDispatchBean JSON object, and only its
                // catid is passed to the post screen.
                CategoryDispatchBean dispatchBean = new Gson().fromJson(data,
                        new TypeToken<CategoryDispatchBean>() {
                        }.getType());
                //转到发布信息页面
                PostInformationActivity.to(context, dispatchBean.getCatid());
            }
        });

        // 搜索界面
        oBinding.webview.registerHandler("callSearch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page sends a JSON object whose "param" entry becomes the catId for the
                // search screen. A missing entry passes null, which startSearch treats as no
                // category.
                Map<String, String> param = new Gson().fromJson(data,
                        new TypeToken<Map<String, String>>() {
                        }.getType());
                CategorySearchActivity.to(CommonWebViewActivity.this, param.get("param"));
            }
        });

        //获取经纬度
        oBinding.webview.registerHandler("callLatude", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The location client is created once and started on each call. The coordinates
                // reach the page through the listener in initLocation, not through this callback's
                // function.
                if (client == null) {

                    // 初始化经纬度监听
                    initLocation();
                }

                // 启动获取经纬度
                client.start();
            }
        });

        // 上传图片
        oBinding.webview.registerHandler("uploadImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Sets up a single-image pick with crop and preview enabled. onActivityResult
                // picks the result up under ImageSelectorActivity.REQUEST_IMAGE.
                ImageSelectorActivity.Param param = new ImageSelectorActivity.Param();
                param.setEnableCrop(true);  // 是否启用裁剪功能
                param.setMode(ImageSelectorActivity.MODE_SINGLE);
                param.setEnablePreview(true); //是否启用预览
                param.setShow(true);
                param.setWidthRatio(0);
                param.setHeightRatio(0);
                param.setMaxImageSize(500);

                //载入图片
                ImageSelectorActivity.start(context, param);
            }
        });

        // 载入URL, 一般是首个URL地址
        loadUrl(url);
    }

    // 初始化经纬度监听
    protected void initLocation() {
        // The 60000 ms scan span makes the client keep delivering fixes until the listener below
        // stops it.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");                    //返回的定位结果使用gcj02坐标系
        option.setScanSpan(60000);                      //设置发起定位请求的间隔时间为60s
        option.setAddrType("all");                      //返回的定位结果包含地址信息
        // The field is set before the listener is registered, so client.stop() inside the listener
        // acts on this same instance.
        client = new LocationClient(this, option);

        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Fixes without a city are ignored and polling goes on. The first fix that has a
                // city stops the client and sends lng/lat to the page as strings via "sendLatude".
                // The next callLatude starts it again.
                if (!TextUtils.isEmpty(bdLocation.getCity()) && !isFinishing()) {

                    // 停止请求经纬度信息
                    client.stop();

                    // 把BDLocation的经纬度信息传到webview
                    JsonObject jo = new JsonObject();
                    // Coordinates go to the page as strings made by String.valueOf, e.g.
                    // {"lng":"116.4","lat":"39.9"}.
                    jo.addProperty("lng", String.valueOf(bdLocation.getLongitude()));
                    jo.addProperty("lat", String.valueOf(bdLocation.getLatitude()));
                    // The empty callback ignores any reply from the page.
                    oBinding.webview.callHandler("sendLatude", jo.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping here ends location callbacks once the activity is torn down. The listener's
        // isFinishing check covers fixes that arrive while it is closing.
        if (client != null && client.isStarted()) {
            client.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onUrlDispatch(WebView view, String url) {
        Log.d("CommonWebViewTest", url);
        // Starts out as handled. Only the final else clears it, so URLs matching none of the three
        // markers return false.
        boolean handled = true;

        // These are substring tests checked in order, so a URL matching several markers takes the
        // first matching branch. For example, a URL with both mod=post and mod=category goes to
        // the post screen.
        if (url.contains("mod=post")) {
            //获取到用户点击时的类别ID
            String catid = URLUtils.getParams(url).get("catid");
            PostInformationActivity.to(this, catid);
        } else if (url.contains("mod=category")) {
            //类别页面在新的页面中打开
            CommonWebViewActivity.to(this, "", url);
        } else if (url.contains("mod=information")) {
            //打开某一个产品的详细信息
            Map<String, String> params = URLUtils.getParams(url);
            // cityid is removed before rebuilding, so the detail screen gets the product URL
            // without the city parameter.
            if (params.containsKey("cityid")) params.remove("cityid");
            ProductDetailActivity.to(context, "", URLUtils.buildParams(url, params));
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful REQUEST_IMAGE result is handled. The paths come from the "outputList"
        // extra, and only the first one is uploaded, which matches the single-select mode.
        if (resultCode == RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (!ListUtils.isEmpty(images)) {
                uploadImages(images.get(0));
            }
        }
    }

    /**
     * Builds a Retrofit client just for this upload, so the progress and cookie interceptors apply
     * only to this request. The non-cancelable dialog stays up until one of the three callbacks
     * dismisses it.
     */
    protected void uploadImages(String imageUrl) {
        //显示对话框
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .progress(false, 100, true)
                .title("图片上传中...")
                .cancelable(false)
                .build();
        dialog.show();

        // 图片表单处理
        final MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        MediaType type = MediaType.parse("image/*"); //设置图片的类型
        File file = new File(imageUrl);
        RequestBody requestBody = RequestBody.create(type, file);
        builder.addFormDataPart("image_file[]", file.getName(), requestBody);


        // 上传进度拦截器
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The response body is wrapped in ProgressResponseBody, and each progress callback
                // sets the dialog's value from the count it gets, cast to int.
                Response orginalResponse = chain.proceed(chain.request());
                return orginalResponse.newBuilder().
                        body(new ProgressResponseBody(orginalResponse.body(),
                                new ProgressListener() {
                                    @Override
                                    public void onProgress(long progress, long total, boolean done) {
                                        dialog.setProgress((int) progress);
                                    }
                                })).build();
            }
        };

        // 构建HTTP请求的Builder
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.networkInterceptors().add(interceptor);
        okHttpBuilder.networkInterceptors().add(new AddCookiesInterceptor(context));
        okHttpBuilder.networkInterceptors().add(new ReceivedCookiesInterceptor(context));

        // 构建Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.classifieds.example/")
                .client(okHttpBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // 开始上传图片
        UserService service = retrofit.create(UserService.class);
        // The reply data is a list of strings. On success, its first entry is sent to the page
        // under the key imgurl.
        Call<GResponse<ArrayList<String>>> call =
                service.uploadImages(builder.build());
        call.enqueue(new GCallBack<GResponse<ArrayList<String>>>() {
            @Override
            public void onSuccessed(Call<GResponse<ArrayList<String>>> call,
                                    GResponse<ArrayList<String>> result) {
                // 隐藏对话框
                dialog.dismiss();
                // 传递到JS中
                JsonObject jo = new JsonObject();
                jo.addProperty("imgurl", result.getData().get(0));
                oBinding.webview.callHandler("sendImageURL", jo.toString(), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
            }

            // Both failure paths dismiss the dialog before the toast, so the non-cancelable dialog
            // never stays over the screen.
            @Override
            public void onError(int code, String message) {
                // 隐藏对话框
                dialog.dismiss();
                //弹出失败提示
                Toast.makeText(context, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                // 隐藏对话框
                dialog.dismiss();
                //弹出失败提示
                Toast.makeText(context, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
