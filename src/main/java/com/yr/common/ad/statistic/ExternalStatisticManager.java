/*
 * Counts ad requests, successful requests, shows and error codes in one SharedPreferences file,
 * and uploads them on a five-minute timer. Each add method increments an int under a key built
 * from a prefix, the position name or error code, '&' and the ad type. report adds those counts
 * into a second, pending file, clears the first file, then groups the pending counts by ad type
 * into JSON and sends them. The pending file is cleared only when the server answers with a
 * positive code, so unsent counts carry over to the next tick.
 */
package com.yr.common.ad.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yr.common.ad.ADContext;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;
import com.yr.common.ad.model.YRADModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ExternalStatisticManager {
    private static final ExternalStatisticManager instance = new ExternalStatisticManager();
    /**
     * Static handle of the running timer; start checks it to avoid a second subscription, and end
     * disposes it.
     */
    private static Disposable mDisposable;
    private static final String ERROR_CODE = "error_code";
    private static final String REQUEST_NUM = "request_num";
    private static final String REQUEST_SUCCESS_NUM = "request_success_num";
    private static final String SHOW_NUM = "show_num";
    private static String AD_EXTERNAL_STATISTIC_URL = "http://ext-stat.example:82/v1/union/stat";
    private static final String STIC_PREF = "external_stic_pref";
    private static final String STIC_PREF_PRO = "external_stic_pref_pro";

    private Gson gson = new Gson();
    private YRADModel model = new YRADModel();

    private ExternalStatisticManager() {
    }

    public static ExternalStatisticManager getInstance() {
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
     * Null or empty input keeps the default URL; baseUrl must end with '/', because the path is
     * appended without one.
     */
    public static void init(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            AD_EXTERNAL_STATISTIC_URL = baseUrl + "v1/union/stat";
        }
    }

    /**
     * 保存数据到sp里面
     */
    public void addErrorCode(ADType type, int errorCode) {
        SharedPreferences preferences = getPreferences();
        // Key example: error code 40 with ad type T becomes "error_code40&T"; report later strips
        // the prefix and splits at '&' to recover both parts.
        String key = ERROR_CODE + errorCode + "&" + type.type;
        SharedPreferences.Editor editor = preferences.edit();
        // A missing key reads as 0, so the first call for a key stores 1.
        int old = preferences.getInt(key, 0);
        editor.putInt(key, old + 1);
        editor.apply();
    }

    public void addRequest(ADPosition adPosition, ADType type) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // The position name and type must contain no '&', because report splits the key at '&' and
        // takes the first piece as the position and the second as the type.
        String key = REQUEST_NUM + adPosition.getAdName() + "&" + type.type;
        int old = preferences.getInt(key, 0);
        editor.putInt(key, old + 1);
        editor.apply();
    }

    public void addRequestSuccess(ADPosition adPosition, ADType type) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // The "request_success_num" prefix does not begin with "request_num", so report's prefix
        // checks keep the two counters apart.
        String key = REQUEST_SUCCESS_NUM + adPosition.getAdName() + "&" + type.type;
        int old = preferences.getInt(key, 0);
        editor.putInt(key, old + 1);
        editor.apply();
    }

    public void addShow(ADPosition adPosition, ADType type) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        String key = SHOW_NUM + adPosition.getAdName() + "&" + type.type;
        int old = preferences.getInt(key, 0);
        editor.putInt(key, old + 1);
        editor.apply();
    }

    /**
     * 持续间隔上报数据
     */
    public void start() {
        // Returns while a live subscription exists; once end has disposed it, start subscribes
        // again.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            return;
        }
        // Emits at once and then every five minutes; each tick calls report.
        Observable.interval(0L, 5L, TimeUnit.MINUTES).subscribeOn(Schedulers.io()).subscribe(new Observer<Long>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The handle is captured here because subscribe with an Observer returns nothing.
                mDisposable = d;
            }

            @Override
            public void onNext(Long position) {
                report();
            }

            @Override
            public void onComplete() {
            }
        });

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

    public synchronized void report() {
        // The method is synchronized, so timer ticks and direct calls merge the stores one at a
        // time; any exception, such as a non-int value, ends in the catch below, which wipes both
        // stores.
        try {
            SharedPreferences preferences = getPreferences();
            Map<String, ?> data = preferences.getAll();

            // Merge example: "show_numHome&1" is 2 here and 3 in the pending file, so the pending
            // file gets 5 and this file is cleared; new counts then start from zero while the
            // pending totals wait for upload.
            if (data != null) {
                SharedPreferences proPre = getProPreferences();
                SharedPreferences.Editor proEditor = proPre.edit();
                for (Map.Entry<String, ?> entry : data.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    int oldNum = proPre.getInt(key, 0);

                    // Every value must be an int, as the add methods write them; any other type
                    // throws ClassCastException.
                    int newValue = (int) value;
                    proEditor.putInt(entry.getKey(), oldNum + newValue);
                }
                proEditor.apply();
                // Cleared only after the pending edits are queued, so the counts reach the pending
                // file before they leave this one.
                preferences.edit().clear().apply();
            }

            Map<String, ?> dataPro = getProPreferences().getAll();
            // Both stay null while no key of their kind exists, so an empty pending file sends
            // nothing.
            Map<String, Map<String, ExternalSticInfo>> adInfo = null;
            Map<String, List<ExternalErrorInfo>> errorInfo = null;
            for (Map.Entry<String, ?> entry : dataPro.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                String ori = "";
                int order = 0;

                // order marks the counter kind: 1 request, 2 successful request, 3 show, 4 error
                // code; a key with no known prefix keeps 0 and is skipped.
                if (key.startsWith(REQUEST_NUM)) {
                    order = 1;
                    ori = key.replaceFirst(REQUEST_NUM, "");
                } else if (key.startsWith(REQUEST_SUCCESS_NUM)) {
                    order = 2;
                    ori = key.replaceFirst(REQUEST_SUCCESS_NUM, "");
                } else if (key.startsWith(SHOW_NUM)) {
                    order = 3;
                    ori = key.replaceFirst(SHOW_NUM, "");
                } else if (key.startsWith(ERROR_CODE)) {
                    order = 4;
                    ori = key.replaceFirst(ERROR_CODE, "");
                }

                if (order == 1 || order == 2 || order == 3) {
                    //广告信息
                    if (adInfo == null) {
                        adInfo = new HashMap<>();
                    }
                    // For "show_numHome&1", ori is "Home&1", giving position "Home" and type "1".
                    String[] split = ori.split("&");
                    String adType = split[1];

                    String adPosition = split[0];

                    // Counters nest by type, then by position; a new map or info starts at zero
                    // and is put back below so it is kept.
                    Map<String, ExternalSticInfo> infoMap = adInfo.get(adType);
                    if (infoMap == null) {
                        infoMap = new HashMap<>();
                    }

                    ExternalSticInfo info = infoMap.get(adPosition);
                    if (info == null) {
                        info = new ExternalSticInfo();
                    }

                    if (order == 1) {
                        //请求次数
                        info.setRequestNum(info.getRequestNum() + ((int) value));
                    } else if (order == 2) {
                        //请求成功次数
                        info.setRequestSuccessNum(info.getRequestSuccessNum() + ((int) value));
                    } else {
                        //展示次数
                        info.setShowNum(info.getShowNum() + ((int) value));
                    }

                    infoMap.put(adPosition, info);
                    adInfo.put(adType, infoMap);
                } else if (order == 4) {
                    if (errorInfo == null) {
                        errorInfo = new HashMap<>();
                    }

                    // For error keys split[0] is the code; Integer.parseInt throws on a
                    // non-numeric code, which falls through to the outer catch.
                    String[] split = ori.split("&");
                    String adType = split[1];

                    List<ExternalErrorInfo> infoList = errorInfo.get(adType);
                    if (infoList == null) {
                        infoList = new ArrayList<>();
                    }

                    // Each stored error key becomes its own list entry, so one type can list many
                    // codes, each with its count.
                    ExternalErrorInfo errorInfo1 = new ExternalErrorInfo();
                    errorInfo1.setCode(Integer.parseInt(split[0]));
                    errorInfo1.setNum((int) value);

                    infoList.add(errorInfo1);
                    errorInfo.put(adType, infoList);
                }
            }

            String adInfoJson = null;
            String errorJson = null;
            if (adInfo != null) {
                adInfoJson = gson.toJson(adInfo);
            }
            if (errorInfo != null) {
                errorJson = gson.toJson(errorInfo);
            }
            // Sends when at least one group has data, passing null for a group with none.
            if (adInfoJson != null || errorJson != null) {
                // Sent through YRADModel with the stat URL and both JSON strings; on error the
                // pending file is left as it is, so the same totals plus any new counts go out on
                // the next tick.
                model.reportADFailedInfo(AD_EXTERNAL_STATISTIC_URL, adInfoJson, errorJson).subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody s) {
                        try {
                            if (s != null) {
                                String json = s.string();
                                if (!TextUtils.isEmpty(json)) {
                                    JSONObject res = new JSONObject(json);
                                    int code = res.getInt("code");
                                    // Only a reply whose "code" is above 0 clears the pending
                                    // file; a missing code or bad JSON throws JSONException,
                                    // caught below, and the totals stay.
                                    if (code > 0) {
                                        clearMiddleSp();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        } catch (Exception ex) {
            // Any failure drops both stores and their unsent counts, so a bad entry does not make
            // every later tick fail the same way.
            ex.printStackTrace();
            clearDataSp();
            clearMiddleSp();
        }
    }
}
