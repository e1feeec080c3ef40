/*
 * Holds an order's trade number, trade state and pay type as read-only strings.
 */
package org.sellerix.app.bean;

/**
 * 微信支付订单状态
 */
public class PayResultBean {
    private String inTradeNo;
    private String tradeState;
    private String payType;

    public String getInTradeNo() {
        return inTradeNo;
    }

    public String getTradeState() {
        return tradeState;
    }

    public String getPayType() {
        return payType;
    }
}
