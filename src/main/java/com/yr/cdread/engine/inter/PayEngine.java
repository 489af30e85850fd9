package com.yr.cdread.engine.inter;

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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 支付引擎（充值，支付，消费记录、充值记录、代金券、赠币）
 */

public interface PayEngine {

    @Retention(RetentionPolicy.SOURCE)
    @interface PaymentID {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PaySource {
    }

    /**
     * 获取充值记录
     *
     * @param userId 用户ID
     * @return Observable对象
     */
    Observable<BaseResult<String>> getRechargeLog(long userId);

    /**
     * 获取消费记录
     *
     * @param userId 用户ID
     * @return Observable对象
     */
    Observable<BaseResult<String>> getConsumeLog(long userId);

    /**
     * 充值（微信支付）
     *
     * @param userId       用户ID
     * @param paymentId    支付ID
     * @param commodityId  商品ID
     * @param subscription 整章订阅：为1，不是为0
     * @return Observable对象
     */
    Observable<BaseResult<PayResult>> recharge(
            long userId, @PaySource int paymentId,
            String commodityId, int subscription);

    /**
     * 获取H5,支付结果
     */
    Observable<BaseResult<H5PayInfo>> getH5PayInfo(
            long userId, @PayEngine.PaymentID int paymentID,
            String extra, int isAd);

    /**
     * 获取H5银联
     */
    Observable<BaseResult<H5PayInfo>> getH5UnionPayInfo(
            long userId, @PayEngine.PaymentID int paymentID,
            String extra, int isAd);

    /**
     * 充值-根据支付方式（支付宝，微信，QQ）创建订单
     *
     * @param userId       用户ID
     * @param paymentId    支付方式
     * @param commodityId  商品ID
     * @param subscription 整章订阅：为1，不是为0
     * @return Observable对象
     */
    Observable<BaseResult<OrderInfo>> createOrder(
            long userId, @PaymentID int paymentId,
            String commodityId, int subscription);

    /**
     * 验证
     *
     * @param userId       用户ID
     * @param productId    充值商品ID
     * @param receipt      ios支付结果（传）
     * @param uuid         充值翻单功能需要（传）
     * @param userFromType 1：补单 0：内购  使用于充值及记录上传
     * @return 充值金额
     */
    Single<BaseResult<PayResult>> verifyRecharge(
            long userId, String productId,
            String receipt, String uuid,
            int userFromType);

    /**
     * 代币内购验证
     *
     * @param productId    充值商品ID
     * @param receipt      ios支付结果（传）
     * @param uuid         充值翻单功能需要（传）
     * @param userFromType 1：补单 0：内购  使用于充值及记录上传
     */
    Single<BaseResult<PayResult>> verifyMoneyRecharge(
            long userId, String productId,
            String receipt, String uuid,
            int userFromType);


    /**
     * 获取支付所需订单（其他，支付宝、QQ）
     *
     * @param userId       用户ID
     * @param paymentId    支付方式
     * @param commodityId  商品ID
     * @param subscription 整章订阅：为1，不是为0
     * @return Single对象
     */
    Single<BaseResult<OrderInfo>> getPayOrder(
            long userId, @PaymentID int paymentId,
            String commodityId, int subscription);

    /**
     * 获取支付相关信息（微信）
     *
     * @param userId       用户ID
     * @param paymentId    支付方式
     * @param commodityId  商品ID
     * @param subscription 整章订阅：为1，不是为0
     * @return Single对象
     */
    Single<BaseResult<PayResult>> getWeChatPayResult(long userId, int paymentId, String commodityId, int subscription);


    /**
     * 获取赠币记录
     *
     * @param userId 用户ID
     * @return Observable对象
     */
    Observable<BaseResult<RemainMoneyInfo>> getGiftMoney(long userId);

    /**
     * 获取代金券记录
     *
     * @param userId 用户ID
     * @param page   页码
     */
    Observable<BaseResult<List<VoucherInfo>>> getVoucherList(long userId, int page, int pageSize);

    /**
     * 调用改该信息前，现判断代币是否充足，若代币不充足，先调用充值，调用接口成功后调用改接口
     */
    Single<BaseResult<RemainMoneyInfo>> payWithMoney(long userId, String orderId, String payType, String amount);

    /**
     * 打赏记录
     */
    Single<BaseResult<List<ConsumeInfo>>> getRewardRecords(long userId, int page);

    /**
     * 充值记录
     */
    Single<BaseResult<List<RechargeRecordInfo>>> getRechargeRecords(long userId, int page);

    /**
     * 代币充值商品
     */
    Single<BaseResult<List<MoneyRechargeInfo>>> getMoneyRechargeList(long userId);

    Observable<BaseResult<String>> buyChapters(String bookId, int startChapter, int chapterCount);


}
