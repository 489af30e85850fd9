/*
 * Declares the payment and wallet calls as a Retrofit interface. Each method becomes one HTTP
 * request when its returned Observable or Single is subscribed, and every new subscription sends
 * the request again. GET methods put map entries in the query string, while @FormUrlEncoded POSTs
 * put them in the body. Paths that start with a slash resolve from the host root of the base URL
 * and drop any path the base carries. Payment calls take an origin header value on each call, and
 * Retrofit leaves the header out when that argument is null. One path can back several methods
 * that differ only in the type the reply is parsed into.
 */
package com.yr.cdread.api3;

import com.yr.cdread.bean.data.ConsumeInfo;
import com.yr.cdread.bean.data.MoneyRechargeInfo;
import com.yr.cdread.bean.data.OrderInfo;
import com.yr.cdread.bean.data.RechargeRecordInfo;
import com.yr.cdread.bean.data.VoucherInfo;
import com.yr.cdread.bean.result.H5PayInfo;
import com.yr.cdread.bean.result.PayResult;
import com.yr.cdread.bean.result.RemainMoneyInfo;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * PayApi
 * 支付服务相关接口
 */
public interface PayApi {

    /**
     * VIP支付
     */
    @POST("/api/u2/pay/vip")
    @FormUrlEncoded
    Single<BaseResult<PayResult>> submitVipPay(@FieldMap Map<String, String> data,
                                          @Header("appOrigin") String header);

    /**
     * 获取充值项目列表
     */
    @GET("/api/u2/pay/item")
    Single<BaseResult<List<MoneyRechargeInfo>>> getRechargeItems(
            @QueryMap Map<String, String> data
    );

    /**
     * 第三方支付订阅vip
     */
    @POST("/api/u2/third-pay/vip")
    @FormUrlEncoded
    Observable<BaseResult<H5PayInfo>> payVipThird(
            @FieldMap Map<String, String> data,
            @Header("appOrigin") String appOrigin
    );

    /**
     * 书币支付
     */
    @POST("/api/u2/pay/book-money")
    @FormUrlEncoded
    Single<BaseResult<PayResult>> payBookMoney(
            @FieldMap Map<String, String> data,
            @Header("appOrigin") String appOrigin
    );
    /**
     * Builds the same request as payBookMoney: a form POST to /api/u2/pay/book-money with the
     * appOrigin header. It also parses the reply into the same BaseResult of PayResult as a
     * Single, so both names behave identically.
     */
    @POST("/api/u2/pay/book-money")
    @FormUrlEncoded
    Single<BaseResult<PayResult>> payBookMoneyAlt(
            @FieldMap Map<String, String> data,
            @Header("appOrigin") String appOrigin
    );
    /**
     * Third-party book-money payment. It sends the same form fields and header as payBookMoney to
     * a different path, and parses the reply as H5PayInfo through an Observable, as payVipThird
     * does for VIP.
     */
    @POST("/api/u2/third-pay/book-money")
    @FormUrlEncoded
    Observable<BaseResult<H5PayInfo>> payBookMoneyThird(
            @FieldMap Map<String, String> data,
            @Header("appOrigin") String appOrigin
    );

    /**
     * 上传支付失败数据
     */
    @FormUrlEncoded
    @POST("/api/u2/pay/fail")
    Observable<BaseResult<String>> reportPayFailure(
            @FieldMap Map<String, String> data
    );

    /**
     * 优惠券获取接口
     */
    @GET("/api/u2/wallet/voucher")
    Observable<BaseResult<List<VoucherInfo>>> getVoucherList(
            @QueryMap Map<String, String> data
    );

    /**
     * 消费记录列表
     */
    @GET("/api/u2/wallet/consume")
    Single<BaseResult<List<ConsumeInfo>>> getConsumeRecords(
            @QueryMap Map<String, String> data
    );

    /**
     * 充值记录列表
     */
    @GET("/api/u2/wallet/charge")
    Single<BaseResult<List<RechargeRecordInfo>>> getChargeRecords(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取钱包首页
     */
    @GET("/api/u2/wallet/index")
    Observable<BaseResult<RemainMoneyInfo>> getWalletIndex(
            @QueryMap Map<String, String> data
    );

    /**
     * 领取阅读券
     */
    @POST("/api/u2/voucher/reading")
    @FormUrlEncoded
    Observable<BaseResult<String>> claimReadingVoucher(
            @FieldMap Map<String, String> data
    );

    /**
     * 领取激励优惠券
     */
    @POST("/api/u2/voucher/incentive")
    @FormUrlEncoded
    Observable<BaseResult<String>> claimVoucherIncentive(
            @FieldMap Map<String, String> data
    );

    /**
     * 创建订单
     */
    @POST("/api/u2/pay/vip")
    @FormUrlEncoded
    Observable<BaseResult<OrderInfo>> payVipWithOrder(
            @FieldMap Map<String, String> data,
            @Header("appOrigin") String appOrigin
    );

    /**
     * Fourth declaration on /api/u2/pay/vip. The request is the same as in submitVipPay,
     * payVipWithOrder and createVipOrder; only the result type differs, here a Single of
     * BaseResult of OrderInfo. A Single delivers one value or one error, and with Retrofit's
     * RxJava adapter a non-2xx status arrives as an HttpException in onError instead of a parsed
     * body.
     */
    @POST("/api/u2/pay/vip")
    @FormUrlEncoded
    Single<BaseResult<OrderInfo>> createVipOrderRx(
            @FieldMap Map<String, String> data,
            @Header("appOrigin") String appOrigin
    );

    /**
     * vip创建订单接口
     */
    @POST("/api/u2/pay/vip")
    @FormUrlEncoded
    Observable<BaseResult<PayResult>> createVipOrder(
            @FieldMap Map<String, String> data,
            @Header("appOrigin") String appOrigin
    );

    /**
     * 章节支付
     */
    @POST("/api/u2/pay/chapter")
    @FormUrlEncoded
    Single<BaseResult<RemainMoneyInfo>> payChapter(
            @FieldMap Map<String, String> data,
            @Header("apporigin") String apporigin
    );

}
