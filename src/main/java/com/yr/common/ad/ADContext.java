/*
 * Holds the ad module's process-wide state in one eager singleton. This covers the host
 * Application, device id, channel, the host's IAppModulePlug, a private preferences file, a lazily
 * built video cache proxy, and a map from download ids to ad info. init must run before
 * getApplication, getAdPreferences or getProxy are used, because they read fields it sets.
 * getProxy also builds the proxy from the stored Application.
 */
package com.yr.common.ad;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.danikula.videocache.HttpProxyCacheServer;
import com.yr.common.ad.bean.QcADResult;
import com.yr.common.ad.statistic.ExternalStatisticManager;
import com.yr.common.ad.statistic.StatisticManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告模块的全局状态，宿主在 Application 创建时调用 init。
 */
public final class ADContext {

    private static final ADContext instance = new ADContext();

    /**
     * 自有广告 APK 的下载目录，init 时设为宿主给的缓存名。
     */
    public static String QY_CACHE_DIR;

    private Application application;
    private String deviceID;
    private String channel;
    private IAppModulePlug iAppModulePlug;
    private SharedPreferences adPreferences;
    private HttpProxyCacheServer proxy;
    /**
     * 下载 id 到对应自有广告。
     */
    private final Map<Long, QcADResult.QcAdInfo> downLoadADMap = new ConcurrentHashMap<>();

    private ADContext() {
    }

    public static ADContext getInstance() {
        return instance;
    }

    /**
     * Also overwrites the static QY_CACHE_DIR, so calling init again changes it for every reader.
     */
    public void init(Application application, String deviceID, String channel, String cacheName) {
        this.application = application;
        this.deviceID = deviceID;
        this.channel = channel;
        QY_CACHE_DIR = cacheName;
        // All ad settings share the preferences file named here, opened in private mode.
        this.adPreferences = application.getSharedPreferences("ad_shared_preference", Context.MODE_PRIVATE);
    }

    public Application getApplication() {
        return application;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public IAppModulePlug getiAppModulePlug() {
        return iAppModulePlug;
    }

    public void setiAppModulePlug(IAppModulePlug iAppModulePlug) {
        this.iAppModulePlug = iAppModulePlug;
    }

    public SharedPreferences getAdPreferences() {
        return adPreferences;
    }

    public Map<Long, QcADResult.QcAdInfo> getDownLoadADMap() {
        return downLoadADMap;
    }

    /**
     * 视频广告的边下边播代理，首次使用时创建。
     */
    public synchronized HttpProxyCacheServer getProxy() {
        // The method is synchronized, so concurrent first calls create one proxy and later calls
        // reuse it.
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(application);
        }
        return proxy;
    }

    /**
     * 上报积攒的广告统计。
     */
    public void checkAndReportData() {
        // Starts the module's own statistics manager first, then the external one.
        StatisticManager.getInstance().start();
        ExternalStatisticManager.getInstance().start();
    }
}
