/*
 * Network side of the in-house ad module. A Retrofit instance on the ad stats base URL, using
 * AdReportEngineImpl's client, serves plan lookups and third-party ad statistics reports. Each
 * report carries a timestamp key with its hash, the carrier name, the network type and the device
 * model. reportDirectly turns a RequestInfo into a raw OkHttp call on a separate static client. It
 * returns the Call without running it, so the caller chooses sync or async.
 */
package com.yr.common.ad.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.yr.common.ad.ADContext;
import com.yr.common.ad.bean.YRADResult;
import com.yr.common.ad.model.service.ExternalStatisticService;
import com.yr.common.ad.model.service.YRADService;
import com.yr.common.ad.report.AdReportEngineImpl;
import com.yr.common.ad.util.Base64Utils;
import com.yr.corelib.bean.RequestInfo;
import com.yr.corelib.util.Functions.Supplier;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 自有流量广告的请求与统计上报。
 */
public class YRADModel {

    private static final String AD_URL = "http://ad-stat.example:82/";

    /**
     * Static, so every reportDirectly call shares this one client.
     */
    private static final OkHttpClient reportClient = new OkHttpClient.Builder().addInterceptor(new com.yr.cdread.network.ServerUrlInterceptor()).build();

    /**
     * Built once per YRADModel instance; a service is created from it on each request.
     */
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(AD_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(new Gson()))
            .client(AdReportEngineImpl.getClient())
            .build();

    public Observable<YRADResult> getYRAD(int planId) {
        // The returned Observable makes no request until it is subscribed.
        return retrofit.create(YRADService.class).getYRAD(planId);
    }

    /**
     * 上报三方广告的请求、展示统计（adInfoJson）与错误码统计（errorJson），两者可有一个为 null。
     */
    public Observable<ResponseBody> reportADFailedInfo(String url, String adInfoJson, String errorJson) {
        Context context = ADContext.getInstance().getApplication();
        // The millisecond timestamp is sent both as text and as the value Base64Utils.getStringMD5
        // derives from it.
        String dateKey = String.valueOf(System.currentTimeMillis());
        return retrofit.create(ExternalStatisticService.class)
                .report(url, dateKey, Base64Utils.getStringMD5(dateKey), adInfoJson, errorJson,
                        getOperator(context), getNetworkType(context), Build.MODEL, "");
    }

    /**
     * 按 RequestInfo 直接发请求：POST 时表单放在请求体，GET 时忽略表单。
     */
    public static Call reportDirectly(RequestInfo requestInfo) {
        // HttpUrl.get throws IllegalArgumentException when serverUrl is malformed.
        HttpUrl.Builder urlBuilder = HttpUrl.get(requestInfo.serverUrl).newBuilder();
        for (Map.Entry<String, Supplier<String>> entry : requestInfo.getQueryMap().entrySet()) {
            // Suppliers are evaluated here, at build time, so each value reflects the moment of
            // this call.
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue().get());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, Supplier<String>> entry : requestInfo.getHeaderMap().entrySet()) {
            // header replaces any earlier value with the same name; String.valueOf turns a null
            // supplier result into the text "null".
            builder.header(entry.getKey(), String.valueOf(entry.getValue().get()));
        }
        // Any method other than POST gives a GET, because the builder defaults to GET; the form
        // map is then ignored.
        if (requestInfo.method == RequestInfo.POST) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, Supplier<String>> entry : requestInfo.getBodyFormMap().entrySet()) {
                formBuilder.add(entry.getKey(), String.valueOf(entry.getValue().get()));
            }
            builder.post(formBuilder.build());
        }
        // The Call is only created here, not executed.
        return reportClient.newCall(builder.build());
    }

    private static String getOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing service and a null name both give an empty string.
        String operator = manager == null ? null : manager.getNetworkOperatorName();
        return operator == null ? "" : operator;
    }

    /**
     * ConnectivityManager 的网络类型，无网络时为 -1。
     */
    @SuppressWarnings("deprecation")
    private static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A disconnected network also gives -1; otherwise the value is a ConnectivityManager TYPE_
        // constant such as TYPE_WIFI.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
