/*
 * Shows a fixed page of reward rules; the back arrow only finishes the activity.
 */
package org.sellerix.app.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.sellerix.app.R;

/**
 *  赏金规则: 分享有赏任务的规则, 固定文字
 * */
public class RewardRuleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_rule);
        // Nothing is loaded here, because the layout holds all the text.
        findViewById(R.id.back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
