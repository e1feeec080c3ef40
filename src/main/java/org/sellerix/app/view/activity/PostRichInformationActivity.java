/*
 * Lets a user compose a post from text and image blocks and then publish it. Images come from a
 * multi-image selector or from the camera. On submit the blocks are checked and an upload token is
 * fetched for the category. Each image block is then compressed off the main thread and uploaded,
 * strictly in order. compressSingleImage and uploadSingleImageToQiniu call each other, and each
 * starts the next block only after the current one succeeds, so the first failure stops the chain.
 * The final block list is sent as JSON together with the latest location fix, which a location
 * client writes into a shared field between onResume and onPause.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.sellerix.app.EaseApplication;
import org.sellerix.app.R;
import org.sellerix.app.bean.PublishContent;
import org.sellerix.app.databinding.ActivityPostRichInformationBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.app.service.response.PostInformationResponse;
import org.sellerix.app.utils.ImageCompressEngine;
import org.sellerix.app.widget.rich.SEditorData;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.library.utils.ScreenUtils;
import org.sellerix.widget.GCommonTitleBar;
import org.sellerix.widget.multiimageselector.view.ImageSelectorActivity;

import retrofit2.Call;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostRichInformationActivity extends GBaseActivity<ActivityPostRichInformationBinding> {

    /**
     * Intent extra key for the category id. It is read again at token fetch and at publish time,
     * so the id passed to to() must stay in the intent.
     */
    private final static String EXTRA_CATID = "catid";
    /**
     * Request code shared by the camera permission request and the capture itself;
     * onActivityResult tells camera results apart from selector results by this value.
     */
    private static final int REQUEST_CAMERA = 67;
    /**
     * Target file of the latest capture. It is saved in onSaveInstanceState, so the result handler
     * can still find it after the activity is recreated.
     */
    private File photoFile;

    /**
     * Category ids 1023 to 1029 inclusive count as rich: "1025" gives true and "1030" gives false.
     * Integer.parseInt throws NumberFormatException on null or non-numeric input, so callers must
     * pass a numeric id.
     */
    public static boolean isRichInformation(String catid) {
        int catIdInteger = Integer.parseInt(catid);
        return catIdInteger >= 1023 && catIdInteger <= 1029;
    }

    public static void to(Activity activity, String catid) {
        Intent intent = new Intent(activity, PostRichInformationActivity.class);
        intent.putExtra(EXTRA_CATID, catid);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_post_rich_information;
    }

    @Override
    protected void initView(View contentView) {
        oBinding.tbarPostInformation.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                }
            }
        });

        oBinding.ivGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows up to 9 images with crop and preview on; the ratios of 0 and the size of
                // 500 are passed as given. The chosen paths come back through onActivityResult.
                ImageSelectorActivity.Param param = new ImageSelectorActivity.Param();
                param.setEnableCrop(true);
                param.setMode(ImageSelectorActivity.MODE_MULTIPLE);
                param.setMaxSelectNum(9);
                param.setEnablePreview(true);
                param.setShow(true);
                param.setWidthRatio(0);
                param.setHeightRatio(0);
                param.setMaxImageSize(500);
                ImageSelectorActivity.start(context, param);
            }
        });

        // The camera writes its photo to a file of ours, which then goes into the editor.
        oBinding.ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission is missing, this click only makes the request and returns,
                // so the capture is not started by this tap.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                    return;
                }
                // The timestamped name gives each capture its own file in the external cache dir.
                // The field keeps the path so the result handler can insert it.
                photoFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.example.dlxc.fileprovider", photoFile));
                // Granting write access on the content URI lets the camera app store the photo
                // into that file.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        });

        oBinding.btnPosts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtils.hideSoftInputKeyBoard(context);
                // The upload chain starts only after the title and body pass the checks, and it
                // ends in submitPublish.
                if (checkEmpty()) {
                    // 获取图片上传token
                    getUploadFileToken();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Location
        LocationClientOption option = new LocationClientOption();
        // Asks for GPS, GCJ-02 coordinates and address type "all"; submitPublish later reads the
        // address string, latitude and longitude from the fix.
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        option.setScanSpan(30000); // 设置发起定位请求的间隔时间为30000ms
        option.setAddrType("all");
        // The client is built here but is started only in onResume.
        client = new LocationClient(this, option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Each fix overwrites the previous one, so only the latest is used for publishing.
                location = bdLocation;
            }
        });
    }

    private LocationClient client;
    /**
     * Null until the first fix arrives; in that case submitPublish sends an empty address and 0.0
     * for both coordinates.
     */
    private BDLocation location;

    @Override
    public void onResume() {
        // Locating runs only while the screen is in the foreground, so the periodic requests stop
        // in onPause.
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key is absent when no capture had been started before state was saved, and then
        // photoFile stays null.
        String path = savedInstanceState.getString("photoFile");
        if (path != null) {
            photoFile = new File(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                // Relies on photoFile having been set by the camera click or restored by
                // onRestoreInstanceState.
                oBinding.etPostInformation.addImage(photoFile.getAbsolutePath());
            }
        } else if (resultCode == RESULT_OK) {
            // Any other request code that returns RESULT_OK is read as image selector output. A
            // cancelled selection leaves the editor unchanged.
            ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (!ListUtils.isEmpty(images)) {
                oBinding.etPostInformation.addImageList(images);
            }
        }
    }

    /**
     * 数据非空检查
     *
     * @return 非空检查结果
     */
    private boolean checkEmpty() {
        // The title is checked first, so when both title and body are empty only the title message
        // is shown.
        String title = oBinding.etPostInformation.getTitleData();
        List<SEditorData> dataList = oBinding.etPostInformation.buildEditData();
        if (TextUtils.isEmpty(title)) {
            showToast("标题不能为空");
            return false;
        } else if (ListUtils.isEmpty(dataList)) {
            showToast("正文不能为空");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取图片上传token
     */
    private void getUploadFileToken() {
        // The token is requested per category id. On success the upload chain starts with it; on
        // error or failure only a toast is shown.
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        Call<GResponse<String>> call = service.getQiNiuUploadToken(getIntent().getStringExtra(EXTRA_CATID));
        call.enqueue(new GCallBack<GResponse<String>>() {
            @Override
            public void onSuccessed(Call<GResponse<String>> call, GResponse<String> result) {
                String token = result.getData();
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
     * 上传图片至七牛服务器
     *
     * @param token 上传token
     */
    private void uploadImageToQiniu(String token) {
        showProgressDialog("图片上传中...");
        // The blocks are rebuilt from the editor at this point, so edits made while the token was
        // loading are included.
        List<SEditorData> dataList = oBinding.etPostInformation.buildEditData();
        // Starts at index 0. checkEmpty already required a non-empty list, so get(0) is in range.
        compressSingleImage(dataList, 0, token);
    }

    private void compressSingleImage(final List<SEditorData> dataList, final int position, final String token) {
        // A block with non-empty input text is treated as text and skipped. Every other block is
        // treated as an image and compressed from its image path.
        final SEditorData data = dataList.get(position);
        if (!TextUtils.isEmpty(data.getInputStr())) {
            // Reaching the last index ends the chain with submitPublish. For example, with [text,
            // image, text], index 0 skips to 1, index 1 uploads and moves to 2, and index 2 is the
            // last so it publishes.
            if (position == dataList.size() - 1) {
                submitPublish(dataList);
            } else {
                // Runs of text blocks recurse synchronously, one stack frame per block.
                compressSingleImage(dataList, position + 1, token);
            }

        } else {
            // Compression runs on the io scheduler and its result is delivered on the main thread,
            // so the upload call and all UI calls happen on the main thread.
            Observable.create(new Observable.OnSubscribe<byte[]>() {
                @Override
                public void call(Subscriber<? super byte[]> subscriber) {
                    try {
                        ImageCompressEngine engine = new ImageCompressEngine(data.getImagePath(), null);
                        byte[] bytes = engine.compressToByteArray();
                        subscriber.onNext(bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<byte[]>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A compression error closes the dialog and ends the chain without publishing.
                    dismissProgressDialog();
                    showToast("图片上传失败，请重试");
                }

                @Override
                public void onNext(byte[] bytes) {
                    uploadSingleImageToQiniu(dataList, position ,token, bytes);
                }
            });
        }
    }

    /**
     * @param dataList
     * @param position
     * @param token
     * @param bytes
     */
    private void uploadSingleImageToQiniu(final List<SEditorData> dataList, final int position, final String token, byte[] bytes) {
        final SEditorData data = dataList.get(position);
        // The key keeps the file name of the local path behind a fixed prefix and the current
        // millis. For example, /a/b/x.jpg at millis 123 becomes /attachment/information/123x.jpg.
        String[] temp = data.getImagePath().split("/");
        String key = "/attachment/information/" + System.currentTimeMillis() + temp[temp.length - 1];
        final int currentPosition = position;
        // Uploads through the application-wide upload manager with the token fetched for this
        // post.
        EaseApplication.instance.getUploadManager().put(bytes, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // The stored key replaces the local path as the image block's content at
                    // publish time.
                    data.setQiniuImagePath(key);
                    if (currentPosition == dataList.size() - 1) {
                        submitPublish(dataList);
                    } else {
                        compressSingleImage(dataList, currentPosition + 1, token);
                    }

                } else {
                    // Any failed upload closes the dialog and stops the chain, so later blocks are
                    // not uploaded and nothing is published.
                    dismissProgressDialog();
                    showToast("图片上传失败，请重试");
                }
            }
        }, null);
    }


    /**
     * 发布提交
     *
     * @param dataList 发布数据列表
     */
    private void submitPublish(List<SEditorData> dataList) {
        String title = oBinding.etPostInformation.getTitleData();
        String catId = getIntent().getStringExtra(EXTRA_CATID);
        String cityId;
        String areaId;
        String streetId;
        // Only the cityId extra is checked. areaId and streetId are read as given and are null
        // when the caller left them out. Without cityId, the saved city id (default "1") is used
        // with empty area and street.
        if (getIntent().hasExtra("cityId")) {
            cityId = getIntent().getStringExtra("cityId");
            areaId = getIntent().getStringExtra("areaId");
            streetId = getIntent().getStringExtra("streetId");
        } else {
            cityId = PreferencesUtils.getString("city_id", "1");
            areaId = "";
            streetId = "";
        }

        List<PublishContent> contentList = new ArrayList<>();
        // Each block becomes one entry in editor order: type 0 with its text, or type 1 with its
        // uploaded key.
        for (int i = 0; i < dataList.size(); i++) {
            SEditorData data = dataList.get(i);
            PublishContent content = new PublishContent();
            if (!TextUtils.isEmpty(data.getInputStr())) {
                content.setType(0);
                content.setContent(data.getInputStr());
            } else {
                content.setType(1);
                content.setContent(data.getQiniuImagePath());
            }

            contentList.add(content);
        }

        showProgressDialog();
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        // Gson serializes the entries into a JSON array that is sent as a single content field.
        String content = new Gson().toJson(contentList);
        Call<GResponse<PostInformationResponse>> call;
        if (location != null) {
             call = service.publishRichInformation(catId, cityId, areaId, streetId, location.getAddrStr(),
                    location.getLatitude(), location.getLongitude(), title, content);
        } else {
            call = service.publishRichInformation(catId, cityId, areaId, streetId, "",
                    0.0, 0.0, title, content);
        }
        call.enqueue(new GCallBack<GResponse<PostInformationResponse>>() {
            @Override
            public void onSuccessed(Call<GResponse<PostInformationResponse>> call, GResponse<PostInformationResponse> result) {
                // 跳转帖子详情
                Intent intent = new Intent(PostRichInformationActivity.this, RichInfoDetailActivity.class);
                // On success the detail screen opens with the returned post id and this screen
                // finishes, so back does not return to the editor.
                String id = result.getData().getId();
                intent.putExtra("id", id);
                startActivity(intent);
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                // The server's message is shown as it was returned.
                showToast(message);
            }

            @Override
            public void onFailed(Throwable t) {
                dismissProgressDialog();
                showToast(R.string.comm_requesting_failed);
            }
        });
    }
}
