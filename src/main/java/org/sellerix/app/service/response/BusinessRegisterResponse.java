package org.sellerix.app.service.response;

/**
 * 黄页商家登记的返回 (调用方只看状态)
 */
public class BusinessRegisterResponse {
}
