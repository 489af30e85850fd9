/*
 * Two constants with no data. A caller branches on which one it has.
 */
package com.yr.cdread.bean.enums;

/**
 * 支付方式：微信、支付宝。
 */
public enum PayMethod {
    WECHAT,
    ZFB
}
