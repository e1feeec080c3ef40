/*
 * Gives fragments a cached root view and a fixed init order. onAttach stores the activity, and
 * onCreateView inflates and binds the layout once, then calls initViews. onViewCreated calls
 * initData either at once or 300 ms later, when initDataDelay() returns true. The root view and
 * binding stay in fields across view recreation.
 */
package org.sellerix.library.base;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基类 Fragment
 * <p/>
 * 自动绑定ContentView与DatabindingXml
 */
public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {

    protected Activity context;
    protected View parent;
    protected LayoutInflater inflater;
    protected T oBinding;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;

        if (parent == null) {
            // The view is inflated and bound only once; later calls return the same view object
            // and binding.
            parent = inflater.inflate(setContentLayout(), null);
            oBinding = DataBindingUtil.bind(parent);
        } else {
            //复用已有视图前先从原父布局中移除
            ViewGroup p = (ViewGroup) parent.getParent();
            if (p != null) {
                // A view can have only one parent, so the cached view must be detached before the
                // new container adds it again.
                p.removeView(parent);
            }
        }
        // This runs on every onCreateView, including reuse, so initViews must tolerate being
        // called again on an already set-up view.
        initViews(parent);

        return parent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (initDataDelay()) {
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseFragment.this.initData();
                }
            }, 300);
        } else {
            initData();
        }
    }


    /*以下方法由各个子类分别实现*/
    //设置布局文件
    protected abstract int setContentLayout();
    //初始化视图,即与视图相关的一些操作,如colorlevel、逻辑判断等
    protected abstract void initViews(View rootView);
    //初始化数据,网络请求,若要采用初始化方法由父类提供,则需要在initView()方法中将变量的引用赋值给父类中用于数据请求的变量
    protected abstract void initData();

    /**
     * 是否需要延时加载
     */
    protected boolean initDataDelay() {
        return false;
    }
}
