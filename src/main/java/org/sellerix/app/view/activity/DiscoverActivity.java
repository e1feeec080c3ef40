/*
 * Opens a bridge web view on a page chosen by the user's stored city; the back arrow just finishes
 * the activity.
 */
package org.sellerix.app.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import org.sellerix.app.R;
import org.sellerix.library.jsbridge.BridgeWebView;
import org.sellerix.library.utils.PreferencesUtils;

public class DiscoverActivity extends AppCompatActivity {
    BridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);

        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoverActivity.this.finish();
            }
        });

        webView = (BridgeWebView) findViewById(R.id.webView);
        // If no city_id has been saved, "1" is used, so the page always gets a cityid parameter.
        // The value is appended as is, with no URL encoding.
        String cityId = PreferencesUtils.getString("city_id", "1");
        webView.loadUrl("http://www.app-host.example/m/index.php?mod=linkpage&cityid=" + cityId);
    }
}
