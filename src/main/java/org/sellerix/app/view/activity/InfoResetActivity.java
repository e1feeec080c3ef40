/*
 * Loads an existing post by its id on a worker thread, fills an edit form with its title, content,
 * contact fields and images, and lets the user change and resubmit it. Worker threads report back
 * to the main thread through the Handler by message code, and the form is bound only when
 * INFO_DATA_READY arrives. Submitting runs as a chain: getUploadFileToken checks the images and
 * asks for an upload token only if an image is a local file. uploadImageToQiniu and
 * uploadSingleImageToQiniu then upload those files one at a time. Finally onSubmit builds a GET
 * query from the edited fields and image paths, and a "200" status opens the detail screen and
 * closes this one.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.sellerix.app.EaseApplication;
import org.sellerix.app.R;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.adapter.PostImageSelectorAdapter;
import org.sellerix.app.widget.FixGridLayoutManager;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.dialog.MaterialDialog;
import org.sellerix.widget.multiimageselector.utils.GridSpacingItemDecoration;
import org.sellerix.widget.multiimageselector.utils.ScreenUtils;
import org.sellerix.widget.multiimageselector.view.ImageSelectorActivity;

import retrofit2.Call;

/**
 * 本地信息编辑
 */
public class InfoResetActivity extends AppCompatActivity {
    /**
     * Keys of newly uploaded files, in upload order. It is null when no new image was picked, is
     * filled from the upload callback, and is read by onSubmit after the kept images.
     */
    private List<String> qiniuImageList;
    private PostImageSelectorAdapter imageSelectorAdapter;
    Button button;
    Activity context;
    /**
     * Detail endpoint; initData appends infoId directly after "infoid=".
     */
    String url = "http://www.infohub.example/mginfor.php?infoid=";
    /**
     * Raw map written by the loading thread and read on the main thread only after
     * INFO_DATA_READY. initView and the handler read "info_title", "images_path", "user_id" and
     * others with toString(), so any of those keys must be present.
     */
    Map infoMap = new HashMap();
    /**
     * Images already on the image host, as full URLs; onSubmit turns each into a path relative to
     * the host before sending.
     */
    List<String> oldImageList;

    EditText title;
    EditText content;
    TextView contentCount;
    EditText contact;
    EditText tel;
    EditText address;
    RecyclerView infoImage;
    String userId;
    String infoId;
    String catId;
    String cityId;

    /**
     * Current progress dialog; showProgressDialog replaces it and dismissProgressDialog closes it.
     */
    private MaterialDialog mProgrossDialog;

    /**
     * Codes the worker threads send to handler; each case below matches one of them.
     */
    public static final int INFO_DATA_READY = 2000;
    public static final int INFO_RESET_SUCCESS = 3000;
    public static final int INFO_RESET_FAILURE = 4000;

    /**
     * Built in a field initializer without a looper argument, so it is bound to the thread that
     * constructs the activity, the main thread, and its cases may touch views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case INFO_RESET_SUCCESS:
                    Toast.makeText(InfoResetActivity.this,"信息编辑成功！",Toast.LENGTH_SHORT).show();
                    // Only success moves on to the detail page; a failure keeps the filled form so
                    // the user can submit again.
                    startIntent();
                    break;
                case INFO_RESET_FAILURE:
                    Toast.makeText(InfoResetActivity.this,"参数有误，编辑失败！",Toast.LENGTH_SHORT).show();
                    break;
                case INFO_DATA_READY:
                    // userId is set only here, after the form is bound, so it is known only once
                    // loading has succeeded.
                    initView();
                    userId = infoMap.get("user_id").toString();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_reset);

        ImageButton back = (ImageButton) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        infoImage = (RecyclerView) findViewById(R.id.info_reset_new_image);
        title = (EditText) findViewById(R.id.info_reset_title);
        content = (EditText) findViewById(R.id.info_reset_content);
        contentCount = (TextView) findViewById(R.id.info_reset_content_count);
        contact = (EditText) findViewById(R.id.info_reset_contact);
        tel = (EditText) findViewById(R.id.info_reset_tel);
        address = (EditText) findViewById(R.id.info_reset_address);

        button = (Button) findViewById(R.id.info_reset_submit);

        // Kept for dialogs and toasts raised inside anonymous callbacks, where this refers to the
        // callback object.
        context = this;

        //选择编辑图片
        imageSelectorAdapter = new PostImageSelectorAdapter(this, 8, new PostImageSelectorAdapter.OnAddPhotoListener() {
            @Override
            public void addPhoto() {
                //select picture
                ImageSelectorActivity.Param param = new ImageSelectorActivity.Param();
                // The selector runs in single mode, so each pick returns at most one path to
                // onActivityResult.
                param.setEnableCrop(true);
                param.setMode(ImageSelectorActivity.MODE_SINGLE);
                param.setEnablePreview(true);
                param.setShow(true);
                param.setWidthRatio(0);
                param.setHeightRatio(0);
                param.setMaxImageSize(500);
                ImageSelectorActivity.start(InfoResetActivity.this, param);
            }
        });
        // The adapter is attached now, but the grid layout manager is only set in initView once
        // data arrives.
        infoImage.setAdapter(imageSelectorAdapter);

        //获取intent中传过来的值
        Intent intent = getIntent();
        // infoId is needed by both the load URL and the submit URL; catId is sent on submit and
        // used again for the upload token.
        infoId = intent.getStringExtra("infoId");
        catId = intent.getStringExtra("catId");
        // The city id falls back to "1" when no preference is stored.
        cityId = PreferencesUtils.getString("city_id","1");

        //网络获取信息备选数据
        initData();

    }

    /**
     * Called only from handler on INFO_DATA_READY, so it runs on the main thread after infoMap is
     * filled.
     */
    public void initView() {

        title.setText(infoMap.get("info_title").toString());
        String contents = infoMap.get("info_content").toString();
        content.setText(contents);
        // The first count ignores all whitespace, because replaceAll with \s already covers line
        // breaks and spaces: "a b\nc" gives 3 and shows "3/500".
        contents = contents.replace("\n", "");
        contents = contents.replaceAll("\\s", "");
        contents = contents.replace(" ", "");
        int length = contents.length();
        contentCount.setText(length + "/500");
        contact.setText(infoMap.get("contact_who").toString());
        tel.setText(infoMap.get("tel").toString());
        address.setText(infoMap.get("address").toString());

        String imagePath = infoMap.get("images_path").toString();
        //文本框输入限制
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After any edit the counter uses the raw length, whitespace included, so the same
                // "a b\nc" then shows "5/500".
                contentCount.setText(s.length() + "/500");
            }
        });

        // images_path is a comma-separated list of URLs. Empty pieces, for example from an empty
        // value or a trailing comma, are skipped so no blank cell is added.
        String[] urls = imagePath.split(",");
        for (int i = 0; i < urls.length; i++) {
            String temp = urls[i];
            if (!TextUtils.isEmpty(temp)) imageSelectorAdapter.addItem(temp);
        }

        //绑定提交按钮事件
        button.setOnClickListener(new View.OnClickListener() {
            // The submit listener is attached only here, so the button does nothing until loading
            // succeeds.
            @Override
            public void onClick(View view) {
                //获取七牛鉴权token
                getUploadFileToken();
            }
        });

        //实现多图片显示
        infoImage.setHasFixedSize(true);
        // Four-column grid with 2dp spacing; the decoration is added on each initView call.
        infoImage.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 2.0F), false));
        FixGridLayoutManager layoutManager = new FixGridLayoutManager(this, 4);
        layoutManager.setOrientation(FixGridLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        infoImage.setLayoutManager(layoutManager);

    }

    //加载备选文本框、图片数据
    public void initData() {
        final String rurl = url+infoId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getData blocks on the network, which is why it runs on this worker thread.
                String responseData = getData(rurl);
                if (!TextUtils.isEmpty(responseData)) {
                    try {
                        JSONObject json = new JSONObject(responseData);
                        // "data" holds a JSON object that is read as a string and parsed again,
                        // and "user" inside it is nested the same way. A missing required key
                        // makes getString throw, so postLoadFailure runs and INFO_DATA_READY is
                        // never sent.
                        String dataJson = json.getString("data");

                        JSONObject data = new JSONObject(dataJson);
                        infoMap.put("info_id", infoId);
                        infoMap.put("info_title", data.getString("title"));
                        infoMap.put("cat_name", data.getString("catname"));
                        infoMap.put("user_id", data.getString("userid"));

                        String userInfo = data.getString("user");
                        JSONObject userData = new JSONObject(userInfo);
                        infoMap.put("user_name", userData.getString("cname"));
                        // optString returns an empty string when "logo" is absent, so user_logo is
                        // only stored when a logo exists.
                        if (!TextUtils.isEmpty(userData.optString("logo"))) {
                            infoMap.put("user_logo", userData.optString("logo"));
                        }

                        infoMap.put("contact_who", data.getString("contact_who"));
                        infoMap.put("tel", data.getString("tel"));
                        // Server field web_address is stored as "address" and imagepath2 as
                        // "images_path", the names initView reads.
                        infoMap.put("address", data.getString("web_address"));
                        infoMap.put("info_content", data.getString("content"));
                        infoMap.put("begin_time", data.getString("begintime"));
                        infoMap.put("hit", data.getString("hit"));
                        infoMap.put("share", data.getString("share"));
                        infoMap.put("latitude", data.getString("latitude"));
                        infoMap.put("longitude", data.getString("longitude"));
                        infoMap.put("images_path", data.getString("imagepath2"));

                        // The message is sent only after every put, so handler never sees a partly
                        // filled map.
                        Message message = new Message();
                        message.what = INFO_DATA_READY;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        postLoadFailure();
                    }
                } else {
                    postLoadFailure();
                }
            }
        }).start();
    }

    /**
     * A load failure only shows a toast; the form stays empty and submit has no listener.
     */
    private void postLoadFailure() {
        // Posted to the main thread because the caller is the worker thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(InfoResetActivity.this, "信息加载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //新添加图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ImageSelectorActivity.REQUEST_IMAGE:
                // A result other than RESULT_OK leaves the grid unchanged before data is touched.
                if (resultCode != RESULT_OK) break;
                ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                if (!ListUtils.isEmpty(images)) {
                    // Only the first path is used, matching single mode.
                    imageSelectorAdapter.addItem(images.get(0));
                }
                break;
        }
    }

    //提交数据
    public void onSubmit() {
        //图片字符串拼接
        List<String> wholeImageList = new ArrayList<>();

        // Each kept URL loses everything after '?' and keeps only the part after ".example/". For
        // example, a URL ending in ".example/a/b.jpg?w=1" gives "a/b.jpg".
        if (!ListUtils.isEmpty(oldImageList)) {
            for (int i = 0; i < oldImageList.size(); i++) {
                String temp = oldImageList.get(i).split("\\?")[0].split(".example/")[1];
                wholeImageList.add(temp);
            }
        }

        // Upload keys are appended after the kept images, so the sent order is kept images first,
        // then new ones, whatever their order in the grid.
        if(!ListUtils.isEmpty(qiniuImageList)){
            wholeImageList.addAll(qiniuImageList);
        }

        // Comma join: ["a/b.jpg", "k1"] gives "a/b.jpg,k1", and an empty list gives an empty
        // string.
        StringBuffer imagePaths = new StringBuffer();
        for (int i = 0; i < wholeImageList.size(); i++) {
            if (i == 0) {
                imagePaths.append(wholeImageList.get(i));
            } else {
                imagePaths.append("," + wholeImageList.get(i));
            }
        }

        //拼接字符串
        String baseUrl = "http://www.infohub.example/mpost.php?id=" + infoId + "&userid=" +
                userId + "&catid=" + catId + "&cityid=" + cityId;

        //获取信息标题，验证不为空
        String infoTitle = title.getText().toString();
        // An empty title or content stops with a toast and nothing is sent.
        if (TextUtils.isEmpty(infoTitle)) {
            Toast.makeText(InfoResetActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
        } else {
            baseUrl += "&title=" + Uri.encode(infoTitle);

            //获取信息正文内容，验证不为空，将字符串中的换行替换为\\n
            String infoContent = content.getText().toString();
            if (TextUtils.isEmpty(infoContent)) {
                Toast.makeText(InfoResetActivity.this, "正文不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // Line breaks are sent as the two characters backslash and n before encoding, so
                // "x\ny" becomes x\ny as literal text and is then percent-encoded.
                infoContent = infoContent.replace("\n", "\\n");
                baseUrl += "&content=" + Uri.encode(infoContent);

                //获取联系人、联系人手机、地址，如果不为空，进行拼接
                String infoContact = contact.getText().toString();
                // Optional fields are added only when non-empty, so a cleared field is left out of
                // the query rather than sent blank.
                if (!TextUtils.isEmpty(infoContact)) {
                    baseUrl += "&contact_who=" + Uri.encode(infoContact);
                }
                String infoTel = tel.getText().toString();
                if (!TextUtils.isEmpty(infoTel)) {
                    baseUrl += "&tel=" + Uri.encode(infoTel);
                }
                String infoAddress = address.getText().toString();
                if (!TextUtils.isEmpty(infoAddress)) {
                    baseUrl += "&web_address=" + Uri.encode(infoAddress);
                }

                // The image list is appended as built, without Uri.encode.
                baseUrl += "&imagepath=" + imagePaths.toString();

                // Final copy for the anonymous thread; it shadows the url field.
                final String url = baseUrl;

                //存新数据
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String responseData = getData(url);
                        if (!TextUtils.isEmpty(responseData)) {
                            try {
                                JSONObject json = new JSONObject(responseData);
                                //获取服务器状态码
                                String status = json.getString("status");

                                Message message = new Message();
                                //根据状态码设置成功或失败消息
                                if (status.equals("200")) {
                                    message.what = INFO_RESET_SUCCESS;
                                } else {
                                    message.what = INFO_RESET_FAILURE;
                                }
                                handler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(INFO_RESET_FAILURE);
                            }
                        } else {
                            handler.sendEmptyMessage(INFO_RESET_FAILURE);
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * 批量上传图片到七牛
     */

    private void getUploadFileToken() {
        // Counts child views of the grid; a count of exactly 1 shows the rule dialog and sends
        // nothing.
        int newImageCount = infoImage == null ? 0 : infoImage.getChildCount();
        if (newImageCount - 1 == 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("规则提示").setMessage("每条信息中最少要有1张图片！");
            dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }
        //判断图片是否有新增
        List<String> imageList = imageSelectorAdapter.getItems();

        // An item is new when its path lacks the image host prefix, and one such item is enough to
        // take the upload path.
        boolean flag = false;
        for (int i = 0; i < imageList.size(); i++) {
            if (!imageList.get(i).contains("http://dimg.infohub.example/")) {
                flag = true;
                break;
            }
        }
        //无新增图片，上传文本框数据
        if (!flag) {
            // With no new files, every item is sent as a kept image, and qiniuImageList is cleared
            // so keys from an earlier attempt are not added.
            oldImageList = imageList;
            qiniuImageList = null;
            onSubmit();
            return;
        }

        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        // The token request uses the category from the intent. On success the token goes straight
        // into the upload chain; on error or failure only a toast is shown.
        Call<GResponse<String>> call = service.getQiNiuUploadToken(getIntent().getStringExtra("catId"));
        call.enqueue(new GCallBack<GResponse<String>>() {
            @Override
            public void onSuccessed(Call<GResponse<String>> call, GResponse<String> result) {
                String token = result.getData();
                uploadImageToQiniu(token);
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reached only after getUploadFileToken found a local file, so newImageList is non-empty and
     * index 0 is valid.
     */
    private void uploadImageToQiniu(final String token) {
        showProgressDialog("图片上传中...");
        // Both lists are rebuilt on each attempt, so keys from an earlier failed chain are
        // dropped.
        qiniuImageList = new LinkedList<>();
        List<String> imageList = imageSelectorAdapter.getItems();
        oldImageList = new ArrayList<>();
        final List<String> newImageList = new ArrayList<>();
        if (!ListUtils.isEmpty(imageList)) {
            for (int i = 0; i < imageList.size(); i++) {
                String temp = imageList.get(i);
                if (!temp.contains("http://dimg.infohub.example/")) {
                    newImageList.add(temp);
                } else {
                    oldImageList.add(temp);
                }
            }
        }
        uploadSingleImageToQiniu(newImageList, 0, token);
    }

    /**
     * Uploads one file and starts the next index from its completion callback, so uploads run
     * strictly one after another and onSubmit runs once, after the last.
     */
    private void uploadSingleImageToQiniu(final List<String> imagePathList, final int position, final String token) {
        String[] temp = imagePathList.get(position).split("/");
        // The key is built from the time, the index and the file name: index 1 of ".../DCIM/p.jpg"
        // at time T gives "/attachment/information/T_1_p.jpg".
        String key = "/attachment/information/" + System.currentTimeMillis() + "_" + position + "_" + temp[temp.length - 1];

        final int currentPosition = position;
        EaseApplication.instance.getUploadManager().put(imagePathList.get(currentPosition), key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    qiniuImageList.add(key);
                    // The last index closes the dialog and submits; any other index uploads the
                    // next file with the same token.
                    if (currentPosition == imagePathList.size() - 1) {
                        dismissProgressDialog();
                        onSubmit();
                    } else {
                        uploadSingleImageToQiniu(imagePathList, currentPosition+1, token);
                    }
                } else {
                    // A failed file ends the chain. Keys already uploaded stay in qiniuImageList
                    // until the next attempt resets it.
                    dismissProgressDialog();
                    Toast.makeText(context, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }, null);
    }

    //跳转信息详情页
    public void startIntent() {
        // Opens the detail page with the id and the "reset" flag; finish removes the editor from
        // the back stack.
        Intent intent = new Intent(InfoResetActivity.this, InfoDetailsActivity.class);
        intent.putExtra("id", infoId);
        intent.putExtra("flag", "reset");
        startActivity(intent);
        finish();
    }

    /**
     * 发送请求拿到结果json的方法
     */
    public String getData(String url) {
        // Blocking call, so it must run off the main thread. It returns the body for any HTTP
        // status, and null when the request or the read throws; callers treat null like an empty
        // response.
        String data = null;
        try {
            /*****构建请求部分*****/
            // 创建OkHttpClient 对象；
            OkHttpClient okHttpClient = new OkHttpClient();
            // 创建Request 对象；
            Request request = new Request.Builder().url(url).build();
            /*****发出请求并拿到结果部分*****/
            // 调用Call的execute()发送请求；
            Response response = okHttpClient.newCall(request).execute();
            // 获取返回的消息字符串
            data = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;

    }

    /**
     * The one-argument form shows a dialog that cannot be cancelled.
     */
    protected void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    protected void showProgressDialog(int res, boolean canclable) {
        // isFinishing guards keep a dialog from being shown while the activity is closing.
        if (!isFinishing()) {
            showProgressDialog(getString(res), canclable);
        }
    }

    protected void showProgressDialog(String message, boolean canclable) {
        if (!isFinishing()) {
            // A dialog that is still showing is closed first, so only one is ever visible.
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
        // Does nothing when the activity is finishing or no dialog is showing.
        if (!isFinishing() && mProgrossDialog != null && mProgrossDialog.isShowing()) {
            mProgrossDialog.dismiss();
        }
    }
}
