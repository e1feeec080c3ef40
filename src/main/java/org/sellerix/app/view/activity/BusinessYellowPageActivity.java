/*
 * Runs a business sign-up form: the type spinner is filled from the "itemList" intent extra, the
 * area comes from BusinessAreaActivity, and the address is prefilled by location fixes. Pressing
 * submit runs checkEmpty, and only if that passes does submitPublish send the fields through
 * UserService.businessRegister. A progress dialog stays up until a callback dismisses it, and a
 * successful reply resets the form through clearAll. The location client is started in onCreate
 * and stopped in onDestroy.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.sellerix.app.R;
import org.sellerix.app.service.UserService;
import org.sellerix.app.service.response.BusinessRegisterResponse;
import org.sellerix.app.view.adapter.MySpinnerAdapter;
import org.sellerix.app.view.adapter.PostImageSelectorAdapter;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.dialog.MaterialDialog;

import retrofit2.Call;

public class BusinessYellowPageActivity extends AppCompatActivity {
    public final static int INDUSTRY_DATA_READY = 100;
    MySpinnerAdapter adapter;
    /**
     * Index 0 is always the placeholder entry, followed by one map per item of the intent extra.
     */
    List<Map> industryList = new ArrayList<>();
    Spinner spinner;
    EditText name;
    EditText phone;
    EditText scope;
    TextView area;
    EditText address;
    EditText introduce;
    Button submit;
    private BDLocation locationSite;
    /**
     * Filled only by a RESULT_OK from the area picker, with townId, townName, villageId and
     * villageName, and emptied by clearAll. submitPublish reads townId and villageId from it.
     */
    Map areaMap = new HashMap();
    Activity context;
    RecyclerView images;
    PostImageSelectorAdapter imageSelectorAdapter;
    private LocationClient client;
    private BDLocationListener locationListener;
    TextView location;
    TextView count;
    List<String> qiniuImageList;
    private MaterialDialog mProgrossDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before start() so the first fix is delivered; onDestroy
        // undoes both steps in reverse order.
        client = new LocationClient(getApplicationContext());
        locationListener = new MyLocationListener();
        client.registerLocationListener(locationListener);                            //注册监听函数
        setContentView(R.layout.activity_business_yellow_page);

        client.start();
        context = this;

        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spinner = (Spinner) findViewById(R.id.business_spinner);
        name = (EditText) findViewById(R.id.business_name);
        phone = (EditText) findViewById(R.id.business_phone);

        area = (TextView) findViewById(R.id.business_area);
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBusinessArea();
            }
        });

        address = (EditText) findViewById(R.id.business_address);
        introduce = (EditText) findViewById(R.id.business_introduce);
        introduce.setVisibility(View.GONE);
        // Shows the text length against 300, e.g. "12/300" for a 12-character intro. clearAll's
        // setText("") also fires this and resets it to "0/300".
        introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                count.setText(s.length() + "/300");
            }
        });

        count = (TextView) findViewById(R.id.business_introduce_count);
        count.setVisibility(View.GONE);
        submit = (Button) findViewById(R.id.business_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkEmpty()) {
                    submitPublish();
                }
            }
        });

        initData();
    }

    @Override
    protected void onDestroy() {
        client.unRegisterLocationListener(locationListener);
        client.stop();
        super.onDestroy();
    }


    public void initData() {
        //spinner选择数据
        final List<Map> dataList = (List) getIntent().getSerializableExtra("itemList");
        setSpinner(dataList);
    }

    /**
     * Each extra item must carry id and content. For example {id:"7", content:"Food"} becomes
     * {id:"7", typeName:"Food", typeOrder:"7"}. The placeholder's typeOrder "0" is what
     * submitPublish would send if it were selected.
     */
    public void setSpinner(List<Map> dataList) {
        //spinner
        Map tMap = new HashMap();
        tMap.put("id", "0");
        tMap.put("typeName", "请选择商家类型");
        tMap.put("typeOrder", "0");
        industryList.add(tMap);
        for (int i = 0; i < dataList.size(); i++) {
            Map tmap = new HashMap();
            Map map = dataList.get(i);
            String id = map.get("id").toString();
            String typeName = map.get("content").toString();
            tmap.put("id", id);
            tmap.put("typeName", typeName);
            tmap.put("typeOrder", id);
            industryList.add(tmap);
        }
        adapter = new MySpinnerAdapter(context, industryList);
        spinner.setAdapter(adapter);
        spinner.setDropDownVerticalOffset(130);
    }

    /**
     * Request code 1 is matched by the first case of onActivityResult.
     */
    public void setBusinessArea() {
        Intent intent = new Intent(this, BusinessAreaActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Each fix replaces the whole address field with the located address string, including any
     * text the user typed.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            address.setText(bdLocation.getAddrStr());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The label becomes "townName villageName" in dark text. Because it then differs from
            // the placeholder, checkEmpty lets a submit through.
            case 1:
                if (resultCode == RESULT_OK) {
                    String townId = data.getStringExtra("townId");
                    String townName = data.getStringExtra("townName");
                    String villageId = data.getStringExtra("villageId");
                    String villageName = data.getStringExtra("villageName");
                    area.setText(townName + " " + villageName);
                    area.setTextColor(Color.parseColor("#333333"));
                    areaMap.put("townId", townId);
                    areaMap.put("townName", townName);
                    areaMap.put("villageId", villageId);
                    areaMap.put("villageName", villageName);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    String businessLocation = data.getStringExtra("location");
                    location.setText(businessLocation);
                }
                break;
            case 66:    // 选择单张图片
                if (resultCode == Activity.RESULT_OK) {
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


    /**
     * Scope, introduction, coordinates and image paths are sent as empty strings. townId and
     * villageId are read from areaMap, which is filled only in the RESULT_OK branch for request
     * code 1.
     */
    private void submitPublish() {
        Map select = (Map) spinner.getSelectedItem();
        // For every real item, typeOrder equals its id, so this sends the chosen type id.
        String spinnerId = String.valueOf(select.get("typeOrder"));
        String bname = name.getText().toString();

        String bphone = phone.getText().toString();
        String bscope = "";
        String barea = area.getText().toString();
        String baddress = address.getText().toString();
        String areaId = areaMap.get("townId").toString();
        String streetId = areaMap.get("villageId").toString();
        String bintroduce = "";
        String latlng = "";
        String userId = PreferencesUtils.getString("user_name");
        getIntent().getStringExtra("catId");
        // Uses the same default city "1" as BusinessAreaActivity, so the area ids sent belong to
        // the city the picker loaded.
        String cityId = PreferencesUtils.getString("city_id", "1");

        StringBuffer imagePaths = new StringBuffer();

        // Shown before enqueue; each of the three callbacks dismisses it.
        showProgressDialog("请求中……");

        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        Call<GResponse<BusinessRegisterResponse>> call = service.businessRegister(spinnerId, bname, bphone, bscope, barea, cityId, areaId, streetId, latlng, baddress, bintroduce, imagePaths.toString(), userId);
        call.enqueue(new GCallBack<GResponse<BusinessRegisterResponse>>() {
            @Override
            public void onSuccessed(Call<GResponse<BusinessRegisterResponse>> call, GResponse<BusinessRegisterResponse> result) {
                toast("恭喜！您已成功入驻。");
                clearAll();
                dismissProgressDialog();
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

    /**
     * Checks the fields in a fixed order: type, name, phone presence, phone format, area. It
     * toasts only the first failure and returns true only when every check passes.
     */
    public boolean checkEmpty() {
        boolean result = false;
        Long spinnerId = spinner.getSelectedItemId();
        // Compares the adapter's item id for the current selection with 0.
        if (spinnerId == 0) {
            toast("请选择商家类型！");
        } else {
            String bname = name.getText().toString();
            if (TextUtils.isEmpty(bname)) {
                toast("请填写商家名称！");
            } else {
                String bphone = phone.getText().toString();
                if (TextUtils.isEmpty(bphone)) {
                    toast("请填写联系电话！");
                } else {
                    // Type "2" accepts either a mobile or a landline number.
                    boolean flag = validPhoneNum("2", bphone);
                    if (!flag) {
                        toast("请填写正确的电话号码!");
                    } else if (area.getText().toString().equals("请选择区域")) {
                        toast("请选择区域！");
                    } else {
                        result = true;
                    }
                }
            }

        }
        return result;
    }

    public void clearAll() {
        // Index 0 is the placeholder, so the type must be picked again.
        spinner.setSelection(0);
        name.setText("");
        phone.setText("");
        // 区域回到未选状态, 下次提交须重新选择
        area.setText("请选择区域");
        areaMap.clear();
        address.setText("");
        introduce.setText("");
    }

    public void toast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * A blocking GET that returns the body text, or null after printing any exception.
     */
    public String getData(String url) {
        String content = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            content = response.body().string();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Without a flag, the dialog cannot be dismissed by the user.
     */
    protected void showProgressDialog(final String message) {
        showProgressDialog(message, false);
    }

    /**
     * Both overloads end in the string version; the isFinishing check runs before the resource
     * lookup.
     */
    protected void showProgressDialog(int res, boolean canclable) {
        if (isFinishing()) {
            return;
        }
        showProgressDialog(getString(res), canclable);
    }

    protected void showProgressDialog(final String message, final boolean canclable) {
        if (isFinishing()) {
            return;
        }

        // Any dialog already showing is dismissed first, so mProgrossDialog tracks only the newest
        // one.
        if (mProgrossDialog != null && mProgrossDialog.isShowing()) {
            mProgrossDialog.dismiss();
        }

        mProgrossDialog = new MaterialDialog.Builder(this)
                .progress(true, 0).content(message).cancelable(canclable).build();
        mProgrossDialog.show();
    }

    /**
     * Skipped while finishing; otherwise it closes only a dialog that is currently showing.
     */
    protected void dismissProgressDialog() {
        if (isFinishing()) {
            return;
        }

        if (mProgrossDialog != null && mProgrossDialog.isShowing()) {
            mProgrossDialog.dismiss();
        }
    }


    /**
     * 验证电话号码
     *
     * @param checkType 0:手机号码；1:固定电话；2:手机号码或固定电话
     */
    public static boolean validPhoneNum(String checkType, String phoneNum) {
        // For example, "13812345678" is 11 characters and matches the mobile pattern, so types 0
        // and 2 return true. "010-12345678" is 12 characters and matches the landline pattern, so
        // types 1 and 2 return true. Any other checkType returns false.
        boolean flag = false;
        //手机
        String mobileRegex = "^(((13[0-9]{1})|(14[0-9]{1})|(15[0-9]{1})|(16[0-9]{1})|(18[0-9]{1})|(17[0-9]{1})|(19[0-9]{1}))+\\d{8})?$";
        Pattern mobilePattern = Pattern.compile(mobileRegex);
        //固定电话
        String landlineRegex = "^(0[0-9]{2,3}\\-)?([1-9][0-9]{6,7})$";
        Pattern landlinePattern = Pattern.compile(landlineRegex);
        if ("0".equals(checkType)) {
            System.out.println(phoneNum.length());
            if (phoneNum.length() != 11) {
                return false;
            } else {
                Matcher m = mobilePattern.matcher(phoneNum);
                flag = m.matches();
            }
        } else if ("1".equals(checkType)) {
            // Requires 11 to 15 characters. A bare 7- or 8-digit number fails here even though
            // landlineRegex would match it.
            if (phoneNum.length() < 11 || phoneNum.length() >= 16) {
                return false;
            } else {
                Matcher m = landlinePattern.matcher(phoneNum);
                flag = m.matches();
            }
        } else if ("2".equals(checkType)) {
            // The 16-character limit keeps the landline branch in line with type "1", but with no
            // lower limit here.
            if ((phoneNum.length() == 11 && mobilePattern.matcher(phoneNum).matches())
                    || (phoneNum.length() < 16 && landlinePattern.matcher(phoneNum).matches())) {
                flag = true;
            } else {
                return false;
            }
        }
        return flag;
    }
}
