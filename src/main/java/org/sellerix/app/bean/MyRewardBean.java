package org.sellerix.app.bean;

/**
 * 我的赏金
 */
public class MyRewardBean {
}
