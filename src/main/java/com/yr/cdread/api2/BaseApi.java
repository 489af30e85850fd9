/*
 * Base class for the app's Retrofit API classes. Each constructor builds a Retrofit with RxJava2
 * call adapters and the app's shared Gson and stores it in one static field; the constructors
 * differ only in which OkHttpClient they use. Because the field is static, the most recently
 * constructed subclass decides what later reads of retrofit see. buildSignedParams turns key/value
 * Params into one encrypted "data" form value: it drops empty pairs, adds a timestamp, sorts by
 * key, signs the joined string with an uppercase MD5, and encrypts the result.
 */
package com.yr.cdread.api2;

import android.text.TextUtils;

import com.qq.SecurityUtil;
import com.yr.cdread.AppContext;
import com.yr.cdread.network.NetClients;
import com.yr.cdread.utils.Md5Utils;
import com.yr.cdread.utils.LogUtils;
import com.yr.corelib.util.Result;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseApi {

    protected static final class Param {
        /**
         * EMPTY has an empty value, so buildSignedParams filters it out and passing it adds
         * nothing to the signed string.
         */
        static final Param EMPTY = new Param("empty", "");
        public final String key, value;

        /**
         * An empty or null key throws IllegalArgumentException, so every Param has a usable key.
         * The value is stored already URL-encoded, so callers pass raw text.
         */
        public Param(String key, String value) {
            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("key can't be empty");
            }
            this.key = key;
            this.value = URLEncoder.encode(Result.of(value).getOrElse(""));//特殊字符支持
        }
    }

    protected static Param newParam(String key, String value) {
        return new Param(key, value);
    }

    protected static Param emptyParam() {
        return Param.EMPTY;
    }

    protected static Retrofit retrofit;
    private static SecurityUtil securityUtil = new SecurityUtil();

    BaseApi(String url) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(url);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(AppContext.getInstance().getGson()));
        retrofitBuilder.client(NetClients.cachedClient());
        retrofit = retrofitBuilder.build();
    }

    /**
     * When hasCached is true this uses NetClients.cachedClient(), and when false it uses
     * plainClient(); the rest of the setup matches the one-argument constructor.
     */
    BaseApi(String url, boolean hasCached) {
        if (hasCached) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(url);
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(AppContext.getInstance().getGson()));
            retrofitBuilder.client(NetClients.cachedClient());
            retrofit = retrofitBuilder.build();
        } else {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(url);
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(AppContext.getInstance().getGson()));
            retrofitBuilder.client(NetClients.plainClient());
            retrofit = retrofitBuilder.build();
        }
    }

    BaseApi(String url, OkHttpClient client) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(url);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(AppContext.getInstance().getGson()));
        retrofitBuilder.client(client);
        retrofit = retrofitBuilder.build();
    }

    protected static Map<String, String> buildSignedParams(Param... rawParams) {
        if (rawParams == null) {
            // A null varargs array is treated as no parameters. The timestamp added below keeps
            // the list from being empty, so get(0) always has an element.
            rawParams = new Param[]{};
        }
        final List<Param> sortedParams = new ArrayList<>(rawParams.length + 1);
        for (Param rawParam : rawParams) {
            // Null Params and pairs whose key or value is empty are dropped here and never enter
            // the signed string.
            if (rawParam != null && !TextUtils.isEmpty(rawParam.key) && !TextUtils.isEmpty(rawParam.value)) {
                sortedParams.add(rawParam);
            }
        }
        sortedParams.add(newParam("timestamp", String.valueOf(System.currentTimeMillis())));
        // Keys are sorted by String.compareTo, and the sort is stable, so duplicate keys stay in
        // their input order. For example, b=2 and a=1 give "a=1&b=2&timestamp=<ms>".
        Collections.sort(sortedParams, (a, b) -> a.key.compareTo(b.key));

        // The map only ever gets one key, "data", whose value is the encrypted full query string
        // with its timestamp and sign.
        Map<String, String> map = new HashMap<>();

        Param fParam = sortedParams.get(0);
        StringBuilder builder = new StringBuilder(fParam.key + "=" + fParam.value);
        for (int i = 1; i < sortedParams.size(); i++) {
            final Param param = sortedParams.get(i);
            builder.append('&').append(param.key).append('=').append(param.value);
        }
        // The sign hashes the joined pairs plus "&" and the string from securityUtil.testS(), and
        // is uppercased. It is then added as the last pair, after all the sorted keys.
        String sign = Md5Utils.md5(builder.toString() + "&" + securityUtil.testS()).toUpperCase();
        builder.append('&').append("sign").append('=').append(sign);
        LogUtils.logInfo("FICTION_NET", "req src:" + builder.toString());
        //在每一个请求参数前都要添加《data=》
        map.put("data", SecurityUtil.encrypt(builder.toString()));
        return map;
    }
}
