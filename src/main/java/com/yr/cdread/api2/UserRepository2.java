/*
 * Implements the user engine against a Retrofit API built on the API URL with the decrypting
 * client, turning each call's arguments into signed parameter maps. Most calls resubscribe through
 * the domain-backup retry policy, and account-changing calls store the returned user in AppContext
 * as results arrive. Successful logins then merge local and server interest labels, resync shelf
 * and user data, and may upload a locally chosen sex once. Bind and password calls also delete a
 * cached device-user file when it names the current account, and read-history sync always persists
 * histories locally, marking them synced only after an accepted upload.
 */
package com.yr.cdread.api2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.qq.SecurityUtil;
import com.yr.cdread.AppContext;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.api3.UserApi;
import com.yr.cdread.bean.NetShelfBook;
import com.yr.cdread.bean.UploadAvatarBean;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.RedPacketInfo;
import com.yr.cdread.bean.enums.LoginType;
import com.yr.cdread.bean.result.InitPasswordResult;
import com.yr.cdread.dao.bean.ReadHistory;
import com.yr.cdread.dao.helper.BookInfoModel;
import com.yr.cdread.engine.inter.UserEngine;
import com.yr.cdread.navigation.DomainBackupHelper;
import com.yr.cdread.network.NetClients;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Result;
import com.yr.corelib.util.StringValue;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserRepository2 extends BaseApi implements UserEngine {
    /**
     * Field initializers run after the super constructor, so the inherited retrofit instance
     * already carries the API URL and decrypting client when this service proxy is created.
     */
    private UserApi api = retrofit.create(UserApi.class);

    public UserRepository2() {
        super(UrlConfig.getApiUrl(), NetClients.decryptClient());
    }

    @Override
    public Observable<BaseResult<UserInfo>> registerUser(String openId, String nickName, String avatar, LoginType loginType, @Nullable String inviteCode) {
        // A blank or null invite code goes out as an empty string. Both side effects sit after
        // retryWhen, so an exception thrown while saving or handling the login reaches the
        // subscriber instead of triggering a retry, and the user is saved before the login
        // handling runs.
        return api.login(buildSignedParams(
                newParam("openid", openId),
                newParam("nickname", nickName),
                newParam("avatar", avatar),
                newParam("grant_type", loginType.name),
                newParam("code", TextUtils.isEmpty(inviteCode) ? "" : inviteCode)
        ))
                .retryWhen(DomainBackupHelper.retryOnError())
                .doOnNext((Consumer<BaseResult<UserInfo>>) result -> {
                    saveUserInfo(result);
                })
                .doOnNext((Consumer<BaseResult<UserInfo>>) result -> {
                    handleLoginResult(result);
                });
    }

    @Override
    public Single<BaseResult<List<String>>> getUserIdList(long uid, String interestType) {
        // A logged-out uid gets an immediate 200 result with an empty list and no request; the
        // request path has no retry policy.
        if (UserInfo.isNotLogin(uid)) {
            return Single.just(new BaseResult<List<String>>(200, 200, "", Collections.<String>emptyList()));
        }
        return api.getUserChapterList(buildSignedParams(newParam("uid", String.valueOf(uid)), newParam("novel_id", interestType)));
    }

    @Override
    public Observable<BaseResult<UserInfo>> updateUserInfo(long uid, String oldPassword, String newPassword) {
        // oldPassword is sent under the username key and newPassword as password. Here the side
        // effects come before retryWhen, so an exception thrown while saving the user or handling
        // the login becomes an error that the retry policy sees.
        return api.loginMobile(buildSignedParams(
                newParam("uid", String.valueOf(uid)),
                newParam("username", oldPassword),
                newParam("password", newPassword)
        ))
                .doOnNext((Consumer<BaseResult<UserInfo>>) result -> {
                    saveUserInfo(result);
                })
                .doOnNext((Consumer<BaseResult<UserInfo>>) result -> {
                    handleLoginResult(result);
                })
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<InitPasswordResult>> getInitPassword(long uid) {
        return api.getInitPassword(buildSignedParams(
                newParam("uid", String.valueOf(uid))))
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<String>> getVerifyCode(String mobile) {
        return api.sendAuthCode(buildSignedParams(
                newParam("mobile", mobile)))
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<List<RedPacketInfo>>> getRedPacketHistory() {
        return api.getNewUserCoupons(buildSignedParams())
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Single<BaseResult<UserInfo>> getCurrentUser() {
        // Unlike most calls in this class, this single is not wrapped in the domain-backup retry.
        return this.api.initVisitor(buildSignedParams());
    }

    @Override
    public Observable<BaseResult<List<RedPacketInfo>>> getVouchers(int seatNum) {
        // The seat number is sent as the coupon type string, so 3 becomes "3".
        return api.getWalletCoupons(buildSignedParams(
                newParam("type", String.valueOf(seatNum))))
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<List<BookInfo>>> getUserBooks(String uid) {
        return api.getReadLog(buildSignedParams(
                newParam("uid", uid)))
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<Map<String, List<String>>>> acquireUserMap(String uid, String tags) {
        // syncInterestLabels passes its comma-joined label string to acquireUserMap as tags.
        return api.updateInterests(buildSignedParams(
                newParam("uid", uid),
                newParam("interest", tags)))
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<UserInfo>> setPassword(long uid, String account, String password) {
        // account goes out as old_password and password as new_password; on each emitted result
        // the user is saved first, then the device-user file is checked, both ahead of the retry
        // policy.
        return api.updateVisitorPassword(buildSignedParams(
                newParam("uid", String.valueOf(uid)),
                newParam("old_password", account),
                newParam("new_password", password)
        ))
                .doOnNext((Consumer<BaseResult<UserInfo>>) result -> {
                    saveUserInfo(result);
                })
                .doOnNext((Consumer<BaseResult<UserInfo>>) result -> {
                    clearDeviceUserFile(result);
                })
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<List<RedPacketInfo>>> getRedPacketList() {
        return api.getCouponList(buildSignedParams())
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    /**
     * Only a well-formed result with code 200 triggers anything: label merge first, then shelf and
     * user-data sync keyed to the returned uid.
     */
    private void handleLoginResult(BaseResult<UserInfo> result) {
        if (result != null && result.checkParams() && result.getCode() == 200) {
            UserInfo userInfo = result.getData();
            syncInterestLabels(userInfo);
            AppContext.getInstance().syncShelfForUser(userInfo.getUid());
            AppContext.getInstance().syncUserData();
            int sexType = AppContext.Companion.getIntPref("sp_key_sex_type", 0);
            // Despite its name this flag turns true once an earlier sex upload got a 200 reply, so
            // the check below treats true as already done.
            boolean needUpdateSex = AppContext.Companion.getBooleanPref("sp_key_sex_updated", false);
            // Upload the locally chosen sex once after login
            if (sexType > 0 && !needUpdateSex) {
                // Example: sex pref 2 with the flag false sends sex "2" with empty nickname and
                // avatar on the io scheduler; only a 200 reply sets the flag, so a failed upload
                // is attempted again at the next successful login. loginWithCode also saves the
                // returned user.
                loginWithCode(String.valueOf(userInfo.getUid()), String.valueOf(sexType), null, null)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnNext((Consumer<BaseResult<UserInfo>>) result2 -> {
                            if (result2 != null && result2.checkParams() && result2.getCode() == 200) {
                                AppContext.Companion.putBooleanPref("sp_key_sex_updated", true);
                            }
                        })
                        .subscribe(new BaseObserver());
            }
        }
    }

    /**
     * Merges labels keeping the server list order first, then appending local labels not already
     * present and skipping nulls. Example: pref "a,b" and server [b,c] give [b,c,a] and the stored
     * string "b,c,a".
     */
    private void syncInterestLabels(UserInfo userInfo) {
        String interestType = AppContext.Companion.getStringPref("sp_key_label_selected_info", "");
        ArrayList<String> localInterestList = new ArrayList<>();
        // Splitting an empty string would yield one empty label, so an empty pref adds none.
        if (!TextUtils.isEmpty(interestType)) {
            localInterestList.addAll(Arrays.asList(interestType.split(",")));
        }
        List<String> typeList = userInfo.getInterestTypeList();
        if (typeList == null) {
            typeList = new ArrayList<>();
        }
        for (String s : localInterestList) {
            if (s != null && !typeList.contains(s)) {
                typeList.add(s);
            }
        }
        // Only a logged-in user gets the merged list written back; storing the pref and the upload
        // below happen either way.
        if (UserInfo.isLogin(userInfo)) {
            userInfo.setInterestTypeList(typeList);
        }
        long uid = userInfo.getUid();
        StringBuilder builder = new StringBuilder();
        if (typeList.size() > 0) {
            for (String str : typeList) {
                builder.append(String.format("%s,", str));
            }
            // Each label was followed by a comma, so dropping the last character removes the
            // trailing one; with no labels an empty string is both stored and uploaded.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        String tagInterest = builder.toString();
        AppContext.Companion.putStringPref("sp_key_label_selected_info", tagInterest);
        // Fire-and-forget upload through whichever user engine the registry returns, subscribed on
        // io and observed on the main thread; its result is not inspected here.
        EngineRegistry.getInstance().getUserEngine().acquireUserMap(String.valueOf(uid), tagInterest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver());
    }

    @Override
    public Observable<BaseResult<Integer>> checkAccount(String keyword, String loginWay) {
        // keyword is sent as content and loginWay as author.
        return api.getNeedBookCount(buildSignedParams(
                newParam("content", keyword),
                newParam("author", loginWay)
        ))
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<String>> getUserToken(String uid) {
        return api.clearReadLog(buildSignedParams(
                newParam("uid", uid)))
                .doOnNext((Consumer<BaseResult<String>>) result -> {
                    // Every emitted result, whatever its code, deletes all local read-history
                    // rows, and this runs before the retry policy.
                    AppContext.getInstance().getDaoSession().getReadHistoryDao().deleteAll();
                })
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    private void saveUserInfo(BaseResult<UserInfo> result) {
        // Results that fail checkParams or carry no data leave the current user unchanged.
        if (result != null && result.checkParams() && result.getData() != null) {
            AppContext.getInstance().setCurrentUser(result.getData());
        }
    }

    @Override
    public Observable<BaseResult<UserInfo>> loginWithCode(String uid, @Nullable String sex, @Nullable String nickname, @Nullable String avatar) {
        // Blank or null sex, nickname or avatar values go out as empty strings.
        return api.updateUser(buildSignedParams(
                newParam("sex", TextUtils.isEmpty(sex) ? "" : sex),
                newParam("nickname", TextUtils.isEmpty(nickname) ? "" : nickname),
                newParam("avatar", TextUtils.isEmpty(avatar) ? "" : avatar)
        ))
                .retryWhen(DomainBackupHelper.retryOnError())
                .doOnNext((Consumer<BaseResult<UserInfo>>) result -> {
                    saveUserInfo(result);
                });
    }

    @Override
    public Observable<BaseResult<UploadAvatarBean>> uploadAvatar(String uid, File avatarFile) {
        // Without a file the part stays null and the data body is the only multipart content built
        // here.
        MultipartBody.Part avatarPart = null;
        if (avatarFile != null) {
            RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), avatarFile);
            avatarPart = MultipartBody.Part.createFormData("formName", avatarFile.getName(), requestBody);
        }
        Map<String, String> params = buildSignedParams(
                newParam("uid", uid),
                newParam("savePath", "image")
        );
        // Only the data entry of the signed map is forwarded, wrapped as a multipart text body;
        // the map's other entries are not sent.
        String data = params.get("data");
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        RequestBody datarequestBody = RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), String.valueOf(data));
        requestBodyMap.put("data", datarequestBody);
        return api.uploadAvatar(requestBodyMap, avatarPart)
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<UserInfo>> loginWithType(long uid, LoginType type, @NonNull String content, @Nullable String inviteCode) {
        // inviteCode is passed as given, without the empty-string substitution registerUser
        // applies, and the login type travels as its numeric code in string form.
        return api.bindAuth(buildSignedParams(
                newParam("uid", String.valueOf(uid)),
                newParam("type", String.valueOf(type.type)),
                newParam("contact", content),
                newParam("code", inviteCode)
        ))
                .doOnNext((Consumer<BaseResult<UserInfo>>) result -> {
                    saveUserInfo(result);
                })
                .doOnNext((Consumer<BaseResult<UserInfo>>) result -> {
                    clearDeviceUserFile(result);
                })
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<UserInfo>> getUserById(long uid, String name) {
        // The name goes through String.valueOf, so a null name is sent as the text "null".
        return api.updateUsername(buildSignedParams(
                newParam("uid", String.valueOf(uid)),
                newParam("username", String.valueOf(name))
        ))
                .doOnNext((Consumer<BaseResult<UserInfo>>) result -> {
                    saveUserInfo(result);
                })
                .doOnNext((Consumer<BaseResult<UserInfo>>) result -> {
                    clearDeviceUserFile(result);
                })
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<UserInfo>> bindPhone(long uid, String account, String password) {
        // account is sent as username; as with the other bind calls, the user is saved and then
        // the device-user file is checked on each result.
        return api.bindVisitor(buildSignedParams(
                newParam("uid", String.valueOf(uid)),
                newParam("username", account),
                newParam("password", password)
        ))
                .doOnNext((Consumer<BaseResult<UserInfo>>) result -> {
                    saveUserInfo(result);
                })
                .doOnNext((Consumer<BaseResult<UserInfo>>) result -> {
                    clearDeviceUserFile(result);
                })
                .retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<String>> syncReadHistory(final String uid, final List<ReadHistory> readHistories) {
        List<NetShelfBook> books = new LinkedList();
        for (final ReadHistory readHistory : readHistories) {
            if (readHistory != null) {
                // Every non-null history starts unsynced, so a rejected or failed upload saves it
                // in that state.
                readHistory.setSynced(false);
                // Ids that do not parse as integers become 0, and a non-numeric uid likewise
                // becomes 0 in each book.
                int id = StringValue.from(readHistory.getId()).toIntOr(0);
                NetShelfBook book = new NetShelfBook(id, StringValue.from(uid).toIntOr(0), readHistory.getChapterId(), readHistory.getLastChapterIndex(), readHistory.getReadProgressF(), readHistory.getTime(), readHistory.getStartIndex());
                books.add(book);
            }
        }
        // Logged-out uids skip the request and get a synthetic 200 result with an empty string;
        // otherwise the converted books go as a Gson JSON array under novels.
        Observable b = UserInfo.isNotLogin(uid) ? Observable.just(new BaseResult(200, 200, "", "")) : api.updateReadLog(
                buildSignedParams(
                        newParam("uid", uid),
                        newParam("novels", AppContext.getInstance().getGson().toJson(books))
                )
        );
        // Histories are saved locally whatever the outcome; only a successful upload marks them synced
        return b.doOnNext((Consumer<BaseResult>) baseResult -> {
            // For a well-formed result, synced becomes true only when the uid is logged in, so the
            // synthetic logged-out result still saves histories unsynced.
            if (baseResult != null && baseResult.checkParams()) {
                for (ReadHistory readHistory : readHistories) {
                    readHistory.setSynced(UserInfo.isLogin(uid));
                }
                new BookInfoModel().saveReadHistories(readHistories);
            } else {
                new BookInfoModel().saveReadHistories(readHistories);
            }
        }).doOnError((Consumer<Throwable>) throwable -> {
            // A request error also saves the histories, still unsynced, and the error then
            // continues to the subscriber.
            new BookInfoModel().saveReadHistories(readHistories);
        });
    }

    private void clearDeviceUserFile(final BaseResult<?> result) {
        // Only results that pass checkParams lead to the device-user check.
        if (result != null && result.checkParams()) {
            // The file's decrypted content is compared with the current uid as a string.
            final File deviceUserFile = new File(UrlConfig.cacheDir, ".device_user");
            if (FileUtils.isFileExists(deviceUserFile)) {
                // Delete the stored device user once it belongs to the current account
                boolean deviceUser = Result.from(() -> {
                    // Checked exceptions are rethrown unchecked; any failure, such as a missing
                    // current user or unreadable file, falls back to false so the file is kept.
                    try {
                        long currentUid = AppContext.getInstance().getCurrentUser().getUid();
                        return String.valueOf(currentUid).equals(SecurityUtil.decrypt(FileIOUtils.readFile2String(deviceUserFile), new SecurityUtil().test()));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }).getOrElse(false);
                if (deviceUser) {
                    FileUtils.delete(deviceUserFile);
                }
            }
        }
    }
}
