package org.sellerix.app.bean;

/**
 * 百度逆地理编码结果
 */
public class BaiduLocationBean {
}
