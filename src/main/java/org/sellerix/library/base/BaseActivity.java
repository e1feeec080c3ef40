/*
 * Gives activities one startup path: onCreate stores the activity in context, asks the subclass
 * for a layout id, inflates it, tries to bind it as oBinding, shows it, then calls initView with
 * the root view followed by initData. Resume and pause are forwarded to MobclickAgent for
 * analytics.
 */
package org.sellerix.library.base;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 基类Activity
 * <p/>
 * 自动绑定ContentView与DatabindingXml
 * <p/>
 * 初始化方法 & 执行顺序
 * initView() -> initData()
 */
public abstract class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity {

    protected Activity context;
    protected T oBinding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;

        int layout = setContentLayout();
        // A layout id of 0 skips inflation, the content view and both init hooks.
        if (layout != 0) {

            View mContentView = getLayoutInflater().inflate(layout, null);

            //DataBinding
            try {
                oBinding = DataBindingUtil.bind(mContentView);
            } catch (Exception e) {
                // A failed bind is only printed; oBinding stays null while the view is still shown
                // and initView still runs.
                e.printStackTrace();
            }

            setContentView(mContentView);

            initView(mContentView);
            initData();
        }
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }


    /* 以下方法由各个子类分别实现*/
    //设置布局文件
    protected abstract int setContentLayout();
    //初始化视图,即与视图相关的一些操作,如colorlevel、逻辑判断等
    protected abstract void initView(View rootView);
    //初始化数据,网络请求,若要采用初始化方法由父类提供,则需要在initView()方法中将变量的引用赋值给父类中用于数据请求的变量
    protected abstract void initData();

}
