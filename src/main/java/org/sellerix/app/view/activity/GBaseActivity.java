/*
 * Base activity for data-bound screens that wires shared lifecycle hooks and helpers. onCreate
 * optionally attaches swipe-back and reports app start to the push agent. onPostCreate and
 * onDestroy finish the swipe-back setup and teardown under the same swipeBackEnable check, and
 * onResume and onPause report to the analytics agent. One progress dialog at a time is held in
 * mProgrossDialog: each show call made while the activity is not finishing replaces the current
 * dialog, and onDestroy dismisses it before the base teardown.
 */
package org.sellerix.app.view.activity;

import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.sellerix.app.R;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.base.BaseActivity;
import org.sellerix.widget.dialog.MaterialDialog;
import org.sellerix.widget.swipebackhelper.SwipeBackHelper;

/**
 * Activity基础类
 */
public abstract class GBaseActivity<T extends ViewDataBinding> extends BaseActivity<T> {

    /**
     * 进度框
     */
    private MaterialDialog mProgrossDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same swipeBackEnable() result gates onCreate, onPostCreate and onDestroy, so an
        // override should return a constant; if it changed between calls, the helper could be set
        // up without its post-create or destroy step.
        if(swipeBackEnable()) {
            SwipeBackHelper.onCreate(this);
            SwipeBackHelper.getCurrentPage(this)
                    // 获取滑动返回的配置对象
                    .setSwipeBackEnable(true)
                    // 设置是否可滑动
                    .setSwipeEdgePercent(0.1f)
                    // 可滑动的范围。百分比。1表示整个屏幕
                    .setSwipeSensitivity(0.5f)
                    // 对横向滑动手势的敏感程度。0为迟钝 1为敏感
                    .setSwipeRelateEnable(true)
                    // 是否与下一级activity联动滑动
                    .setSwipeSensitivity(1f);
                    // 对左侧滑动手势触发的敏感程度。0为迟钝 1为敏感
        }
        PushAgent.getInstance(context).onAppStart();

    }

    /**
     * 透明状态栏背景
     */
    protected void transparentStatusBarBg() {
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, the layout flags let content draw under the status bar while
            // keeping stable insets, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
            // setStatusBarColor to take effect. Below API 21 nothing changes.
            Window window = getWindow();
            // Translucent status would override the color set below, so it is cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 全透明实现
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(swipeBackEnable()) {
            SwipeBackHelper.onPostCreate(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so each resume report has a matching pause
        // report.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that it is not left attached to the
        // window of a destroyed activity, which Android reports as a leaked window.
        if (mProgrossDialog != null && mProgrossDialog.isShowing()) {
            mProgrossDialog.dismiss();
        }
        super.onDestroy();
        if(swipeBackEnable()) {
            SwipeBackHelper.onDestroy(this);
        }
    }

    /**
     * 是否可滑动返回
     */
    protected boolean swipeBackEnable() {
        // Defaults to false, so the swipe-back steps in onCreate, onPostCreate and onDestroy are
        // skipped unless a subclass returns true.
        return false;
    }

    protected void showToast(String notice) {
        Toast.makeText(this, notice, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int res) {
        showToast(getString(res));
    }

    /**
     * 获取TextView内的文本
     *
     * @param tv TextView
     */
    protected <T extends TextView> String getTextValue(T tv) {
        // A null view gives an empty string; otherwise surrounding whitespace is trimmed, so a
        // field holding "  ab " yields "ab" and one holding only spaces yields an empty string.
        return tv == null ? "" : tv.getText().toString().trim();
    }
    /**
     * 获取一个网络请求服务
     */
    protected <T> T getService(Class<T> service) {
        // Delegates to the RetrofitManager singleton rather than building a client per activity.
        return RetrofitManager.getInstance().getService(service);
    }
    /**
     * 显示进度框
     */
    protected void showProgressDialog() {
        // Uses the comm_requesting string and a non-cancelable dialog.
        showProgressDialog(R.string.comm_requesting, false);
    }

    /**
     * 显示进度框
     *
     * @param res 提示语资源Id
     */
    protected void showProgressDialog(int res) {
        showProgressDialog(getString(res), false);
    }

    /**
     * 显示进度框
     *
     * @param message 提示语
     */
    protected void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    /**
     * 显示进度框
     *
     * @param res 提示语资源Id
     * @param canclable 是否可以取消
     */
    protected void showProgressDialog(int res, boolean canclable) {
        // Checked before getString; the String overload checks isFinishing again.
        if (!isFinishing()) {
            showProgressDialog(getString(res), canclable);
        }
    }
    /**
     * 显示进度框
     *
     * @param message 提示语
     * @param canclable 是否可以取消
     */
    protected void showProgressDialog(String message, boolean canclable) {
        if (!isFinishing()) {
            // Any dialog still showing is dismissed and its reference replaced, so only the newest
            // dialog is tracked and a later dismissProgressDialog closes that one.
            if (mProgrossDialog != null && mProgrossDialog.isShowing()) {
                mProgrossDialog.dismiss();
            }
            // Built fresh on each call from the given message and cancelable flag.
            mProgrossDialog = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .content(message)
                    .cancelable(canclable)
                    .build();


            mProgrossDialog.show();
        }
    }

    /**
     * 取消进度框
     */
    protected void dismissProgressDialog() {
        // Does nothing while the activity is finishing; in that case onDestroy dismisses the
        // dialog itself.
        if (!isFinishing()) {
            if (mProgrossDialog != null && mProgrossDialog.isShowing()) {
                mProgrossDialog.dismiss();
            }
        }
    }
}
