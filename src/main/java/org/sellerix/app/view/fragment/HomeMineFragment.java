/*
 * Builds the "mine" profile page of the app and routes each of its rows to another screen or web
 * page. On data init it creates two Retrofit clients and checks the server's latest version once.
 * On each resume, and each time the fragment is shown again, it reloads the user by IM id. With
 * the returned user id it then fires three follow-up calls, which set the project and apply rows,
 * the store flag and label, and the station-master honor text. onClick reads the fields these
 * callbacks fill, so until they answer it uses the defaults. The hotline row leads to a call,
 * either directly or after a CALL_PHONE permission request that onRequestPermissionsResult
 * completes.
 */
package org.sellerix.app.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.hyphenate.easeui.utils.EaseUserUtils;

import org.sellerix.app.R;
import org.sellerix.app.bean.AppVersionBean;
import org.sellerix.app.bean.HomeStoreBean;
import org.sellerix.app.bean.User;
import org.sellerix.app.databinding.FragmentMainMineBinding;
import org.sellerix.app.service.PayService;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.activity.CommonWebViewActivity;
import org.sellerix.app.view.activity.MyAttentionStoreActivity;
import org.sellerix.app.view.activity.MyBrowseActivity;
import org.sellerix.app.view.activity.MyCouponActivity;
import org.sellerix.app.view.activity.MyFavoriteActivity;
import org.sellerix.app.view.activity.MyPublishActivity;
import org.sellerix.app.view.activity.MyRewardActivity;
import org.sellerix.app.view.activity.MyStoreActivity;
import org.sellerix.app.view.activity.PersonalInfoActivity;
import org.sellerix.app.view.activity.SettingActivity;
import org.sellerix.app.view.activity.StationMasterApplyFirstActivity;
import org.sellerix.app.view.activity.StoreRegisterActivity;
import org.sellerix.app.view.activity.VersionActivity;
import org.sellerix.app.view.activity.applyActivity;
import org.sellerix.app.view.activity.projectActivity;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.navigation.ActivityNavigator;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.library.utils.TelephoneUtil;
import org.sellerix.widget.dialog.DialogAction;
import org.sellerix.widget.dialog.MaterialDialog;

import retrofit2.Call;

public class HomeMineFragment extends GBaseFragment<FragmentMainMineBinding> implements View.OnClickListener {
    /**
     * Assigned in initData and used by loadUserInfo, so it must exist before the first reload from
     * onResume or onHiddenChanged runs.
     */
    private UserService service;//用户service
    /**
     * Client built by RetrofitManagerWechat, used for the version check, the store lookup and the
     * station-master lookup.
     */
    PayService service2;
    /**
     * Starts false and is set true only when getMyStore gets code 200. Nothing here sets it back
     * to false, so once a store is seen it stays true for this instance. onClick uses it to choose
     * between the store screen and the store registration screen.
     */
    boolean hasStore=false;
    /**
     * Filled by the version callback and passed to VersionActivity; it stays false if that call
     * never succeeds.
     */
    boolean hasNewVersion=false;
    String thisVersion;
    /**
     * Both stay null until the version call succeeds, so VersionActivity may receive null extras.
     */
    String newVersion,newDescribe;
    /**
     * User id from the latest successful loadUserInfo; null before then. The attention row and the
     * station-master call read it.
     */
    String myId;
    @Override
    protected int setContentLayout() {
        return R.layout.fragment_main_mine;
    }

    @Override
    protected void initViews(View contentView) {
        // Every view registered here is handled by the single onClick switch; a view without a
        // matching case does nothing when clicked.
        oBinding.ivMineAvatar.setOnClickListener(this);
        oBinding.tvMineName.setOnClickListener(this);
        oBinding.tvMinePublish.setOnClickListener(this);
        oBinding.tvMineCollect.setOnClickListener(this);
        oBinding.tvMineLiulang.setOnClickListener(this);
        oBinding.rlMineProject.setOnClickListener(this);
        oBinding.rlMineApply.setOnClickListener(this);
        oBinding.rlMineReward.setOnClickListener(this);
        oBinding.rlMineStationmasterApply1.setOnClickListener(this);
        oBinding.rlMineShare.setOnClickListener(this);
        oBinding.rlMineSetting.setOnClickListener(this);
        oBinding.rlMineCallback.setOnClickListener(this);
        oBinding.rlMineHotline.setOnClickListener(this);
        oBinding.rlMineHelp.setOnClickListener(this);
        oBinding.rlMineAbout.setOnClickListener(this);
        oBinding.rlMineVersion.setOnClickListener(this);

        oBinding.tvMineProject.setOnClickListener(this);

        oBinding.rlMineStore.setOnClickListener(this);
        oBinding.rlMineCoupon.setOnClickListener(this);
        oBinding.tvMineAttention.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The clients are created before getNewVersion, because that method immediately calls
        // service2.
        service = RetrofitManager.getInstance().getService(UserService.class);
        service2 = RetrofitManagerWechat.getInstance().getService(PayService.class);
        getNewVersion();
    }

    public void getNewVersion(){
        // Name and code come from the installed package. The label is shown at once, and the code
        // is captured as a final local so the callback can compare against it.
        thisVersion= TelephoneUtil.getVersionName(context);
        final Integer thisVersionCode=TelephoneUtil.getVersionCode(context);
        oBinding.tvMineVersion.setText("版本 V"+thisVersion);
        Call<GSResponse2<AppVersionBean>> call = service2.getNewVersion();
        call.enqueue(new GCallBack2<GSResponse2<AppVersionBean>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<AppVersionBean>> call, GSResponse2<AppVersionBean> result) {
                AppVersionBean data = result.getData();
                // Integer values are compared with > after unboxing; for example, server code 5
                // against installed code 4 shows the new-version badge.
                Integer newVersionCode = data.getVersioncode();
                newVersion = data.getVersionname();
                newDescribe=data.getUpdatenote();
                /*
                  假设为新的版本code为2
                  当前版本code为1  则newVersionCode>thisVersionCode则说明为新版本！
                 */
                if(newVersionCode>thisVersionCode){
                    oBinding.haveNewVersion.setVisibility(View.VISIBLE);
                    hasNewVersion=true;
                }else{
                    oBinding.haveNewVersion.setVisibility(View.GONE);
                    hasNewVersion=false;
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the name, avatar and dependent rows every time the fragment resumes, not just
        // once.
        loadUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show/hide transactions do not fire onResume, so becoming visible again triggers the same
        // reload.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Read from the "user_name" preference, unlike loadUserInfo, which reads "user_im_id", and
        // unlike myId. Each case passes one of these as the "userId" extra.
        String userId= PreferencesUtils.getString("user_name");
        switch (v.getId()) {
            case R.id.iv_mine_avatar:
            case R.id.tv_mine_name:
                ActivityNavigator.navigateTo(context, PersonalInfoActivity.class);
                break;
            case R.id.tv_mine_attention:
                Intent intent3 = new Intent(getActivity(), MyAttentionStoreActivity.class);
                // Uses myId rather than the preference value, so it is null if no user load has
                // succeeded yet.
                intent3.putExtra("userId",myId);
                startActivity(intent3);
                break;
            case R.id.tv_mine_publish:
                Intent publish=new Intent(context, MyPublishActivity.class);
                publish.putExtra("userId",userId);
                startActivity(publish);
                break;
            case R.id.tv_mine_collect:
                Intent favorite=new Intent(context, MyFavoriteActivity.class);
                favorite.putExtra("userId",userId);
                startActivity(favorite);
                break;
            case R.id.tv_mine_liulang:
                Intent browse=new Intent(context, MyBrowseActivity.class);
                browse.putExtra("userId",userId);
                startActivity(browse);
                break;
            case R.id.rl_mine_project:
                Intent project=new Intent(context,projectActivity.class);
                project.putExtra("userId",userId);
                startActivity(project);
                break;
            case R.id.rl_mine_apply:
                Intent apply=new Intent(context, applyActivity.class);
                apply.putExtra("userId",userId);
                startActivity(apply);
                break;
            case R.id.rl_mine_stationmaster_apply1:
                Intent station_apply= new Intent(context, StationMasterApplyFirstActivity.class);
                startActivity(station_apply);
                break;
            case R.id.rl_mine_store:
                // Relies on getMyStore having answered; before that, or if no store exists, the
                // registration screen opens.
                if (hasStore){
                    Intent intent1 = new Intent(getActivity(), MyStoreActivity.class);
                    intent1.putExtra("userId", userId);

                    startActivity(intent1);
                }else {
                    Intent intent1 = new Intent(getActivity(), StoreRegisterActivity.class);
                    intent1.putExtra("userId", userId);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_mine_coupon:
                Intent coupon = new Intent(getActivity(), MyCouponActivity.class);
                coupon.putExtra("userId",userId);
                startActivity(coupon);
                break;
            case R.id.rl_mine_reward:
                Intent reward = new Intent(context, MyRewardActivity.class);
                reward.putExtra("userId",userId);
                startActivity(reward);
                break;
            case R.id.rl_mine_share:
                // The web pages here open with an empty title and append the preference userId as
                // a query parameter.
                CommonWebViewActivity.to(context,"","https://www.mobile-portal.example/m/index.php?mod=myshare&userid="+userId);
                break;
            case R.id.rl_mine_setting:
                ActivityNavigator.navigateTo(context, SettingActivity.class);
                break;
            case R.id.rl_mine_callback:
                CommonWebViewActivity.to(context,"","https://www.mobile-portal.example/m/index.php?mod=feedback&userid="+userId);
                break;
            case R.id.rl_mine_hotline:
                // The number is read from the displayed text at click time and kept final so the
                // dialog callback can use it.
                final String hotline = oBinding.tvMineHotline.getText().toString();
                new MaterialDialog.Builder(context)
                        .title("拨打客服电话")
                        .content(hotline)
                        .negativeText("取消")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // ACTION_CALL places the call without the dialer step, so the app
                                // needs the CALL_PHONE permission. Without it the permission is
                                // asked for, and onRequestPermissionsResult places the call.
                                if (ContextCompat.checkSelfPermission(context,
                                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    // Request code 1 must match the check in
                                    // onRequestPermissionsResult. Returning here skips the call
                                    // for now, and the dialog is not shown again.
                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                                    return;
                                }
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + hotline));
                                startActivity(intent);
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.rl_mine_help:
                CommonWebViewActivity.to(context,"","https://www.mobile-portal.example/m/index.php?mod=help&userid="+userId);
                break;
            case R.id.rl_mine_about:
                CommonWebViewActivity.to(context,"","https://www.mobile-portal.example/m/index.php?mod=about&userid="+userId);
                break;
            case R.id.rl_mine_version:
                // Carries whatever the version callback has stored so far: false and nulls if it
                // has not succeeded.
                Intent intent2=new Intent(getActivity(), VersionActivity.class);
                intent2.putExtra("hasNewVersion",hasNewVersion);
                intent2.putExtra("thisVersion",thisVersion);
                intent2.putExtra("newVersion",newVersion);
                intent2.putExtra("newDescribe",newDescribe);
                startActivity(intent2);
                break;
        }
    }


    private void loadUserInfo() {
        // The lookup key is the IM id saved in preferences, not the app user id that is passed in
        // onClick.
        String userId= PreferencesUtils.getString("user_im_id");
        Call<GResponse<User>> call = service.getUserInfoByImId(userId);
        call.enqueue(new GCallBack<GResponse<User>>() {
            @Override
            public void onSuccessed(Call<GResponse<User>> call, GResponse<User> result) {
                User currentUser = result.getData();
                // A null user leaves the UI as it was and skips all three follow-up calls.
                if (currentUser != null) {
                    oBinding.tvMineName.setText(currentUser.getCname());
                    EaseUserUtils.setUserAvatar(context, oBinding.ivMineAvatar, currentUser.getLogo());
                    // Stored before the follow-ups, because getMyStationMaster reads the field
                    // while the other two take the id as an argument.
                    myId = currentUser.getUserid();
                    getAuthority(myId);
                    getMyStore(myId);
                    getMyStationMaster();
                }
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }


    //从支付相关的接口里获取站长身份
    public void getMyStationMaster(){
        // Reads the myId field, so this must run after loadUserInfo has set it.
        Call<GSResponse2> call=service2.getMyStationMaster(myId);
        call.enqueue(new GCallBack2<GSResponse2>() {
            @Override
            public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                // Any successful answer hides the station-master apply row. The honor text changes
                // only when the data's string form is not empty.
                String data =result.getData().toString();
                if (!TextUtils.isEmpty(data)){
                    oBinding.tvMineHonor.setText(data);
                }
                oBinding.rlMineStationmasterApply1.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取我的店铺
    public void getMyStore(String myId){
        Call<GSResponse2<HomeStoreBean>> call=service2.getStoreDetails(myId);
        call.enqueue(new GCallBack2<GSResponse2<HomeStoreBean>>() {
            @Override
            public void onSuccessed(Call<GSResponse2<HomeStoreBean>> call, GSResponse2<HomeStoreBean> result) {
                HomeStoreBean data = result.getData();
                int code = result.getCode();
                // Code 400 means no store, and 200 means one exists. For any other code hasStore
                // and the label also stay unchanged.
                if (code==400){
                    // 没有店铺时保持开通入口
                }else {
                    if (code==200){
                        hasStore = true;
                        oBinding.tvMineStoreType.setText("我的店铺");
                    }
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context,"获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //请求查看权限
    public void getAuthority(String myId) {
        // Gets its own PayService client from the same manager instead of using the field.
        PayService service2 = RetrofitManagerWechat.getInstance().getService(PayService.class);
        Call<GSResponse2> call = service2.getMemState(myId);
        call.enqueue(new GCallBack2<GSResponse2>() {
            @Override
            public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                // Success means the member state was granted: the project row shows and the apply
                // row hides. onError and onFailed show the reverse.
                oBinding.rlMineProject.setVisibility(View.VISIBLE);
                oBinding.rlMineApply.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String message) {
                oBinding.rlMineProject.setVisibility(View.GONE);
                oBinding.rlMineApply.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(Throwable t) {
                // A network failure logs the trace and shows a toast, and it also falls back to
                // the apply row.
                t.printStackTrace();
                toast(getString(R.string.comm_requesting_failed));
                oBinding.rlMineProject.setVisibility(View.GONE);
                oBinding.rlMineApply.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, from the hotline dialog, is handled here.
        if (requestCode == 1) {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before indexing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The number is re-read from the hotline view, since the dialog's captured value
                // is out of reach here.
                intent.setData(Uri.parse("tel:" + oBinding.tvMineHotline.getText().toString()));
                startActivity(intent);
            } else {
                toast("拒绝权限申请，您将不能使用此功能");
            }
        }
    }

    /**
     * Short toast against the fragment's context, used for request failures and a denied
     * permission.
     */
    public void toast(String content) {
        Toast.makeText(context,content,Toast.LENGTH_SHORT).show();
    }
}
