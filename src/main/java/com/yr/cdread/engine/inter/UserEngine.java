/*
 * Declares the user account operations the app calls: login and registration, phone verification
 * and binding, profile and password changes, avatar upload, read-history sync, and fetching
 * bookshelf, voucher and reward data. Each call returns an RxJava Observable or Single wrapping a
 * BaseResult, and results come only through that returned stream. The user is passed as a long ID
 * in most calls, but as a String in some and as an int in getVouchers, so callers must convert the
 * ID to match each signature. Several calls also take a token next to the user ID.
 */
package com.yr.cdread.engine.inter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yr.cdread.bean.UploadAvatarBean;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.RedPacketInfo;
import com.yr.cdread.bean.enums.LoginType;
import com.yr.cdread.bean.result.InitPasswordResult;
import com.yr.cdread.dao.bean.ReadHistory;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 用户引擎（用户信息、同步，记录相关）
 */

public interface UserEngine {

    /**
     * Login chosen by LoginType and tied to a device ID. By the annotations, code must be non-null
     * and token may be null, so a caller without a token passes null rather than an empty value.
     */
    Observable<BaseResult<UserInfo>> loginWithType(long deviceId, LoginType type,
                                          @NonNull String code,
                                          @Nullable String token);

    /**
     * 通过用户ID获取用户信息
     *
     * @param id 用户ID
     * @return Observable对象
     */
    Observable<BaseResult<UserInfo>> getUserById(long id, String token);

    /**
     * 更新用户信息
     *
     * @param userId    用户ID
     * @param arrayJson array_json
     * @return Observable对象
     */
    Observable<BaseResult<UserInfo>> updateUserInfo(long userId, String arrayJson, String image);

    /**
     * 上传用户头像
     */
    Observable<BaseResult<UploadAvatarBean>> uploadAvatar(String userId, File imgUrl);


    /**
     * 注册用户
     */
    Observable<BaseResult<UserInfo>> registerUser(String words, String code, String phone, LoginType type, @Nullable String token);


    /**
     * 验证码-登录
     *
     * @param type  账号登录类型
     * @param uuid  该字段为设备唯一标志码
     * @param phone 手机号码
     * @param token 验证码
     * @return Observable对象
     */
    Observable<BaseResult<UserInfo>> loginWithCode(String type, String uuid, @Nullable String phone, @Nullable String token);

    /**
     * 同步用户阅读记录信息
     *
     * @param userId 用户ID
     * @return Observable对象
     */
    Observable<BaseResult<String>> syncReadHistory(String userId, List<ReadHistory> histories);

    /**
     * 绑定手机号
     */
    Observable<BaseResult<UserInfo>> bindPhone(long userId, String phone, String token);

    /**
     * 获取验证码
     *
     * @param phone 手机号码
     * @return Observable对象
     */
    Observable<BaseResult<String>> getVerifyCode(String phone);


    /**
     * 检查手机账号
     */
    Observable<BaseResult<Integer>> checkAccount(String phone, String type);


    /**
     * 获取所有用户ID
     */
    Single<BaseResult<List<String>>> getUserIdList(long userId, String token);

    /**
     * 设置密码
     *
     * @param newPassword "新的密码-密文"
     * @param userId      "用户ID "
     */
    Observable<BaseResult<UserInfo>> setPassword(long userId, String newPassword, String token);

    /**
     * 获取系统密码
     */
    Observable<BaseResult<InitPasswordResult>> getInitPassword(long userId);


    /**
     * 获取用户书架列表信息
     */
    Observable<BaseResult<List<BookInfo>>> getUserBooks(String userId);


    /**
     * 获取代金券
     */
    Observable<BaseResult<List<RedPacketInfo>>> getVouchers(int userId);

    /**
     * 获取打赏列表
     */
    Observable<BaseResult<List<RedPacketInfo>>> getRedPacketList();

    /**
     * OSS上传
     */
    Observable<BaseResult<String>> getUserToken(String file);

    /**
     * 个人中心界面
     */
    Observable<BaseResult<Map<String, List<String>>>> acquireUserMap(String model, String url);

    /**
     * 打赏历史记录
     */
    Observable<BaseResult<List<RedPacketInfo>>> getRedPacketHistory();

    /**
     * 获取当前用户信息
     */
    Single<BaseResult<UserInfo>> getCurrentUser();
}
