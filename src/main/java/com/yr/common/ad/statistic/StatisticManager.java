/*
 * Collects per-plan request records and per-source show, download and click counters in one
 * SharedPreferences file, and uploads them every five minutes. addAdInfo stores each plan as JSON
 * under "statistic" plus the plan id, and lists those keys in a string set under "statistic".
 * addShow, addDown, addDownSuccess and addClick keep one JSON counter record per source, keyed by
 * the id alone. report merges this file into a pending file, clears it, joins each pending plan
 * with its sources' counters and posts the list. The pending file is cleared only on a positive
 * reply code, and mReporting blocks a new upload while one is in flight.
 */
package com.yr.common.ad.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.yr.common.ad.ADContext;
import com.yr.common.ad.bean.YRADResult;
import com.yr.common.ad.model.YRADModel;
import com.yr.common.ad.util.Base64Utils;
import com.yr.corelib.bean.RequestInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class StatisticManager {
    private static final StatisticManager instance = new StatisticManager();
    /**
     * Timer handle; start will not subscribe again while it is live, and end disposes it.
     */
    private static Disposable mDisposable;
    private static String AD_STATISTICS_URL = "http://ad-stat.example:82/stat-v3/ad";
    /**
     * The first file gathers new data and the second holds merged data waiting for upload;
     * STATISTIC is both the key of the plan-key set and the prefix of every plan key.
     */
    static final String STIC_PREF = "stic_pref";
    static final String STIC_PREF_PRO = "stic_pref_pro";
    static final String STATISTIC = "statistic";

    private Gson gson = new Gson();

    /**
     * True from the moment an upload is enqueued until its callback runs; read and written only
     * under this object's monitor.
     */
    private boolean mReporting;

    private StatisticManager() {
    }

    public static StatisticManager getInstance() {
        return instance;
    }

    /**
     * 预加载数据存储
     */
    private SharedPreferences getPreferences() {
        return ADContext.getInstance().getApplication().getSharedPreferences(STIC_PREF, Context.MODE_PRIVATE);
    }

    /**
     * 清除数据存储数据
     */
    private void clearDataSp() {
        getPreferences().edit().clear().apply();
    }

    /**
     * 中间临时保存数据存储
     */
    private SharedPreferences getProPreferences() {
        return ADContext.getInstance().getApplication().getSharedPreferences(STIC_PREF_PRO, Context.MODE_PRIVATE);
    }

    /**
     * 清除中间临时保存数据存储数据
     */
    private void clearMiddleSp() {
        getProPreferences().edit().clear().apply();
    }

    /**
     * 添加广告位展示记录
     */
    public void addAdInfo(YRADResult.YRADInfo adInfo) {
        // Counts as a real request, so isPrepare is false.
        addAdInfo(adInfo, false);
    }

    /**
     * 保存数据到sp里面
     */
    public synchronized void addAdInfo(YRADResult.YRADInfo adInfo, boolean isPrepare) {
        // Plans with no info or a non-positive id are ignored.
        if (adInfo == null) {
            return;
        }
        long planId = adInfo.getPlanID();
        if (planId <= 0) {
            return;
        }
        SharedPreferences preferences = getPreferences();
        // Plan record key, e.g. plan 57 is stored under "statistic57".
        String info = preferences.getString(STATISTIC + planId, null);

        SharedPreferences.Editor editor = preferences.edit();

        // The first sighting of a plan creates its record; request_num is set to 1 for a real
        // request and left unset for a prepare call.
        if (TextUtils.isEmpty(info)) {
            SticAdInfo model = new SticAdInfo();

            model.setPlan_id((int) adInfo.getPlanID());
            model.setGroup_id(adInfo.getGroupId());
            model.setGroup_type(adInfo.getClickType());
            model.setPlan_position(adInfo.getAdPosition());
            model.setTime(System.currentTimeMillis());
            if(!isPrepare){
                model.setRequest_num(1);
            }

            List<YRADResult.ADSource> sourceList = adInfo.getAdSourceList();

            // With no sources the method returns before apply, so nothing is written and the plan
            // is not listed.
            if (sourceList == null || sourceList.size() <= 0) {
                return;
            } else {
                List<SticSourceInfo> sticSourceInfoList = new ArrayList<>();
                for (YRADResult.ADSource adSource : sourceList) {
                    SticSourceInfo item = new SticSourceInfo((int) adSource.getAdID());
                    sticSourceInfoList.add(item);
                }

                model.setSource(sticSourceInfoList);
            }

            String newInfo = gson.toJson(model);

            // copy, the set returned by SharedPreferences must not be modified
            Set<String> stored = preferences.getStringSet(STATISTIC, null);
            Set<String> sp = stored == null ? new HashSet<>() : new HashSet<>(stored);
            // Adds this plan's key to the set that report walks; the HashSet keeps each key once.
            sp.add(STATISTIC + planId);

            editor.putStringSet(STATISTIC, sp);
            editor.putString(STATISTIC + planId, newInfo);
        } else {
            // Known plan: request_num grows by 1 per real request, and a new source id is appended
            // only when contains, which relies on SticSourceInfo.equals, finds no equal entry, so
            // each source is listed once.
            SticAdInfo oldInfo = gson.fromJson(info, SticAdInfo.class);
            if(!isPrepare){
                oldInfo.setRequest_num(oldInfo.getRequest_num() + 1);
            }
            List<SticSourceInfo> oldSlist = oldInfo.getSource();
            if (oldSlist == null) {
                oldSlist = new ArrayList<>();
            }

            List<YRADResult.ADSource> newSList = adInfo.getAdSourceList();
            // With a null or empty new list the stored sources stay, yet the raised request_num is
            // still saved.
            if (newSList != null && newSList.size() > 0) {
                for (YRADResult.ADSource item : newSList) {
                    if (!oldSlist.contains(new SticSourceInfo((int) item.getAdID()))) {
                        oldSlist.add(new SticSourceInfo((int) item.getAdID()));
                    }
                }

                oldInfo.setSource(oldSlist);
            }

            String newInfo = gson.toJson(oldInfo);
            editor.putString(STATISTIC + planId, newInfo);
        }

        // Writes all queued changes in one commit; on the new-plan path that is the key set and
        // the record together.
        editor.apply();
    }

    /**
     * 保存数据到sp里面
     */
    public synchronized void addShow(int adId) {
        // Source counters are keyed by the decimal id alone, e.g. source 1234 under "1234"; report
        // tells them apart from plan entries because such keys do not contain "statistic".
        SharedPreferences preferences = getPreferences();
        String info = preferences.getString(adId + "", "");

        SticSourceInfo model;
        if (!TextUtils.isEmpty(info)) {
            model = gson.fromJson(info, SticSourceInfo.class);
        } else {
            model = new SticSourceInfo();
        }

        // Only addShow updates time; addDown, addDownSuccess and addClick leave the stored time as
        // it is.
        model.setTime(System.currentTimeMillis());
        model.setShow(model.getShow() + 1);
        SharedPreferences.Editor editor = preferences.edit();

        String newInfo = gson.toJson(model);

        editor.putString(adId + "", newInfo);
        editor.apply();
    }

    /**
     * 保存数据到sp里面
     */
    public synchronized void addDown(int adId) {
        // Same read, increment, write cycle as addShow, on the down counter; a missing record
        // starts from a fresh SticSourceInfo.
        SharedPreferences preferences = getPreferences();

        String info = preferences.getString(adId + "", "");

        SticSourceInfo model;
        if (!TextUtils.isEmpty(info)) {
            model = gson.fromJson(info, SticSourceInfo.class);
        } else {
            model = new SticSourceInfo();
        }

        model.setDown(model.getDown() + 1);
        SharedPreferences.Editor editor = preferences.edit();

        String newInfo = gson.toJson(model);

        editor.putString(adId + "", newInfo);
        editor.apply();
    }

    /**
     * 保存数据到sp里面
     */
    public synchronized void addDownSuccess(int adId) {
        SharedPreferences preferences = getPreferences();
        String info = preferences.getString(adId + "", "");

        SticSourceInfo model;
        if (!TextUtils.isEmpty(info)) {
            model = gson.fromJson(info, SticSourceInfo.class);
        } else {
            model = new SticSourceInfo();
        }

        model.setDown_success(model.getDown_success() + 1);

        SharedPreferences.Editor editor = preferences.edit();

        String newInfo = gson.toJson(model);

        editor.putString(adId + "", newInfo);
        editor.apply();
    }

    /**
     * 保存数据到sp里面
     */
    public synchronized void addClick(int adId) {
        SharedPreferences preferences = getPreferences();
        String info = preferences.getString(adId + "", "");

        SticSourceInfo model;
        if (!TextUtils.isEmpty(info)) {
            model = gson.fromJson(info, SticSourceInfo.class);
        } else {
            model = new SticSourceInfo();
        }

        model.setClick(model.getClick() + 1);

        SharedPreferences.Editor editor = preferences.edit();

        String newInfo = gson.toJson(model);

        editor.putString(adId + "", newInfo);
        editor.apply();
    }

    public void start() {
        // Returns while a live timer exists; once end has disposed it, start subscribes again.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            return;
        }
        // at once, then every five minutes, as ExternalStatisticManager reports its counts
        mDisposable = Observable.interval(0L, 5L, TimeUnit.MINUTES).subscribeOn(Schedulers.io())
                .subscribe(tick -> report(), Throwable::printStackTrace);
    }


    /**
     * Null or empty input keeps the default URL; baseUrl needs a trailing '/', since "stat-v3/ad"
     * is appended directly.
     */
    public static void init(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            AD_STATISTICS_URL = baseUrl + "stat-v3/ad";
        }
    }

    /**
     * 结束
     */
    public void end() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * 上报预加载数据
     */
    private void report() {
        // The monitor covers the whole merge and the enqueue, and the add methods are synchronized
        // on the same object, so none of them can write between reading and clearing the first
        // file.
        synchronized (this) {
            // While an upload is in flight the tick is skipped entirely, so new data stays in the
            // first file until a later tick.
            if (mReporting) {
                return;
            }
            try {
                SharedPreferences preferences = getPreferences();
                Map<String, ?> data = preferences.getAll();

                if (data != null) {
                    SharedPreferences proPre = getProPreferences();
                    SharedPreferences.Editor proEditor = proPre.edit();
                    for (Map.Entry<String, ?> entry : data.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();

                        // Three kinds of key are handled: the plan-key set, source counter keys
                        // without "statistic", and plan records named "statistic" plus the id.
                        if (STATISTIC.equals(key)) {
                            //从事广告数据的Key
                            Set<String> val = (Set<String>) value;
                            // Union example: pending {statistic5} and new {statistic5, statistic9}
                            // give {statistic5, statistic9}; the copy leaves the set returned by
                            // SharedPreferences unchanged.
                            Set<String> aa = proPre.getStringSet(entry.getKey(), null);
                            if (aa != null) {
                                //集合去重
                                aa = new HashSet<>(aa);
                                aa.addAll(val);
                                val = aa;
                            }

                            proEditor.putStringSet(entry.getKey(), val);
                        } else if (!key.contains(STATISTIC)) {
                            // Counters are added field by field, e.g. show 3 pending plus 2 new is
                            // stored as 5; other fields, such as time, come from the newer record.
                            String oldInfo = proPre.getString(entry.getKey(), null);
                            String info = (String) value;
                            if (!TextUtils.isEmpty(oldInfo)) {
                                SticSourceInfo oldSource = gson.fromJson(oldInfo, SticSourceInfo.class);
                                SticSourceInfo newSource = gson.fromJson(info, SticSourceInfo.class);
                                if (oldSource != null && newSource != null) {
                                    newSource.setShow(oldSource.getShow() + newSource.getShow());
                                    newSource.setDown_success(oldSource.getDown_success() + newSource.getDown_success());
                                    newSource.setDown(oldSource.getDown() + newSource.getDown());
                                    newSource.setClick(oldSource.getClick() + newSource.getClick());
                                }

                                info = gson.toJson(newSource);
                            }

                            proEditor.putString(entry.getKey(), info);
                        } else {
                            // Plan records are copied as they are, so the newest JSON replaces the
                            // pending one and request_num is not summed here.
                            proEditor.putString(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }

                    proEditor.apply();
                    // After this clear, the pending file holds the only copy of these counts until
                    // a reply clears it.
                    preferences.edit().clear().apply();
                }

                //上报数据准备之前先比对当前是哪几个广告的统计信息
                SharedPreferences dataPreferences = getProPreferences();
                // Only plans listed in the set are sent; counters for a source that no listed plan
                // names stay in the pending file without being uploaded.
                Set<String> dataPro = dataPreferences.getStringSet(STATISTIC, null);
                List<SticAdInfo> reportList = new ArrayList<>();

                if (dataPro != null && dataPro.size() > 0) {
                    for (String adId : dataPro) {
                        String info = dataPreferences.getString(adId, null);
                        if (!TextUtils.isEmpty(info)) {
                            SticAdInfo adInfo = new Gson().fromJson(info, SticAdInfo.class);
                            if (adInfo != null) {
                                List<SticSourceInfo> sourceList = adInfo.getSource();
                                // A plan whose stored source list is empty is left out; otherwise
                                // it is sent with only those sources that have a counter record,
                                // which can leave its list empty.
                                if (sourceList != null && sourceList.size() > 0) {
                                    List<SticSourceInfo> realSourceList = new ArrayList<>();
                                    for (SticSourceInfo source : sourceList) {
                                        String sourceInfo = dataPreferences.getString(source.getSource_id() + "", null);
                                        if (!TextUtils.isEmpty(sourceInfo)) {
                                            SticSourceInfo real = new Gson().fromJson(sourceInfo, SticSourceInfo.class);
                                            // The counter records written by addShow and the other
                                            // add methods never set an id, so it is copied from
                                            // the plan's source entry.
                                            real.setSource_id(source.getSource_id());
                                            realSourceList.add(real);
                                        }
                                    }

                                    adInfo.setSource(realSourceList);
                                    reportList.add(adInfo);
                                }
                            }
                        }
                    }

                    String stic = gson.toJson(reportList);
                    // Gson turns an empty list into "[]", so this test passes whenever the set is
                    // non-empty, and a request goes out even when no plan qualified.
                    if (!TextUtils.isEmpty(stic)) {
                        RequestInfo.Builder reportInfo = new RequestInfo.Builder().url(AD_STATISTICS_URL)
                                .method(RequestInfo.POST);
                        // Headers carry the platform, package, app version, device id, send time
                        // and channel; a failed package lookup leaves the version empty.
                        reportInfo.header("os", "android");
                        String package_name = ADContext.getInstance().getApplication().getPackageName();
                        reportInfo.header("package", package_name);

                        String versionName = "";
                        try {
                            PackageInfo packageInfo = ADContext.getInstance().getApplication().getPackageManager()
                                    .getPackageInfo(package_name, 0);
                            versionName = packageInfo != null ? packageInfo.versionName : "";
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        reportInfo.header("version", versionName);
                        reportInfo.header("device", ADContext.getInstance().getDeviceID());
                        String time = String.valueOf(System.currentTimeMillis());
                        reportInfo.header("timestamp", time);
                        reportInfo.header("channel", ADContext.getInstance().getChannel());

                        // openId is the Base64Utils.getStringMD5 result of a fixed string followed
                        // by the timestamp; the same time string also goes in the timestamp header
                        // and as dateKey.
                        reportInfo.form("openId", Base64Utils.getStringMD5("OPEN_ID_SALT_PLACEHOLDER" + time));
                        reportInfo.form("dateKey", time);
                        reportInfo.form("stat_data", stic);

                        // The upload runs asynchronously; mReporting is set after the enqueue, and
                        // because both callbacks wait for this monitor, they cannot reset the flag
                        // before it is set.
                        YRADModel.reportDirectly(reportInfo.build()).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A network failure only resets the flag, leaving the pending file
                                // for the next tick.
                                synchronized (StatisticManager.this) {
                                    mReporting = false;
                                }
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                if (response.body() != null) {
                                    try {
                                        String json = response.body().string();
                                        if (!TextUtils.isEmpty(json)) {
                                            JSONObject res = new JSONObject(json);
                                            // Expects a reply shaped {"data":{"code":n}}; a code
                                            // above 0 clears the pending file, while any other
                                            // value, a missing field or bad JSON leaves it for a
                                            // retry.
                                            JSONObject data = res.getJSONObject("data");
                                            if (data != null) {
                                                int code = data.getInt("code");
                                                if (code > 0) {
                                                    synchronized (StatisticManager.this) {
                                                        clearMiddleSp();
                                                    }
                                                }

                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // Runs after every response, whatever its content, so the next
                                // tick may upload again.
                                synchronized (StatisticManager.this) {
                                    mReporting = false;
                                }
                            }
                        });
                        mReporting = true;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception in the merge or in building the request drops both files, so a
                // malformed entry is not retried on every tick.
                clearDataSp();
                clearMiddleSp();
            }
        }
    }
}
