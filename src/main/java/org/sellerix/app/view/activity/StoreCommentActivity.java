/*
 * Inflates the activity_store_comment layout when created and adds no listeners, data loading or
 * other behavior of its own.
 */
package org.sellerix.app.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.sellerix.app.R;

public class StoreCommentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_comment);
    }
}
