package org.sellerix.app.bean;

/**
 * 签到结果
 */
public class SignBean {
}
