/*
 * Collects a new coupon's type, title, description, quantity and date range and sends them to
 * PayService.storeCouponPublish. The type spinner is filled from a fixed four-row table, and each
 * date field opens a DatePickerDialog that writes the chosen day as yyyy-MM-dd. Tapping submit
 * runs check() first and calls submit() only when every field passes; submit() then reads the same
 * widgets again. The city and user ids come from stored preferences and the store id from the
 * launching intent, and a successful publish closes the screen.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sellerix.app.R;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.adapter.MySpinnerAdapter;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.PreferencesUtils;

import retrofit2.Call;

/**
 *  优惠券发布界面
 */
public class StoreCouponPublishActivity extends AppCompatActivity {

    Activity context;
    PayService service;
    MySpinnerAdapter adapter;

    Spinner spinner;
    EditText name,introduce,count,startDate,endDate;
    Button submit;

    /**
     * Spinner rows, one raw Map per entry with keys id, typeName and typeOrder; filled by
     * setSpinner.
     */
    List<Map> industryList = new ArrayList<>();//优惠券类型列表

    /**
     * userId comes from the user_name preference and cityId from the city_id preference,
     * defaulting to "1". storeId comes from the storeId intent extra, and all three go unchanged
     * into the publish request.
     */
    String userId, cityId, storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_coupon_publish);

        context = this;

        // 后退箭头
        ImageView imageView = (ImageView) findViewById(R.id.back_arrow);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreCouponPublishActivity.this.finish();
            }
        });

        spinner = (Spinner) findViewById(R.id.coupon_spinner);
        name = (EditText) findViewById(R.id.coupon_name);
        introduce = (EditText) findViewById(R.id.coupon_introduce);
        count = (EditText) findViewById(R.id.coupon_count);
        startDate = (EditText) findViewById(R.id.coupon_startDate);
        endDate = (EditText) findViewById(R.id.coupon_endDate);
        submit = (Button) findViewById(R.id.coupon_submit);

        //获取服务接口
        service = RetrofitManagerWechat.getInstance().getService(PayService.class);

        //获取用户ID
        userId = PreferencesUtils.getString("user_name");
        //获取城市id
        cityId = PreferencesUtils.getString("city_id", "1");
        //获取店铺ID
        Intent intent = getIntent();
        storeId = intent.getStringExtra("storeId");

        //开始时间,点击弹出时间选择组件
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker writes yyyy-MM-dd, the pattern check() parses later.
                getDate(startDate);
            }
        });

        //截止时间,点击弹出时间选择组件
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDate(endDate);
            }
        });

        // 发布按钮,点击判断信息是否填写完整,发布
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // submit() runs only after check() returns true, so it can rely on every field
                // being filled and the quantity being a positive integer.
                if(check()){
                    submit();
                }
            }
        });

        // 下拉列表
        setSpinner();
    }

    /**
     * 下拉列表
     */
    public void setSpinner() {

        // Each row is {id, label}; the id fills both id and typeOrder, and the first row is the
        // prompt entry rather than a coupon type.
        String[][] stores = new String[][]{{"0","请选择优惠券类型"},{"1","代金券"},{"2","满减券"},{"3","折扣券"}};
        for (int i = 0; i < stores.length; i++) {
            String[] item = stores[i];
            Map tMap = new HashMap<>();
            tMap.put("id", item[0]);
            tMap.put("typeName", item[1]);
            tMap.put("typeOrder", item[0]);

            industryList.add(tMap);
        }
        //填充SpinnerAdapter
        adapter = new MySpinnerAdapter(context, industryList);
        // setSpinner is called once from onCreate; calling it again would append another four rows
        // to industryList.
        spinner.setAdapter(adapter);
        spinner.setDropDownVerticalOffset(130);//下拉距离
    }

    /**
     * 提交,调用发布优惠券接口
     */
    public void submit(){

        // The value sent as the coupon type is typeOrder of the selected map; for example, the 满减券
        // row sends "2".
        String spinnerId = String.valueOf(((Map)spinner.getSelectedItem()).get("typeOrder"));
        String bname = name.getText().toString();
        String bintroduce = introduce.getText().toString();
        // The quantity is sent as raw text; check() has already made sure it parses to at least 1.
        String bcount = count.getText().toString();
        String bstartDate = startDate.getText().toString();
        String bendDate = endDate.getText().toString();

        // Dates go out as the yyyy-MM-dd text of the two fields.
        Call<GSResponse2> call = service.storeCouponPublish(cityId, userId, storeId, spinnerId, bname, bintroduce, bcount, bstartDate, bendDate);
        call.enqueue(new GCallBack2<GSResponse2>() {
            @Override
            public void onSuccessed(Call<GSResponse2> call,
                                    GSResponse2 result) {
                // Only success closes the screen; on either failure the form keeps its input so
                // the user can submit again.
                Toast.makeText(context, "优惠券发布成功", Toast.LENGTH_SHORT).show();
                // 执行成功,关闭当前界面
                StoreCouponPublishActivity.this.finish();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(Throwable t) {
                Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 使用DatePickerDialog弹出选择时间
     * @param editText 要赋值的控件
     */
    public void getDate(final EditText editText) {

        // The picker opens on the current date from the device calendar.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // 注意month要+1
                String monthValue = (monthOfYear + 1)+"";
                String dayValue = dayOfMonth+"";
                // monthOfYear is zero-based, so values 0 to 8 give months 1 to 9, which need a
                // leading zero; for example, monthOfYear 2 becomes "03" and day 5 becomes "05".
                if (monthOfYear < 9) {
                    monthValue = "0" + monthValue;
                }
                if (dayOfMonth < 10) {
                    dayValue = "0" + dayValue;
                }
                // The zero padding keeps the text in the yyyy-MM-dd form that check() parses.
                editText.setText(year+"-"+monthValue+"-"+dayValue);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();

    }

    /**
     * 发布之前的逻辑校验
     */
    public boolean check(){
        // getSelectedItemId asks the adapter for the id of the selected row; an id of 0 counts as
        // no type chosen.
        Long spinnerId = spinner.getSelectedItemId(); // 类型
        // 0 已默认
        if (spinnerId == 0){
            toast("请选择优惠券类型！");return false;
        }
        String bname = name.getText().toString(); // 标题
        if (TextUtils.isEmpty(bname)){
            toast("请填写优惠券标题内容！");return false;
        }
        String bintroduce = introduce.getText().toString();// 介绍
        if (TextUtils.isEmpty(bintroduce)){
            toast("请填写优惠券介绍内容！");return false;
        }
        String bcount = count.getText().toString();// 数量
        if (TextUtils.isEmpty(bcount)){
            toast("请填写优惠券数量！");return false;
        }
        // Text that is not an integer, or that overflows int such as 99999999999, falls back to 0
        // and fails the check below, as do 0 and negatives like -3.
        int couponCount;
        try {
            couponCount = Integer.parseInt(bcount);
        } catch (NumberFormatException e) {
            couponCount = 0;
        }
        if (couponCount <= 0){
            toast("请正确填写优惠券数量，最少为1张！");return false;
        }
        String bstartDate = startDate.getText().toString(); // 开始时间
        if (TextUtils.isEmpty(bstartDate)){
            toast("请选择开始日期！");return false;
        }
        String bendDate = endDate.getText().toString();// 结束时间
        if (TextUtils.isEmpty(bendDate)){
            toast("请选择截止日期！");return false;
        }
        // 时间逻辑校验
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startTime = sdf.parse(bstartDate);
            Date endTime = sdf.parse(bendDate);
            // Date.compareTo returns -1 only when the end is earlier, so an end date on the same
            // day as the start passes.
            if (endTime.compareTo(startTime) == -1){
                toast("截止日期必须大于开始日期！");return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Short toast used for each validation message in check().
     */
    public void toast(String content){
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
