/*
 * Holds the prepay parameters for a payment request: app id, partner id, prepay id, nonce,
 * timestamp, package value, signature and trade number. All are read-only strings, null unless
 * filled from outside.
 */
package org.sellerix.app.bean;

/**
 * 微信支付预付单参数, 复制到 PayReq
 */
public class WechatPayBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String packages;
    private String sign;
    private String out_trade_no;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackages() {
        return packages;
    }

    public String getSign() {
        return sign;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
