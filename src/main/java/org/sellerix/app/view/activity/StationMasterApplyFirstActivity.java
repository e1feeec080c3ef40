/*
 * First step of the station master application: back closes it, and the continue button opens the
 * second step.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.sellerix.app.R;

public class StationMasterApplyFirstActivity extends AppCompatActivity {

    String userId;
    Activity context;
    Button goOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_master_apply);
        context = this;

        //返回上一界面
        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        // Back finishes only this step and returns to whatever screen opened it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        goOn = (Button)findViewById(R.id.business_submit);
        goOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This step is not finished when the second step opens, so back from the second
                // step returns here.
                Intent intent = new Intent(context, StationMasterApplySecondActivity.class);
                startActivity(intent);
            }
        });
    }




}
