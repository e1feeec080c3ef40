/*
 * Supplies a new page holder each time the banner needs a page.
 */
package org.sellerix.widget.convenientbanner.holder;

/** 为轮播图的每一页创建一个 Holder */
public interface CBViewHolderCreator<T> {
    T createHolder();
}
