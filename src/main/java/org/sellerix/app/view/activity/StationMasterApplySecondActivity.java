/*
 * Collects an application to run a sub-station: the user picks an area through
 * BusinessAreaActivity, chooses a town or village level from a spinner and types a real name, then
 * the form goes out through PayService.stationMasterApply. onCreate reads the user and city from
 * preferences, builds the spinner rows and wires the area and submit clicks. The area result fills
 * townId and villageId, which checkEmpty requires before submit parses them. A successful reply
 * resets the form through clearAll.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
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

public class StationMasterApplySecondActivity extends AppCompatActivity {

    MySpinnerAdapter adapter;
    Spinner spinner;
    EditText name;
    Activity context;
    PayService service;

    TextView area;
    Button submit;
    String userId;
    String cityId;
    String cityName;
    String townName;
    String townId;
    String villageName;
    String villageId;

    /**
     * Spinner rows, one Map per level with keys id, typeName and typeOrder; setSpinner appends to
     * this list, so calling it again adds the rows a second time.
     */
    List<Map> industryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_master_apply_second);
        context = this;
        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        area = (TextView) findViewById(R.id.station_area);
        spinner = (Spinner) findViewById(R.id.station_spinner);
        name = (EditText) findViewById(R.id.station_name);
        submit = (Button) findViewById(R.id.station_submit);

        // The city comes from preferences with defaults, so cityId falls back to "1" when nothing
        // was saved; submit later parses cityId as an int.
        userId = PreferencesUtils.getString("user_name");
        cityId = PreferencesUtils.getString("city_id","1");
        cityName = PreferencesUtils.getString("city_name","北京");
        service = RetrofitManagerWechat.getInstance().getService(PayService.class);

        setSpinner();

        // Request code 1 ties this launch to the case in onActivityResult that stores the chosen
        // town and village.
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BusinessAreaActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs first so submit only runs with a chosen area, a non-prompt level
                // and a non-empty name.
                if(checkEmpty()){
                    submit();
                }
            }
        });
    }

    /**
     * Sends the typeOrder of the selected row, so the town row sends "4" and the village row sends
     * "5". Integer.parseInt throws NumberFormatException if any id is not a decimal number. Server
     * errors and transport failures only show a toast and keep the form.
     */
    public void submit() {
        String spinnerId = String.valueOf(((Map)spinner.getSelectedItem()).get("typeOrder"));
        String bname = name.getText().toString();

        Integer cityIds = Integer.parseInt(cityId);
        Integer townIds = Integer.parseInt(townId);
        Integer villageIds = Integer.parseInt(villageId);

        Call<GSResponse2> call = service.stationMasterApply(userId, spinnerId, cityIds, townIds, villageIds, bname);
        call.enqueue(new GCallBack2<GSResponse2>() {
            @Override
            public void onSuccessed(Call<GSResponse2> call, GSResponse2 result) {
                clearAll();
                toast(result.getMessage());
            }

            @Override
            public void onError(int code, String message) {
                toast(message);
            }

            @Override
            public void onFailed(Throwable t) {
                t.printStackTrace();
                toast(getString(R.string.comm_requesting_failed));
            }
        });
    }

    /**
     * Each row stores the same code under both id and typeOrder; for example, the town row gets id
     * "4" and typeOrder "4". Row 0 is the prompt that checkEmpty rejects.
     */
    public void setSpinner(){
        String[][] stores = new String[][]{
                new String[]{"0","请选择申请级别"},
                new String[]{"4","镇级"},
                new String[]{"5","村级"},
        };

        Map tMap;
        for(int i=0; i< stores.length;i++){
            String[] item = stores[i];
            tMap  = new HashMap();
            tMap.put("id",item[0]);
            tMap.put("typeName",item[1]);
            tMap.put("typeOrder",item[0]);
            industryList.add(tMap);
        }

        adapter = new MySpinnerAdapter(context, industryList);
        spinner.setAdapter(adapter);
        // The drop-down list opens shifted down by a fixed 130 pixels from the spinner.
        spinner.setDropDownVerticalOffset(130);
    }

    public void clearAll(){
        // Index 0 selects the prompt row, so checkEmpty asks for a level again. townId and villageId
        // keep their values; the cleared area text also stops checkEmpty from passing.
        spinner.setSelection(0);
        area.setText("");
        name.setText("");
    }

    /**
     * Checks area, then level, then name, and stops at the first gap with its own toast. The area
     * check needs both the label text and the ids set by onActivityResult.
     */
    public boolean checkEmpty() {
        String barea = area.getText().toString();
        if (TextUtils.isEmpty(barea) || townId == null || villageId == null) {
            toast("请选择要申请的分站区域！");
            return false;
        }

        // This relies on MySpinnerAdapter giving the prompt row an item id of 0.
        Long spinnerId = spinner.getSelectedItemId();
        if (spinnerId == 0) {
            toast("请选择申请级别！");
            return false;
        }

        String bname = name.getText().toString();
        if (TextUtils.isEmpty(bname)) {
            toast("请填写您的真实姓名！");
            return false;
        }else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                if(resultCode == RESULT_OK){
                    // Ids and names arrive as string extras. The label joins the stored city name,
                    // town and village with single spaces. Any other result code leaves the
                    // previous choice in place.
                    townId = data.getStringExtra("townId");
                    townName = data.getStringExtra("townName");
                    villageId = data.getStringExtra("villageId");
                    villageName = data.getStringExtra("villageName");
                    area.setText(cityName + " " + townName + " " + villageName);
                    area.setTextColor(Color.parseColor("#333333"));
                }
                break;
        }
    }

    public void toast(String content) {
        Toast.makeText(this,content,Toast.LENGTH_SHORT).show();
    }
}
