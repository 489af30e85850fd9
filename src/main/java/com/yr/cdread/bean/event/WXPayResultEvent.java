package com.yr.cdread.bean.event;

/**
 * 微信支付结果：prepayId 为下单返回的预支付 id，errorCode 为微信的 errCode（0 成功，-1 出错，-2 取消）。
 */
public class WXPayResultEvent {

    public final String prepayId;

    public final int errorCode;

    public WXPayResultEvent(String prepayId, int errorCode) {
        this.prepayId = prepayId;
        this.errorCode = errorCode;
    }
}
