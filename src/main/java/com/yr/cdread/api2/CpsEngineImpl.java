/*
 * Sends reading, search, login and download statistics through a StatApi created from the
 * inherited retrofit, after the constructor hands the login report URL to BaseApi. Most reports
 * are fire-and-forget: they subscribe on the io scheduler into the shared defaultObserver, so
 * callers get nothing back. saveReports instead subscribes a LoginReportObserver, so its outcome
 * is tracked as an event. Most reading and search reports read the current user's uid from
 * AppContext at call time and send it as text after a constant 1. Signed calls send an MD5 of a
 * salt plus the current millisecond timestamp, together with that timestamp.
 */
package com.yr.cdread.api2;

import android.os.Build;
import android.text.TextUtils;

import com.yr.cdread.AppContext;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api3.StatApi;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.result.CPSAppDownResult;
import com.yr.cdread.engine.inter.ReportEngine;
import com.yr.cdread.navigation.EventTracker;
import com.yr.cdread.utils.AppUtils;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.cdread.utils.Md5Utils;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Result;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * 统计数据上报
 */
public class CpsEngineImpl extends BaseApi implements ReportEngine {
    /**
     * Created once in the constructor; every method in this class sends its request through it.
     */
    private StatApi cpsApi;

    public CpsEngineImpl() {
        super(UrlConfig.getLoginReportUrl());
        // retrofit is not declared here, so it comes from BaseApi; cpsApi is built from it once
        // and is shared by every report method.
        this.cpsApi = retrofit.create(StatApi.class);
    }

    /**
     * Shared by most report calls, whose answers are a String or a BaseResult. Responses are ignored
     * and errors are only printed, so a failed report never reaches callers.
     */
    private Observer defaultObserver = new Observer<Object>() {
        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onNext(Object value) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onSubscribe(Disposable d) {
        }
    };

    @Override
    public void reportStatus(int status) {
        // subscribeOn(io) moves the network call off the caller's thread. The same pattern is
        // repeated in each fire-and-forget report below.
        cpsApi.logOriginAdd(status)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(defaultObserver);
    }

    @Override
    public void reportCount(String bid, int type, int count) {
        // Negative counts are clamped to zero, e.g. count -3 is sent as 0 while 5 stays 5; the
        // trailing 1 is a constant argument of logNovelAdd.
        cpsApi.logNovelAdd(bid, type, Math.max(0, count), 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(defaultObserver);
    }

    @Override
    public void reportTripleAlt(String bid, String bn, String time) {
        // The uid is read at call time, so a report made after the user changes carries the new
        // uid.
        long uid = AppContext.getInstance().getCurrentUser().getUid();
        // An empty or null time is replaced by "无" so the field is never sent empty; reportTriple,
        // reportEventExt and reportPair apply the same fallback.
        if (android.text.TextUtils.isEmpty(time)) {
            time = "无";
        }
        // Same argument layout as reportTriple, but sent to logEnterBookDetail instead of
        // logQuitBookDetail.
        cpsApi.logEnterBookDetail(1, String.valueOf(uid), bid, bn, time)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(defaultObserver);
    }

    @Override
    public void reportPairAlt(String bid, String bn) {
        long uid = AppContext.getInstance().getCurrentUser().getUid();
        // Takes no time argument, unlike reportTripleAlt; the book id and name go out as given.
        cpsApi.logRecommendedLocationDetail(1, String.valueOf(uid), bid, bn)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(defaultObserver);
    }

    @Override
    public void flushReports() {
        // Each of the two requests below takes its own timestamp, so t and t2 may differ; each
        // sign only has to match the timestamp sent with it.
        String t = System.currentTimeMillis() + "";
        // sign is the MD5 of the user salt with t appended, and t travels beside it, so both
        // belong to the same instant.
        String sign = Md5Utils.md5("YOUR_USER_SIGN_SALT" + t);
        cpsApi.logUserAdd(sign, t)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseObserver<BaseResult<String>>() {
                    @Override
                    public void onNext(BaseResult<String> value) {
                        super.onNext(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
        // The second request uses the CPS salt, not the user salt. It is not ordered against the
        // first, because each one is subscribed on io on its own.
        String t2 = System.currentTimeMillis() + "";
        String sign2 = Md5Utils.md5("YOUR_CPS_SIGN_SALT" + t2);
        cpsApi.getUserStat(sign2, t2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {
                        super.onNext(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void reportName(String name) {
        long uid = AppContext.getInstance().getCurrentUser().getUid();
        cpsApi.logSearchWords(1, String.valueOf(uid), name)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(defaultObserver);
    }

    /**
     * 上报登录信息
     */
    @Override
    public void saveReports() {
        // Device and app details are read eagerly on the calling thread, before the user check, so
        // they are gathered even when nothing ends up being sent.
        String uniqueDeviceId = DeviceUtils.getUniqueDeviceId(AppContext.getInstance());
        String versionName = AppUtils.getVersionName(AppContext.getInstance());
        int versionCode = AppUtils.getVersionCode(AppContext.getInstance());
        String packageName = AppUtils.getPackageName(AppContext.getInstance());
        //上报系统版本
        String osVersion = Result.from(() -> DeviceUtils.getOsVersion()).getOrElse(Build.VERSION.RELEASE);
        //获取渠道号
        String channelWithSubName = AppUtils.getChannelName(AppContext.getInstance(), false);
        //如果是以noset_开头的，则去掉该前缀
        if (!TextUtils.isEmpty(channelWithSubName) && channelWithSubName.startsWith("noset_")) {
            // Example: "noset_abc_pkg" becomes "abc_pkg"; a channel without the prefix is kept
            // unchanged.
            channelWithSubName = channelWithSubName.substring("noset_".length());
        }
        // The lambda below can only capture effectively final locals, and channelWithSubName is
        // reassigned above, which is why this copy exists.
        String finalChannelWithSubName = channelWithSubName;

        // Nothing is reported when there is no current user.
        AppContext.getInstance().getCurrentUserOptional().ifPresent(user->{
            if (user.getUid() == 0) {//如果没有获取到uid，则不上报
                return;
            }
            String uid = String.valueOf(user.getUid());
            String mobie = user.getMobile();
            String channelName = "";
            String packageName2 = "";
            String genericType = "";
            String productId = "";
            if (!TextUtils.isEmpty(finalChannelWithSubName)) {
                // Up to four underscore-separated parts fill channelName, packageName2,
                // genericType and productId in that order. Parts after the fourth are ignored and
                // missing ones stay empty. Example: "abc_pkg_t_9" gives "abc", "pkg", "t", "9",
                // while "abc" alone leaves the other three empty.
                String[] arrayList = finalChannelWithSubName.split("_");
                if (arrayList.length > 0) {
                    for (int i = 0; i < arrayList.length; i++) {
                        if (i == 0) {
                            channelName = arrayList[i];
                        } else if (i == 1) {
                            packageName2 = arrayList[i];
                        } else if (i == 2) {
                            genericType = arrayList[i];
                        } else if (i == 3) {
                            productId = arrayList[i];
                        }
                    }
                }
            }
            String vipStatus = "";
            // vipStatus writes the three VIP checks as digits in the order super, advanced,
            // ordinary, each 1 when true. Ordinary only gives "001", and advanced plus super gives
            // "110". The final else is reached only when all three are true, giving "111".
            if (!UserInfo.isOrdinaryVip(user) && !UserInfo.isAdvancedVip(user) && !UserInfo.isSuperVip(user)) {vipStatus = "000";}
            else if (UserInfo.isOrdinaryVip(user) && !UserInfo.isAdvancedVip(user) && !UserInfo.isSuperVip(user)) {vipStatus = "001";}
            else if (!UserInfo.isOrdinaryVip(user) && UserInfo.isAdvancedVip(user) && !UserInfo.isSuperVip(user)) {vipStatus = "010";}
            else if (UserInfo.isOrdinaryVip(user) && UserInfo.isAdvancedVip(user) && !UserInfo.isSuperVip(user)) {vipStatus = "011";}
            else if (!UserInfo.isOrdinaryVip(user) && !UserInfo.isAdvancedVip(user) && UserInfo.isSuperVip(user)) {vipStatus = "100";}
            else if (UserInfo.isOrdinaryVip(user) && !UserInfo.isAdvancedVip(user) && UserInfo.isSuperVip(user)) {vipStatus = "101";}
            else if (!UserInfo.isOrdinaryVip(user) && UserInfo.isAdvancedVip(user) && UserInfo.isSuperVip(user)) {vipStatus = "110";}
            else {vipStatus = "111";}

            int flag = 0;
            // flag is 1 when any of QQ, Weibo, WeChat or mobile is non-empty, otherwise 0.
            if (!TextUtils.isEmpty(user.getQq()) || !TextUtils.isEmpty(user.getWeibo()) || !TextUtils.isEmpty(user.getWechat()) || !TextUtils.isEmpty(mobie)) {
                flag = 1;
            }
            // Tracks the attempt as "0" before sending. LoginReportObserver later tracks "1" on a
            // response or "2" on an error.
            EventTracker.INSTANCE.trackEvent("report_login","0",null);
            // The constant 1 sits between versionCode and osVersion; the device and version values
            // come from the eager reads at the top of the method.
            cpsApi.logLogin(uid, uniqueDeviceId, packageName, versionName, versionCode, 1, osVersion,
                    channelName, packageName2, genericType, productId, mobie,vipStatus,flag)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new LoginReportObserver());

        });
    }

    @Override
    public Observable<CPSAppDownResult> getCpsAppDown() {
        // t2 and sign2 are computed when this method is called, not when the returned Observable
        // is subscribed. No scheduler is applied and nothing subscribes here, so the caller does
        // both.
        String t2 = System.currentTimeMillis() + "";
        String sign2 = Md5Utils.md5("YOUR_CPS_SIGN_SALT" + t2);
        return cpsApi.getCpsAppDown(sign2, t2);
    }

    @Override
    public Observable<BaseResult<String>> getReportResult() {
        // Same scheme as getCpsAppDown but with the user salt; the timestamp is likewise fixed at
        // call time.
        String t = System.currentTimeMillis() + "";
        String sign = Md5Utils.md5("YOUR_USER_SIGN_SALT" + t);
        return cpsApi.logAppDown(sign, t);
    }

    @Override
    public void reportTriple(String bid, String bn, String time) {
        long uid = AppContext.getInstance().getCurrentUser().getUid();
        if (android.text.TextUtils.isEmpty(time)) {
            time = "无";
        }
        cpsApi.logQuitBookDetail(1, String.valueOf(uid), bid, bn, time)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(defaultObserver);
    }

    @Override
    public void reportSingle(String bid) {
        long uid = AppContext.getInstance().getCurrentUser().getUid();
        // Sends only the book id, with the constant 1 and the uid.
        cpsApi.logRecommendedLocation(1, String.valueOf(uid), bid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(defaultObserver);
    }

    @Override
    public void reportEventExt(String bid, String bn, int cid, String cn, int readTime, String time) {
        long uid = AppContext.getInstance().getCurrentUser().getUid();
        if (TextUtils.isEmpty(time)) {
            time = "无";
        }
        // cid and readTime go out as given ints; only time gets the "无" fallback, and cn is sent
        // as passed.
        cpsApi.logQuitChapters(1, String.valueOf(uid), bid, bn, cid, cn, readTime, time)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(defaultObserver);
    }

    @Override
    public void reportEvent(String bid, String bn, int cid, String cn) {
        long uid = AppContext.getInstance().getCurrentUser().getUid();
        // Here the chapter name, not a time, gets the "无" fallback, applied inline.
        cpsApi.logRecommendedBooks(1, String.valueOf(uid), bid, bn, cid, TextUtils.isEmpty(cn) ? "无" : cn)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(defaultObserver);
    }

    @Override
    public void reportEventDetail(String bid, String bn, int cid, String cn, int completion, String time) {
        long uid = AppContext.getInstance().getCurrentUser().getUid();
        if (TextUtils.isEmpty(time)) {
            time = "无";
        }
        // completion is passed through as given, with no clamping like reportCount applies.
        cpsApi.logReadChapters(1, String.valueOf(uid), bid, bn, cid, cn, completion, time)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(defaultObserver);
    }

    @Override
    public void reportPair(String bid, String bn, String time) {
        long uid = AppContext.getInstance().getCurrentUser().getUid();
        if (TextUtils.isEmpty(time)) {
            time = "无";
        }
        // Same layout as reportTriple without a chapter, sent to logReadBooks.
        cpsApi.logReadBooks(1, String.valueOf(uid), bid, bn, time).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(defaultObserver);
    }
}
