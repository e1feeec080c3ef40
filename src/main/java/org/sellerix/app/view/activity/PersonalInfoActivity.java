/*
 * Shows the signed-in user's profile and lets each field be edited, saving every change to the
 * server before it is shown. loadUserInfo fetches the profile into currentUser, and the click
 * handler depends on it: while currentUser is null, any tap only retries the load. Nickname,
 * mobile and email are edited in SetUserProfileActivity, the hometown in MyHomeTownActivity and
 * the avatar through ImageSelectorActivity. Their results come back through onActivityResult,
 * which routes them to updateUserProfile, updateHomeTown or uploadUserAvatar. Gender is picked in
 * a dialog and saved directly, and a successful update writes the new value to both the views and
 * currentUser.
 */
package org.sellerix.app.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.easeui.utils.EaseUserUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.sellerix.app.R;
import org.sellerix.app.bean.User;
import org.sellerix.app.databinding.ActivityPersonalInfoBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.GCommonTitleBar;
import org.sellerix.widget.dialog.MaterialDialog;
import org.sellerix.widget.multiimageselector.view.ImageSelectorActivity;

import retrofit2.Call;

public class PersonalInfoActivity extends GBaseActivity<ActivityPersonalInfoBinding> implements View.OnClickListener{

    /**
     * Profile from the last successful load. It is null until then, and stays null if the server
     * returned no data, which keeps onClick reloading instead of opening editors.
     */
    private User currentUser;

    /**
     * Request codes passed to the editor screens and returned in onActivityResult. They also tell
     * the updateUserProfile callback which view and field to refresh. CODE_SET_GENDER is never
     * sent to another activity; it only tags the update made from the gender dialog.
     */
    private final int CODE_SET_NICKNAME = 4;
    private final int CODE_SET_MOBILE = 5;
    private final int CODE_SET_EMAIL = 6;
    private final int CODE_SET_GENDER = 7;
    private final int AVATAR_SIZE = 100;
    private final int CODE_SET_HOMETOWN = 8;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initView(View contentView) {
        // Only the left button is handled, and it goes back; other title bar actions are ignored.
        oBinding.tbarPersonalInfo.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if(action == GCommonTitleBar.ACTION_LEFT_BUTTON){
                    onBackPressed();
                }
            }
        });
        // Every editable row shares this activity's onClick, which dispatches by view id.
        oBinding.ivInfoAvatar.setOnClickListener(this);
        oBinding.rlInfoSetNickname.setOnClickListener(this);
        oBinding.rlInfoSetMobile.setOnClickListener(this);
        oBinding.rlInfoSetEmail.setOnClickListener(this);
        oBinding.rlInfoSetGender.setOnClickListener(this);
        oBinding.rlInfoSetHometown.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Loading starts here. A tap that arrives before the load finishes triggers a reload
        // instead of opening an editor.
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Editors are seeded from currentUser, so a tap before the profile has loaded, or after a
        // failed load, only starts another load and is otherwise dropped.
        if(currentUser == null){
            loadUserInfo();
        }else {
            switch (v.getId()){
                case R.id.iv_info_avatar:
                    // Single-image pick with a square 1:1 crop and preview. The result returns
                    // under ImageSelectorActivity.REQUEST_IMAGE. The max size of 50 is passed to
                    // the selector unchanged.
                    ImageSelectorActivity.Param param = new ImageSelectorActivity.Param();
                    param.setEnableCrop(true);
                    param.setMode(ImageSelectorActivity.MODE_SINGLE);
                    param.setEnablePreview(true);
                    param.setShow(true);
                    param.setWidthRatio(1);
                    param.setHeightRatio(1);
                    param.setMaxImageSize(50);
                    ImageSelectorActivity.start(this, param);
                    break;
                case R.id.rl_info_set_nickname:
                    // Each text editor is seeded with the current value and opened with its own
                    // request code, so onActivityResult can tell which field the returned "output"
                    // extra belongs to.
                    SetUserProfileActivity.Extra nickExtra = new SetUserProfileActivity.Extra();
                    nickExtra.setTitle("设置昵称");
                    nickExtra.setHint("请输入用户昵称");
                    nickExtra.setValue(currentUser.getCname());
                    nickExtra.setInputType(InputType.TYPE_CLASS_TEXT);
                    nickExtra.setRequestCode(CODE_SET_NICKNAME);
                    SetUserProfileActivity.to(this, nickExtra);
                    break;
                case R.id.rl_info_set_mobile:
                    SetUserProfileActivity.Extra mobileExtra = new SetUserProfileActivity.Extra();
                    mobileExtra.setTitle("设置手机号");
                    mobileExtra.setHint("请输入手机号");
                    mobileExtra.setValue(currentUser.getMobile());
                    // The mobile editor opens a number keyboard; the email editor uses the email
                    // text variation.
                    mobileExtra.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mobileExtra.setRequestCode(CODE_SET_MOBILE);
                    SetUserProfileActivity.to(this, mobileExtra);
                    break;
                case R.id.rl_info_set_email:
                    SetUserProfileActivity.Extra emailExtra = new SetUserProfileActivity.Extra();
                    emailExtra.setTitle("设置邮箱");
                    emailExtra.setHint("请输入邮箱");
                    emailExtra.setValue(currentUser.getEmail());
                    emailExtra.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    emailExtra.setRequestCode(CODE_SET_EMAIL);
                    SetUserProfileActivity.to(this, emailExtra);
                    break;
                case R.id.rl_info_set_gender:
                    // The dialog always preselects the first item, whatever the current gender is.
                    // Index 0 is saved as "1" and any other index as "2", without going through
                    // another screen.
                    new MaterialDialog.Builder(this)
                            .items(new String[]{"男", "女"})
                            .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    if(which == 0){
                                        updateUserProfile(CODE_SET_GENDER, "sex", "1");
                                    }else {
                                        updateUserProfile(CODE_SET_GENDER, "sex", "2");
                                    }
                                    return false;
                                }
                            }).build().show();
                    break;
                case R.id.rl_info_set_hometown:
                    // The hometown screen returns six id/name extras under CODE_SET_HOMETOWN.
                    Intent intent = new Intent(context, MyHomeTownActivity.class);
                    startActivityForResult(intent, CODE_SET_HOMETOWN);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed editor changes nothing, because every branch requires RESULT_OK.
        if(resultCode == RESULT_OK){
            if(requestCode == ImageSelectorActivity.REQUEST_IMAGE){
                //上传用户头像
                ArrayList<String> imageList = (ArrayList<String>) data.getSerializableExtra("outputList");
                if(!ListUtils.isEmpty(imageList)) {
                    uploadUserAvatar(imageList.get(0));
                }
            }else if(requestCode == CODE_SET_MOBILE){
                // The new mobile number is sent under the "userid" key. On success it also
                // replaces the stored "user_name" preference.
                updateUserProfile(CODE_SET_MOBILE, "userid", data.getStringExtra("output"));
            }else if(requestCode == CODE_SET_NICKNAME){
                updateUserProfile(CODE_SET_NICKNAME, "cname", data.getStringExtra("output"));
            }else if(requestCode == CODE_SET_EMAIL){
                updateUserProfile(CODE_SET_EMAIL, "email", data.getStringExtra("output"));
            }else if(requestCode == CODE_SET_HOMETOWN){
                // The town and village values are saved as the profile's area and street fields,
                // in that order.
                String cityId = data.getStringExtra("cityId");
                String cityName = data.getStringExtra("cityName");
                String townId = data.getStringExtra("townId");
                String townName = data.getStringExtra("townName");
                String villageId = data.getStringExtra("villageId");
                String villageName = data.getStringExtra("villageName");
                updateHomeTown(cityId, cityName, townId, townName, villageId, villageName);
            }
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The profile is looked up by the IM id stored in preferences. updateUserProfile and
        // updateHomeTown send the same id as "signid".
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        String userId = PreferencesUtils.getString("user_im_id");
        Call<GResponse<User>> call = service.getUserInfoByImId(userId);
        call.enqueue(new GCallBack<GResponse<User>>() {
            @Override
            public void onSuccessed(Call<GResponse<User>> call, GResponse<User> result) {
                // Assigned even when the data is null, so a response without data leaves editing
                // disabled.
                currentUser = result.getData();
                if(currentUser != null){
                    String nickname = currentUser.getCname();
                    // A field with an empty value keeps the layout's default text. The exception
                    // is the nickname detail row, which is set even when the nickname is null or
                    // empty.
                    if(!TextUtils.isEmpty(nickname)) {
                        oBinding.tvInfoName.setText(nickname);
                    }
                    oBinding.tvPersonalInfoNickname.setText(nickname);

                    String mobile = currentUser.getMobile();
                    if(!TextUtils.isEmpty(mobile)) {
                        oBinding.tvPersonalInfoMobile.setText(mobile);
                    }

                    String email = currentUser.getEmail();
                    if(!TextUtils.isEmpty(email)) {
                        oBinding.tvPersonalInfoEmail.setText(email);
                    }

                    String gender = currentUser.getSex();
                    if(!TextUtils.isEmpty(gender)) {
                        oBinding.tvPersonalInfoGender.setText(gender);
                    }

                    String cityName = currentUser.getCityname();
                    String areaName = currentUser.getAreaname();
                    String streetName = currentUser.getStreetname();
                    // The hometown is shown only when all three parts are present. They are joined
                    // with "·", so city A, area B and street C display as "A·B·C".
                    if(!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(areaName) && !TextUtils.isEmpty(streetName)) {
                        oBinding.tvPersonalInfoHometown.setText(cityName+"·"+areaName+"·"+streetName);
                    }


                    // The avatar is drawn from the profile's logo value through EaseUserUtils.
                    EaseUserUtils.setUserAvatar(context, oBinding.ivInfoAvatar, currentUser.getLogo());

                }
            }

            @Override
            public void onError(int code, String message) {
                // A server error and a transport failure show the same toast, and currentUser
                // keeps its previous value.
                showToast(R.string.comm_requesting_failed);
            }

            @Override
            public void onFailed(Throwable t) {
                showToast(R.string.comm_requesting_failed);
            }
        });
    }

    /**
     * 上传用户头像
     * @param url 头像路径
     */
    private void uploadUserAvatar(final String url) {
        // The progress dialog stays up until one of the three callbacks dismisses it.
        showProgressDialog("头像上传中...");
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        // The cropped file at url is sent as the body with a generic image type. The stored
        // "user_name" and the current time in milliseconds go with it.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), new File(url));
        String userId = PreferencesUtils.getString("user_name");
        long now = System.currentTimeMillis();
        Call<GResponse> call = service.uploadUserAvatar(requestFile, userId, now);
        call.enqueue(new GCallBack<GResponse>() {
            @Override
            public void onSuccessed(Call<GResponse> call, GResponse result) {
                dismissProgressDialog();
                // On success the local cropped file is displayed, not a server URL, and
                // currentUser's logo is left unchanged.
                oBinding.ivInfoAvatar.setImageURI(Uri.fromFile(new File(url)));
            }

            @Override
            public void onError(int code, String message) {
                dismissProgressDialog();
                showToast("头像上传失败，请重试");
            }

            @Override
            public void onFailed(Throwable t) {
                dismissProgressDialog();
                showToast("头像上传失败，请重试");
            }
        });
    }

    /**
     * 修改用户信息
     */
    private void updateUserProfile(final int requestCode, String key, final String value) {
        // Sends one changed field plus "signid". requestCode decides which view and currentUser
        // field are refreshed on success, so a code outside the CODE_SET_* values saves on the
        // server but updates nothing locally.
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        params.put("signid", PreferencesUtils.getString("user_im_id"));
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        Call<GResponse> call = service.updateUserProfile(params);
        call.enqueue(new GCallBack<GResponse>() {
            @Override
            public void onSuccessed(Call<GResponse> call, GResponse result) {
                // Only status 200 counts as saved. Any other status keeps the old values and shows
                // a toast.
                if(result.getStatus() == 200) {
                    if(requestCode == CODE_SET_NICKNAME){
                        oBinding.tvPersonalInfoNickname.setText(value);
                        oBinding.tvInfoName.setText(value);
                        currentUser.setCname(value);
                    }else if(requestCode == CODE_SET_MOBILE){
                        oBinding.tvPersonalInfoMobile.setText(value);
                        // The header name falls back to the mobile number only while no nickname
                        // is set.
                        if(TextUtils.isEmpty(currentUser.getCname())) {
                            oBinding.tvInfoName.setText(value);
                        }
                        currentUser.setMobile(value);
                        // Keeps the "user_name" preference in step with the new number, since
                        // uploadUserAvatar sends that preference.
                        PreferencesUtils.setString("user_name", value);
                    }else if(requestCode == CODE_SET_EMAIL){
                        oBinding.tvPersonalInfoEmail.setText(value);
                        currentUser.setEmail(value);
                    }else if(requestCode == CODE_SET_GENDER){
                        String s;
                        // value comes from the gender dialog as "1" or "2", and anything other
                        // than "1" shows the second option. The display text, not the code, is
                        // stored as the user's sex, matching how loadUserInfo shows getSex
                        // directly.
                        if(value.equals("1")){
                            s = "男";
                        }else {
                            s = "女";
                        }
                        oBinding.tvPersonalInfoGender.setText(s);
                        currentUser.setSex(s);
                    }
                }else {
                    showToast(R.string.comm_requesting_failed);
                }
            }

            @Override
            public void onError(int code, String message) {
                showToast(R.string.comm_requesting_failed);
            }

            @Override
            public void onFailed(Throwable t) {
                showToast(R.string.comm_requesting_failed);
            }
        });
    }

    /**
     * 修改用户家乡信息
     */
    private void updateHomeTown(final String cityId, final String cityName,
                                final String areaId, final String areaName,
                                final String streetId, final String streetName) {
        // All six hometown parts plus "signid" are saved in one request through the same profile
        // update endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("cityid", cityId);
        params.put("cityname", cityName);
        params.put("areaid", areaId);
        params.put("areaname", areaName);
        params.put("streetid", streetId);
        params.put("streetname", streetName);
        params.put("signid", PreferencesUtils.getString("user_im_id"));
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        Call<GResponse> call = service.updateUserProfile(params);
        call.enqueue(new GCallBack<GResponse>() {
            @Override
            public void onSuccessed(Call<GResponse> call, GResponse result) {
                if(result.getStatus() == 200) {
                    // Uses the same "·" join as loadUserInfo, so a saved hometown looks the same
                    // as a loaded one.
                    oBinding.tvPersonalInfoHometown.setText(
                            cityName+"·"+areaName+"·"+streetName);
                    currentUser.setCityid(cityId);
                    currentUser.setCityname(cityName);
                    currentUser.setAreaid(areaId);
                    currentUser.setAreaname(areaName);
                    currentUser.setStreetid(streetId);
                    currentUser.setStreetname(streetName);
                }else {
                    showToast(R.string.comm_requesting_failed);
                }
            }

            @Override
            public void onError(int code, String message) {
                showToast(R.string.comm_requesting_failed);
            }

            @Override
            public void onFailed(Throwable t) {
                showToast(R.string.comm_requesting_failed);
            }
        });
    }
}
