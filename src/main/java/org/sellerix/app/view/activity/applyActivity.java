/*
 * Collects an agent application (a membership level from a fixed spinner list, plus name, phone,
 * address and industry) and sends it with the caller's user id through PayService.applySubmit. A
 * submit click runs checkEmpty first. Only when it passes does submitPublish read the fields and
 * enqueue the request. A successful response shows the server message and resets the form through
 * clearAll. Error and failure paths only show a toast, so the entered data stays on screen.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.sellerix.app.R;
import org.sellerix.app.service.PayService;
import org.sellerix.app.view.adapter.MySpinnerAdapter;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;

import retrofit2.Call;

/**
 *
 * 申请代理
 */
public class applyActivity extends AppCompatActivity {
    Spinner spinner;
    EditText name;
    EditText phone;
    EditText address;
    EditText industry;
    Button submit;
    Activity context;
    /**
     * Spinner rows, each a map with a string "id" that is sent to the server and a "typeName"
     * label; setSpinner fills it.
     */
    List<Map> industryList = new ArrayList<>();
    MySpinnerAdapter adapter;
    PayService service;
    /**
     * Read from the launching intent's "userId" extra in onCreate; it is null when the extra is
     * absent and is sent unchanged in that case.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);

        context = this;
        ImageView back = (ImageView)findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyActivity.this.finish();
            }
        });

        service = RetrofitManagerWechat.getInstance().getService(PayService.class);
        spinner = (Spinner)findViewById(R.id.mem_ident);
        name = (EditText) findViewById(R.id.mem_name);
        phone = (EditText) findViewById(R.id.mem_phone);
        address = (EditText) findViewById(R.id.mem_address);
        industry = (EditText) findViewById(R.id.mem_industry);
        submit = (Button) findViewById(R.id.business_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isPassed = checkEmpty();
                if(isPassed){
                    submitPublish();
                }
            }
        });

        userId = getIntent().getStringExtra("userId");

        // Runs after the views are bound, because it attaches the adapter to the spinner found
        // above.
        setSpinner();

    }

    /**
     * Appends five entries with ids "0" to "4", where entry "0" is a prompt rather than a real
     * level; nothing here clears industryList, so a second call would append the entries again.
     */
    public void setSpinner(){
        Map tMap;
        tMap = new HashMap();
        tMap.put("id","0");
        tMap.put("typeName","请选择职务级别");
        industryList.add(tMap);

        tMap = new HashMap();
        tMap.put("id","1");
        tMap.put("typeName","县级代理人");
        industryList.add(tMap);

        tMap = new HashMap();
        tMap.put("id","2");
        tMap.put("typeName","镇级代理人");
        industryList.add(tMap);

        tMap = new HashMap();
        tMap.put("id","3");
        tMap.put("typeName","村级代理人");
        industryList.add(tMap);

        tMap = new HashMap();
        tMap.put("id","4");
        tMap.put("typeName","普通会员");
        industryList.add(tMap);

        adapter = new MySpinnerAdapter(context, industryList);
        spinner.setAdapter(adapter);
        // Shifts the dropdown 130 pixels down from the spinner.
        spinner.setDropDownVerticalOffset(130);

    }

    /**
     * Checks level, then name, then phone, toasting only the first problem and returning false;
     * address and industry are optional and are not checked. Example: with a level chosen and a
     * name filled, phone "12345" fails validPhoneNum and shows the wrong-number toast.
     */
    public boolean checkEmpty(){
        boolean result = false;
        Long pos = spinner.getSelectedItemId();
        if(pos==0){
            toast("请选择职务级别！");
            return result;
        }

        String bname = name.getText().toString();
        if(TextUtils.isEmpty(bname)){
            toast("请填写姓名！");
            return result;
        }

        String bphone = phone.getText().toString();
        if(TextUtils.isEmpty(bphone)){
            toast("请填写联系电话！");
            return result;
        }else {
            // Mode "2" accepts either a mobile or a landline number.
            boolean isVaild = validPhoneNum("2",bphone);
            if(!isVaild){
                toast("请填写正确的电话号码!");
                return result;
            }
        }

        result = true;
        return result;
    }

    private void submitPublish(){
        // Sends the selected map's "id" string, e.g. "3" for the third real level, not the spinner
        // label.
        String memIdent = String.valueOf(((Map)spinner.getSelectedItem()).get("id"));
        String bname = name.getText().toString();
        String bphone = phone.getText().toString();
        String addr = address.getText().toString();
        String indus = industry.getText().toString();
        // An empty address or industry field is sent as an empty string.
        Call<GSResponse2> call=service.applySubmit(userId,bname,memIdent,bphone,addr,indus);
        call.enqueue(new GCallBack2<GSResponse2>() {
            @Override
            public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                toast(result.getMessage());
                // The form is cleared only after a success.
                clearAll();
            }

            @Override
            public void onError(int code, String message) {
                toast(message);
            }

            @Override
            public void onFailed(Throwable t) {
                t.printStackTrace();
                toast(applyActivity.this.getString(R.string.comm_requesting_failed));
            }
        });
    }

    public void clearAll(){
        // Selects the prompt entry again, so a new level has to be picked before the next submit.
        spinner.setSelection(0);
        name.setText("");
        phone.setText("");
        industry.setText("");
        address.setText("");
    }

    public void toast(String content){
        Toast.makeText(this,content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 验证电话
     * @param checkType 0为验证手机号码，1为验证固定电话号码，2为验证手机和固话
     * @return true为验证通过，false为验证未通过
     */
    public static boolean validPhoneNum(String checkType, String phoneNum){
        // Any checkType other than "0", "1" or "2" returns false, since flag stays false.
        boolean flag = false;
        /** 手机段 */
        Pattern mobilePattern = Pattern.compile("^(((13[0-9]{1})|(14[0-9]{1})|(15[0-9]{1})|(16[0-9]{1})|(18[0-9]{1})|(17[0-9]{1})|(19[0-9]{1}))+\\d{8})?$");
        /** 固话 */
        Pattern landlinePattern = Pattern.compile("^(0[0-9]{2,3}\\-)?([1-9][0-9]{6,7})$");
        // The mobile pattern needs a 13 to 19 prefix and then eight digits, but its whole group is
        // optional and so also matches an empty string; the length-11 checks in modes "0" and "2"
        // keep that case out.
        if("0".equals(checkType)){
            System.out.println(phoneNum.length());
            if(phoneNum.length() != 11){
                return false;
            }else{
                //验证手机号码
                flag = mobilePattern.matcher(phoneNum).matches();
            }
        }else if("1".equals(checkType)){
            // Landline mode accepts lengths 11 to 15 only; e.g. "010-12345678" (12 chars) matches
            // an area code, a dash and an 8-digit number starting with 1.
            if(phoneNum.length() < 11 || phoneNum.length() >= 16){
                return false;
            }else{
                //验证固定电话
                flag = landlinePattern.matcher(phoneNum).matches();
            }
        }else if("2".equals(checkType)){
            //验证手机号码或固定电话
            if((phoneNum.length() != 11 || !mobilePattern.matcher(phoneNum).matches())
                    && (phoneNum.length() >= 16 || !landlinePattern.matcher(phoneNum).matches())){
                return false;
            }
            flag = true;
        }
        return flag;
    }
}
