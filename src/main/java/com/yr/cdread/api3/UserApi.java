package com.yr.cdread.api3;

import com.yr.cdread.bean.UploadAvatarBean;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.RedPacketInfo;
import com.yr.cdread.bean.result.InitPasswordResult;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * UserApi
 * 用户服务接口
 */
public interface UserApi {
    /**
     * 用户登录
     */
    @POST("/api/u2/auth/login")
    @FormUrlEncoded
    Observable<BaseResult<UserInfo>> login(@FieldMap Map<String, String> data);

    /**
     * 获取用户章节列表
     */
    @GET("/api/u2/user/chapter-list")
    Single<BaseResult<List<String>>> getUserChapterList(
            @QueryMap Map<String, String> data
    );

    /**
     * 用户绑定
     */
    @POST("/api/u2/auth/bind")
    @FormUrlEncoded
    Observable<BaseResult<UserInfo>> bindAuth(@FieldMap Map<String, String> data);

    /**
     * 游客初始化密码
     */
    @GET("/api/u2/visitor/init-pwd")
    Observable<BaseResult<InitPasswordResult>> getInitPassword(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取当前用户优惠券列表接口
     */
    @GET("/api/u2/pay/coupon-list")
    Observable<BaseResult<List<RedPacketInfo>>> getCouponList(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取新人红包
     */
    @POST("/api/u2/coupon/new-user")
    @FormUrlEncoded
    Observable<BaseResult<List<RedPacketInfo>>> getNewUserCoupons(
            @FieldMap Map<String, String> data
    );

    /**
     * 获取卡券列表
     */
    @GET("/api/u2/wallet/coupon")
    Observable<BaseResult<List<RedPacketInfo>>> getWalletCoupons(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取验证码
     */
    @POST("/api/u2/auth/code")
    @FormUrlEncoded
    Observable<BaseResult<String>> sendAuthCode(
            @FieldMap Map<String, String> data
    );

    /**
     * 游客登录
     */
    @POST("/api/u2/visitor/login")
    @FormUrlEncoded
    Observable<BaseResult<UserInfo>> loginMobile(
            @FieldMap Map<String, String> data
    );

    /**
     * 游客绑定
     */
    @POST("/api/u2/visitor/bind")
    @FormUrlEncoded
    Observable<BaseResult<UserInfo>> bindVisitor(
            @FieldMap Map<String, String> data
    );

    /**
     * 游客设置账号
     */
    @PUT("/api/u2/visitor/username")
    Observable<BaseResult<UserInfo>> updateUsername(
            @QueryMap Map<String, String> data
    );

    /**
     * 游客设置密码
     */
    @PUT("/api/u2/visitor/password")
    Observable<BaseResult<UserInfo>> updateVisitorPassword(
            @QueryMap Map<String, String> data
    );

    /**
     * 游客初始化
     */
    @POST("/api/u2/visitor/init")
    @FormUrlEncoded
    Single<BaseResult<UserInfo>> initVisitor(
            @FieldMap Map<String, String> data
    );

    /**
     * 更新用户信息
     */
    @PUT("/api/u2/user/update")
    Observable<BaseResult<UserInfo>> updateUser(
            @QueryMap Map<String, String> data
    );

    /**
     * 更新用户兴趣标签
     */
    @PUT("/api/u2/user/interest-update")
    Observable<BaseResult<Map<String, List<String>>>> updateInterests(
            @QueryMap Map<String, String> data
    );

    /**
     * 用户上传头像接口
     */
    @Multipart
    @POST("/api/u2/user/update-avatar")
    Observable<BaseResult<UploadAvatarBean>> uploadAvatar(
            @PartMap Map<String, RequestBody> data,
            @Part MultipartBody.Part filePart
    );

    /**
     * 获取用户是否需要补书
     */

    @FormUrlEncoded
    @POST("/api/u2/user/need-book")
    Observable<BaseResult<Integer>> getNeedBookCount(
            @FieldMap Map<String, String> data
    );

    /**
     * 获取最近阅读的数据
     */
    @GET("/api/u2/read-log")
    Observable<BaseResult<List<BookInfo>>> getReadLog(
            @QueryMap Map<String, String> data
    );

    /**
     * 清理最近阅读的数据
     */
    @DELETE("/api/u2/read-log/all")
    Observable<BaseResult<String>> clearReadLog(
            @QueryMap Map<String, String> data
    );

    /**
     * 更新最近阅读
     */
    @PUT("/api/u2/read-log")
    Observable<BaseResult<String>> updateReadLog(
            @QueryMap Map<String, String> data
    );
}
