/*
 * Store management menu with three rows. onCreate reads the store id from the launching intent and
 * registers the activity itself as the click listener for all three rows. onClick dispatches on
 * the clicked view's id and starts the matching screen. The coupon and user screens receive the
 * store id under the same "storeId" key they read back, while the reset screen is started without
 * it.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.sellerix.app.R;

public class MyStoreManageActivity extends AppCompatActivity implements View.OnClickListener {
    Activity context;

    /**
     * Each row is only a click target; the activity's onClick decides what it opens.
     */
    RelativeLayout storeReset, storeCoupon, storeHighQuantity;
    String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store_manage);
        context = this;

        ImageView backButton = (ImageView) findViewById(R.id.back_arrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        storeReset = (RelativeLayout) findViewById(R.id.my_store_reset);
        storeCoupon = (RelativeLayout) findViewById(R.id.my_store_coupon);
        storeHighQuantity = (RelativeLayout) findViewById(R.id.my_store_high_quantity);

        storeId = getIntent().getStringExtra("storeId");

        storeReset.setOnClickListener(this);
        storeCoupon.setOnClickListener(this);
        storeHighQuantity.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Views other than the three rows fall to the default branch and open nothing. The back
        // arrow has its own listener and never reaches this method.
        switch (v.getId()) {
            case R.id.my_store_reset:
                intent = new Intent(context, MyStoreResetActivity.class);
                startActivity(intent);
                break;
            case R.id.my_store_coupon:
                intent = new Intent(context, MyStoreCouponActivity.class);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
                break;
            case R.id.my_store_high_quantity:
                intent = new Intent(context, MyStoreHighQuantityUserActivity.class);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
