/*
 * Loads user info and pay configuration from the API host over a decrypting client, building
 * signed parameters for each request. When either user lookup returns a result that passes
 * checkParams with non-null data, it becomes AppContext's current user, and that user's shelf and
 * user data are synced. This happens in doOnNext, before the subscriber sees the value. Every call
 * retries through DomainBackupHelper.retryOnError.
 */
package com.yr.cdread.api2;

import com.yr.cdread.AppContext;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.api3.UserConfigApi;
import com.yr.cdread.bean.PayConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.engine.inter.UserConfigEngine;
import com.yr.cdread.navigation.DomainBackupHelper;
import com.yr.cdread.network.NetClients;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class UserRepository extends BaseApi implements UserConfigEngine {

    private UserConfigApi userService;

    public UserRepository() {
        super(UrlConfig.getApiUrl(), NetClients.decryptClient());
        userService = retrofit.create(UserConfigApi.class);
    }

    @Override
    public Observable<BaseResult<UserInfo>> getUserInfo(long uid) {
        // The uid is sent as its decimal string, e.g. 42 becomes "42". Results failing the checks
        // pass downstream untouched, with no side effects.
        return userService.getUserInfo(buildSignedParams(newParam("uid", String.valueOf(uid)))).doOnNext(new Consumer<BaseResult<UserInfo>>() {
            @Override
            public void accept(BaseResult<UserInfo> userInfoBaseResult) throws Exception {
                if (userInfoBaseResult == null || !userInfoBaseResult.checkParams() || userInfoBaseResult.getData() == null) {
                    return;
                }
                // The current user is set first so the syncs that follow run for the user just
                // loaded.
                AppContext.getInstance().setCurrentUser(userInfoBaseResult.getData());
                long useId = userInfoBaseResult.getData().getUid();
                AppContext.getInstance().syncShelfForUser(useId);
                AppContext.getInstance().syncUserData();
            }
        }).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<PayConfig>> getPayConfig() {
        // Only observeOn is applied, so results are delivered on the io scheduler while no
        // subscription thread is set here.
        return userService.getPayConfig(buildSignedParams(emptyParam())).observeOn(Schedulers.io()).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<UserInfo>> getUserDetail(long uid) {
        // Unlike getUserInfo, this subscribes on io and observes on the main thread, so the
        // doOnNext side effects run on the main thread. Because retryWhen sits after them, a retry
        // resubscribes the whole chain.
        return userService.getUnauthenticatedUserInfo(buildSignedParams(newParam("uid", String.valueOf(uid)))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<BaseResult<UserInfo>>() {
            @Override
            public void accept(BaseResult<UserInfo> userInfoBaseResult) throws Exception {
                if (userInfoBaseResult == null || !userInfoBaseResult.checkParams() || userInfoBaseResult.getData() == null) {
                    return;
                }
                AppContext.getInstance().setCurrentUser(userInfoBaseResult.getData());
                long useId = userInfoBaseResult.getData().getUid();
                AppContext.getInstance().syncShelfForUser(useId);
                AppContext.getInstance().syncUserData();
            }
        }).retryWhen(DomainBackupHelper.retryOnError());
    }
}
