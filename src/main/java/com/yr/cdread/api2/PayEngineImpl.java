/*
 * Builds signed parameter lists for payment, wallet, record and voucher requests and hands them to
 * a PayApi created from the inherited retrofit, after the constructor passes the API URL and
 * NetClients.decryptClient() to BaseApi. Each method returning Observable appends
 * DomainBackupHelper.retryOnError() through retryWhen, and each method returning Single has no
 * retry step. Order and purchase calls pass the token URL-encoded as a separate argument beside
 * the signed params. payWithMoney alone has a side effect: a successful answer with data posts the
 * remaining balance on the default EventBus.
 */
package com.yr.cdread.api2;

import com.yr.cdread.UrlConfig;
import com.yr.cdread.api3.PayApi;
import com.yr.cdread.bean.data.ConsumeInfo;
import com.yr.cdread.bean.data.MoneyRechargeInfo;
import com.yr.cdread.bean.data.OrderInfo;
import com.yr.cdread.bean.data.RechargeRecordInfo;
import com.yr.cdread.bean.data.VoucherInfo;
import com.yr.cdread.bean.result.H5PayInfo;
import com.yr.cdread.bean.result.PayResult;
import com.yr.cdread.bean.result.RemainMoneyInfo;
import com.yr.cdread.engine.inter.PayEngine;
import com.yr.cdread.navigation.DomainBackupHelper;
import com.yr.cdread.network.NetClients;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付接口
 */
public class PayEngineImpl extends BaseApi implements PayEngine {

    /**
     * Created once in the constructor and shared by every method.
     */
    private PayApi payApi;

    public PayEngineImpl() {
        super(UrlConfig.getApiUrl(), NetClients.decryptClient());
        // retrofit is not declared here, so it comes from BaseApi, which received the API URL and
        // decrypting client just above.
        payApi = retrofit.create(PayApi.class);
    }

    /**
     * 提交支付订单
     */
    @Override
    public Observable<BaseResult<OrderInfo>> createOrder(long uid, int payItemId, String token, int couponId) {
        // Sends payment_id 1. getPayOrder sends the same fields but does not add
        // DomainBackupHelper.retryOnError(). The URL-encoded token is passed apart from the signed
        // parameter list.
        return payApi.payVipWithOrder(buildSignedParams (
                newParam("uid",  String.valueOf(uid)),
                newParam("item_id",  String.valueOf(payItemId)),
                newParam("user_coupon_id",  String.valueOf(couponId)),
                newParam("payment_id",  String.valueOf(1))), URLEncoder.encode(token))
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    /**
     * Same parameters as createOrder, but the call returns Single and gets no retryOnError step.
     */
    @Override
    public Single<BaseResult<OrderInfo>> getPayOrder(long uid, int payItemId, String token, int couponId) {
        // Returns a Single, so the caller gets one result or one error; payment_id 1 matches
        // createOrder.
        return payApi.createVipOrderRx(buildSignedParams (
                newParam("uid",  String.valueOf(uid)),
                newParam("item_id",  String.valueOf(payItemId)),
                newParam("user_coupon_id",  String.valueOf(couponId)),
                newParam("payment_id",  String.valueOf(1))), URLEncoder.encode(token));
    }

    /**
     * 提交支付订单第三方调用接口
     */
    @Override
    public Observable<BaseResult<H5PayInfo>> getH5UnionPayInfo(long uid, int payItemId, String token, int couponId) {
        // This third-party call and getH5PayInfo send no payment_id field, only uid, coupon and
        // item.
        return payApi.payBookMoneyThird(buildSignedParams (
                newParam("uid",  String.valueOf(uid)),
                newParam("user_coupon_id",  String.valueOf(couponId)),
                newParam("item_id",  String.valueOf(payItemId))), URLEncoder.encode(token))
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    /**
     * 购买VIP
     */
    @Override
    public Observable<BaseResult<PayResult>> recharge(long uid, int payItemId, String token, int couponId) {
        // Differs from createOrder only in payment_id, 3 instead of 1, and in the PayResult
        // body it returns.
        return payApi.createVipOrder(buildSignedParams (
                newParam("uid",  String.valueOf(uid)),
                newParam("item_id",  String.valueOf(payItemId)),
                newParam("user_coupon_id",  String.valueOf(couponId)),
                newParam("payment_id",  String.valueOf(3))), URLEncoder.encode(token))
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    /**
     * 提交支付订单第三方调用接口
     */
    @Override
    public Observable<BaseResult<H5PayInfo>> getH5PayInfo(long uid, int payItemId, String token, int couponId) {
        // Same fields as getH5UnionPayInfo but sent to payVipThird. couponId is always sent as its
        // decimal text, e.g. 0 becomes "0".
        return payApi.payVipThird(buildSignedParams (
                newParam("uid",  String.valueOf(uid)),
                newParam("user_coupon_id",  String.valueOf(couponId)),
                newParam("item_id",  String.valueOf(payItemId))), URLEncoder.encode(token))
                .retryWhen(DomainBackupHelper.retryOnError());
    }


    /**
     * 提交支付订单
     */
    @Override
    public Single<BaseResult<PayResult>> getWeChatPayResult(long uid, int payItemId, String token, int couponId) {
        // Same fields as recharge, payment_id 3, but with no retryOnError step.
        return payApi.submitVipPay(buildSignedParams (
                newParam("uid",  String.valueOf(uid)),
                newParam("item_id",  String.valueOf(payItemId)),
                newParam("user_coupon_id",  String.valueOf(couponId)),
                newParam("payment_id",  String.valueOf(3))), URLEncoder.encode(token));
    }

    /**
     * 获取用户剩余金额
     */
    @Override
    public Observable<BaseResult<RemainMoneyInfo>> getGiftMoney(long uid) {
        // Only uid is signed and sent. Because of the retryWhen step, an error may resubscribe and
        // send the request again before anything reaches the caller.
        return payApi.getWalletIndex(buildSignedParams(
                newParam("uid", String.valueOf(uid)))).retryWhen(DomainBackupHelper.retryOnError());
    }

    /**
     * 获取用户充值记录
     */
    @Override
    public Single<BaseResult<List<RechargeRecordInfo>>> getRechargeRecords(long uid, int page) {
        // page is sent as given, with no bounds check; uid and page are the only signed fields.
        return payApi.getChargeRecords(buildSignedParams(
                newParam("uid", String.valueOf(uid)),
                newParam("page", String.valueOf(page))));
    }


    @Override
    public Observable<BaseResult<String>> getRechargeLog(long uid) {
        // Sends only uid to claimReadingVoucher and returns its BaseResult<String> as it comes.
        return payApi.claimReadingVoucher(buildSignedParams(
                newParam("uid", String.valueOf(uid)))).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<String>> getConsumeLog(long uid)  {
        // Sends only uid, this time to claimVoucherIncentive, with the same retry step.
        return payApi.claimVoucherIncentive(buildSignedParams(
                newParam("uid", String.valueOf(uid)))).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<String>> buyChapters(String orderNo, int payResult, int resultCode)  {
        // orderNo goes out as is, payResult as type and resultCode as error_code; e.g. payResult 2
        // and resultCode -1 become "2" and "-1".
        return payApi.reportPayFailure(buildSignedParams(
                newParam("order_no", orderNo),
                newParam("type", String.valueOf(payResult)),
                newParam("error_code", String.valueOf(resultCode)))).retryWhen(DomainBackupHelper.retryOnError());
    }

    /**
     * 购买书币
     */
    @Override
    public Single<BaseResult<PayResult>> verifyRecharge(long uid, String payItemId, String amount, String token, int couponId)  {
        // payItemId is already a String, so String.valueOf turns null into the text "null",
        // whereas amount goes in unchanged. payment_id is 3 here and 1 in verifyMoneyRecharge.
        return payApi.payBookMoney(buildSignedParams(
                newParam("uid", String.valueOf(uid)), newParam("item_id", String.valueOf(payItemId)),
                newParam("amount", amount), newParam("user_coupon_id", String.valueOf(couponId)),
                newParam("payment_id", String.valueOf(3))), URLEncoder.encode(token));
    }

    /**
     * 获取消费记录
     */
    @Override
    public Single<BaseResult<List<ConsumeInfo>>> getRewardRecords(long uid, int page) {
        // Paged like getRechargeRecords, but it goes to getConsumeRecords and returns ConsumeInfo
        // items.
        return payApi.getConsumeRecords(buildSignedParams(
                newParam("uid", String.valueOf(uid)),
                newParam("page", String.valueOf(page))));
    }

    /**
     * Same fields as verifyRecharge except payment_id 1 instead of 3.
     */
    @Override
    public Single<BaseResult<PayResult>> verifyMoneyRecharge(long uid, String payItemId, String amount, String token, int couponId) {
        return payApi.payBookMoneyAlt(buildSignedParams(
                newParam("uid", String.valueOf(uid)), newParam("item_id", String.valueOf(payItemId)),
                newParam("amount", amount), newParam("user_coupon_id", String.valueOf(couponId)),
                newParam("payment_id", String.valueOf(1))), URLEncoder.encode(token));
    }

    @Override
    public Single<BaseResult<List<MoneyRechargeInfo>>> getMoneyRechargeList(long uid) {
        // Only uid is signed; the recharge item list comes back in a Single without retry.
        return payApi.getRechargeItems(buildSignedParams(newParam("uid", String.valueOf(uid))));
    }

    /**
     * 购买单章，成功后通过 EventBus 发出剩余金额
     */
    @Override
    public  Single<BaseResult<RemainMoneyInfo>> payWithMoney(long uid, String novelId, String chapterId, String token){
        // novelId and chapterId are sent as given, and the token is URL-encoded separately, like
        // the order calls.
        return payApi.payChapter(buildSignedParams(newParam("uid", String.valueOf(uid)), newParam("novel_id", novelId), newParam("chapter_id", chapterId)),
                URLEncoder.encode(token)).doOnSuccess(remainMoneyInfoBaseResult -> {
            // doOnSuccess runs before the success reaches the subscriber, so the balance event is
            // posted first; an error skips it.
            notifySetting(remainMoneyInfoBaseResult);
        });
    }


    /**
     * Posts only when the result is non-null, checkParams() returns true and data is non-null; any
     * other answer posts nothing. The post happens on whichever thread emits the success.
     */
    private void notifySetting(BaseResult<RemainMoneyInfo> baseResult){
        if (baseResult != null && baseResult.checkParams()) {
            RemainMoneyInfo data = baseResult.getData();
            if (data!=null){
                EventBus.getDefault().post(baseResult.getData());
            }
        }
    }



    /**
     * 获取代金券列表
     */
    @Override
    public Observable<BaseResult<List<VoucherInfo>>> getVoucherList(long uid, int pageNum, int type) {
        // pageNum is sent as page and type as type; like every Observable call here, it retries
        // through DomainBackupHelper.
        return payApi.getVoucherList(buildSignedParams(
                newParam("uid", String.valueOf(uid)),
                newParam("page", String.valueOf(pageNum)),
                newParam("type", String.valueOf(type)))).retryWhen(DomainBackupHelper.retryOnError());
    }
}
