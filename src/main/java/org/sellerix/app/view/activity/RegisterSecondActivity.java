package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.List;

import org.sellerix.app.LocationModel;
import org.sellerix.app.R;
import org.sellerix.app.bean.LocationBean;
import org.sellerix.app.databinding.EmActivityRegisterSecondBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.app.service.response.RegisterResponse;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.GCommonTitleBar;

import retrofit2.Call;

/**
 * Second registration step: collects a password, resolves the user's city from a location fix and
 * submits the registration.
 */
public class RegisterSecondActivity extends GBaseActivity<EmActivityRegisterSecondBinding> {
    /**
     * Intent extra keys shared by into() and requestUserRegister().
     */
    private static final String EXTRA_MOBILE = "mobile";
    private static final String EXTRA_CODE = "code";

    /**
     * The only start path that supplies the mobile and code extras that requestUserRegister reads
     * back.
     */
    public static final void into(Activity activity, String mobile, String code) {
        Intent starter = new Intent(activity, RegisterSecondActivity.class);
        starter.putExtra(EXTRA_MOBILE, mobile);
        starter.putExtra(EXTRA_CODE, code);
        activity.startActivity(starter);
    }

    /**
     * Stays empty until a location fix matches a city entry, and is sent as-is if registration
     * happens earlier.
     */
    private String cityId = "";
    private LocationClient client;
    private BDLocation location;

    @Override
    protected int setContentLayout() {
        return R.layout.em_activity_register_second;
    }

    @Override
    protected void initView(View contentView) {
        oBinding.tbarRegister.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    RegisterSecondActivity.this.onBackPressed();
                }

            }
        });
        // The password must be non-empty and equal to the confirmation before any request is made.
        oBinding.btnRegisterSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = getTextValue(oBinding.etRegisterPwd);
                if (TextUtils.isEmpty(password)) {
                    showToast(R.string.login_pwd_hint);//请输入密码
                    return;
                }
                String passwordConform = getTextValue(oBinding.etRegisterPwdConform);
                if (!password.equals(passwordConform)) {
                    showToast(R.string.register_pwd_oonform_error);
                    return;
                }
                requestUserRegister();
            }
        });
    }

    @Override
    protected void initData() {
        //初始化定位
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("gcj02");
        // Requests a fix every 30 seconds until the listener stops the client after the first
        // usable result.
        option.setScanSpan(30 * 1000);
        option.setAddrType("all");
        client = new LocationClient(this, option);
        // locationListener is a field initializer, so it already exists when it is registered
        // here.
        client.registerLocationListener(locationListener);
        client.start();
    }

    @Override
    protected void onDestroy() {
        // The client is created only in initData, hence the null check.
        if (client != null) {
            client.unRegisterLocationListener(locationListener);
            client.stop();
        }
        super.onDestroy();
    }

    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes without a city name are ignored and the client keeps scanning.
            if (!TextUtils.isEmpty(bdLocation.getCity())) {
                RegisterSecondActivity.this.location = bdLocation;
                // Stopping before the list request ensures later fixes do not trigger further list
                // loads.
                if (client != null) client.stop();
                //after got location, load city list to match the located city
                loadCityInfoList();
            }
        }
    };

    /*
     * load cityinfo list
     */
    private void loadCityInfoList() {
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        Call<GResponse<List<LocationBean>>> call = service.getLocationList();
        call.enqueue(new GCallBack<GResponse<List<LocationBean>>>() {
            @Override
            public void onSuccessed(Call<GResponse<List<LocationBean>>> call, GResponse<List<LocationBean>> result) {
                // The fetched list is stored in the shared LocationModel before any lookup, since
                // getByName searches that store.
                LocationModel.getInstance().put(result.getData());
                //get city location
                String city = location.getCity().replace("市", "");
                //get district location
                String district = location.getDistrict();
                //get current choice location
                LocationBean locationBean = LocationModel.getInstance().getByName(district);
                // The district is tried first, then the city name with the "市" suffix removed; if
                // neither matches, cityId stays empty.
                if (locationBean == null) {
                    locationBean = LocationModel.getInstance().getByName(city);
                }
                if (locationBean != null) {

                    cityId = locationBean.getCityid();
                }
            }

            // List failures are ignored, leaving cityId empty for the registration request.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    private void requestUserRegister() {
        // The mobile and code come from the first step's extras, not from this screen.
        final String mobile = getIntent().getStringExtra(EXTRA_MOBILE);
        String code = getIntent().getStringExtra(EXTRA_CODE);
        final String password = getTextValue(oBinding.etRegisterPwd);
        // Each of the three callbacks dismisses this dialog.
        showProgressDialog();
        /**
         * retrofit的调用
         */
        UserService service = getService(UserService.class);
        //使用UserService接口中的方法   发送网络请求
        Call<RegisterResponse> call = service.register("register", mobile, password, code, cityId);
        //异步请求
        call.enqueue(new GCallBack<RegisterResponse>() {
            @Override
            public void onSuccessed(Call<RegisterResponse> call, RegisterResponse result) {
                showToast("注册成功");
                dismissProgressDialog();
                // Stores the mobile, the password and the returned signid in preferences, then
                // sets a login flag in the private "data" preferences.
                PreferencesUtils.setString("user_name", mobile);
                PreferencesUtils.setString("user_password", password);
                PreferencesUtils.setString("user_im_id", result.getSignid());
                SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
                editor.putString("isHaveLogin", "true");
                editor.apply();
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                // Finishing removes this step from the back stack after MainActivity opens.
                finish();
            }

            @Override
            public void onError(int code, String message) {
                // Code 101 and code 103 get their own messages; every other error code is reported
                // as a wrong verification code.
                if (code == 101) {
                    showToast("该账号已被注册，请更换手机号重试");
                } else if (code == 103) {
                    showToast("该账号正在审核中，请耐心等待");
                } else {
                    showToast("验证码错误，请返回输入正确的验证码");//验证码错误
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailed(Throwable t) {
                showToast(R.string.comm_requesting_failed);
                dismissProgressDialog();
            }
        });
    }

}
