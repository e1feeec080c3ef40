/*
 * Creates and fills one carousel page: first createView, then UpdateUI with its data.
 */
package org.sellerix.widget.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** 轮播图一页：createView 创建页面视图，UpdateUI 填入该页的数据 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
