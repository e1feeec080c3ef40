/*
 * Receives page taps from the carousel, reporting the data index.
 */
package org.sellerix.widget.convenientbanner.listener;

/** 轮播图页面点击，position 为数据中的位置 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
