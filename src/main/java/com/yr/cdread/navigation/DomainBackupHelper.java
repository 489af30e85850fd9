/*
 * Switches the app to a backup API domain when requests fail, and re-applies a stored backup
 * domain, dropping it when the server answers 201. Domain info is fetched on the IO thread and
 * handled on the main thread. Both paths keep the domain and its https flag under the same two
 * preference keys.
 */
package com.yr.cdread.navigation;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.yr.cdread.AppContext;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.api.EngineRegistry;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class DomainBackupHelper {
    @SuppressLint("CheckResult")
    public static void handleRequestError(Throwable throwable) {
        boolean handleError = false;
        if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();
            // HTTP 200 or 301 errors, and exceptions of any other type, return without making a
            // network call.
            if (code != 200 && code != 301) {
                handleError = true;
            }
        } else if (throwable instanceof SocketTimeoutException) {
            handleError = true;
        }
        if (!handleError) {
            return;
        }

        EngineRegistry.getInstance().getDomainEngine().getDomain()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domainInfoBaseResult -> {
                    String prevBackup = AppContext.Companion.getStringPref("sp_key_backup_domain", "");
                    // 重设备份域名
                    if (domainInfoBaseResult != null
                            && domainInfoBaseResult.ret == 200
                            && !TextUtils.isEmpty(domainInfoBaseResult.data.getBackupDomain())
                            && !domainInfoBaseResult.data.getBackupDomain().equals(prevBackup)) {
                        // Both prefs are written before switching, so resetRevokedBackupDomain can
                        // later restore the same domain and scheme.
                        AppContext.Companion.putBooleanPref("sp_key_backup_ishttps", domainInfoBaseResult.data.isHttps());
                        AppContext.Companion.putStringPref("sp_key_backup_domain", domainInfoBaseResult.data.getBackupDomain());
                        UrlConfig.switchDomain(domainInfoBaseResult.data.getBackupDomain(), domainInfoBaseResult.data.isHttps());

                        // 打开H5公告页
                        if (!TextUtils.isEmpty(domainInfoBaseResult.data.getNoticeH5())) {
                            Navigator.openX5Url(domainInfoBaseResult.data.getNoticeH5());
                        }
                    }
                }, (Consumer<Throwable>) Throwable::printStackTrace);
    }

    public static Function<? super Observable<Throwable>, ? extends ObservableSource<?>> retryOnError() {
        // Each error triggers the domain check and is then re-emitted unchanged. Under RxJava's
        // retryWhen rules, an error from the handler ends the source with that error instead of
        // resubscribing.
        return flowable -> flowable.flatMap((Function<Throwable, ObservableSource<?>>) t -> {
            handleRequestError(t);
            return Observable.error(t);
        });
    }


    @SuppressLint("CheckResult")
    public static void resetRevokedBackupDomain() {
        String prevBackup = AppContext.Companion.getStringPref("sp_key_backup_domain", "");
        if (TextUtils.isEmpty(prevBackup)) {
            return;
        }

        // The stored backup takes effect immediately, before the server replies.
        UrlConfig.switchDomain(prevBackup, AppContext.Companion.getBooleanPref("sp_key_backup_ishttps", false));
        EngineRegistry.getInstance().getDomainEngine().getDomain()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(domainInfoBaseResult -> {
                    // 重设备份域名
                    if (domainInfoBaseResult != null && domainInfoBaseResult.ret == 201) {
                        AppContext.Companion.putBooleanPref("sp_key_backup_ishttps", false);
                        AppContext.Companion.putStringPref("sp_key_backup_domain", "");
                        UrlConfig.resetUrls();
                    }
                }, (Consumer<Throwable>) Throwable::printStackTrace);
    }
}
