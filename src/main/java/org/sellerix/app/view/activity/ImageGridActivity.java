/*
 * Hosts a single ImageGridFragment in fl_container under a transparent status bar, and the title
 * bar's left button acts as back. All setup happens in initView; initData is empty.
 */
package org.sellerix.app.view.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.sellerix.app.R;
import org.sellerix.app.databinding.ActivityImageGridBinding;
import org.sellerix.app.view.fragment.ImageGridFragment;
import org.sellerix.widget.GCommonTitleBar;

public class ImageGridActivity extends GBaseActivity<ActivityImageGridBinding> {

    private static final String TAG = "ImageGridActivity";


    @Override
    protected int setContentLayout() {
        return R.layout.activity_image_grid;
    }

    @Override
    protected void initView(View contentView) {

        // 透明状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 全透明实现
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // The tag lookup stops a second fragment from being added when the activity is recreated
        // and the fragment manager restores the earlier one.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fl_container, new ImageGridFragment(), TAG);
            ft.commit();
        }

        // Only ACTION_LEFT_BUTTON is handled; other title bar actions are ignored.
        oBinding.tbarImageGrid.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: 标题栏左侧按钮
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }


}
