package com.yr.cdread.bean.result;

import com.google.gson.annotations.SerializedName;
import com.yr.cdread.bean.data.OrderInfo;

/**
 * 下单结果：支付宝的订单串或微信的支付参数。
 */
public class PayResult {

    @SerializedName("zfb_order_info")
    private String zfbOrderInfo;

    @SerializedName("wx_order_info")
    private OrderInfo wxOrderInfo;

    public String getZfbOrderInfo() {
        return zfbOrderInfo;
    }

    public OrderInfo getWxOrderInfo() {
        return wxOrderInfo;
    }
}
