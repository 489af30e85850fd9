/*
 * Gson fills whichever of the two order fields and the item list the JSON carries and leaves the
 * others null, so callers check each getter before use.
 */
package com.yr.cdread.bean.result;

import com.google.gson.annotations.SerializedName;
import com.yr.cdread.bean.data.MoneyRechargeInfo;
import com.yr.cdread.bean.data.OrderInfo;

import java.util.List;

/**
 * 下单结果：支付宝的订单串或微信的支付参数。
 */
public class PayResult {

    /**
     * This is kept as a raw string and passed on as is, while wx_order_info is mapped by Gson into
     * an OrderInfo object.
     */
    @SerializedName("zfb_order_info")
    private String zfbOrderInfo;

    @SerializedName("wx_order_info")
    private OrderInfo wxOrderInfo;

    /** 下单失败时服务器可附带的最新充值项 */
    @SerializedName("item_list")
    private List<MoneyRechargeInfo> rechargeInfoList;

    public String getZfbOrderInfo() {
        return zfbOrderInfo;
    }

    public OrderInfo getWxOrderInfo() {
        return wxOrderInfo;
    }

    public List<MoneyRechargeInfo> getRechargeInfoList() {
        return rechargeInfoList;
    }
}
