/*
 * Builds and holds four OkHttpClient instances in static fields: plain, cached on disk,
 * decrypting, and HTTPS with a custom SSL socket factory. Every client runs ServerUrlInterceptor
 * first, uses 20 second read and connect timeouts and takes its proxy from buildProxy; all but the
 * HTTPS client then pass each request through buildRequest to add headers. initClients creates the
 * shared disk cache and builds the plain, cached and decrypting clients up front; each getter
 * otherwise builds its client on first call when the field is still null. Because the cache is
 * created only in initClients, a cached or decrypting client built before it runs has no cache.
 * Clients built in initClients carry no logging interceptor, while plainClient, cachedClient and
 * httpsClient add one when they build lazily.
 */
package com.yr.cdread.network;

import android.os.Build;
import android.text.TextUtils;

import com.qq.SecurityUtil;
import com.yr.cdread.AppContext;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.api.SslSocketFactoryProvider;
import com.yr.cdread.bean.exception.ResDecryptException;
import com.yr.cdread.utils.AppUtils;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.cdread.utils.DigestUtils;
import com.yr.cdread.utils.LogUtils;
import com.yr.corelib.util.Result;

import java.io.File;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class NetClients {

    private static OkHttpClient cachedClient;
    private static OkHttpClient plainClient;
    private static OkHttpClient decryptClient;
    private static OkHttpClient httpsClient;
    /**
     * Assigned only in initClients; null until then, and OkHttp then runs without a cache.
     */
    private static Cache responseCache;

    /**
     * Its test() result is passed as the second argument to SecurityUtil.decrypt in both
     * decrypting interceptors.
     */
    private static SecurityUtil securityUtil = new SecurityUtil();

    /**
     * Read once per client build, so changing the logging preference later does not affect clients
     * already built.
     */
    private static Proxy buildProxy() {
        boolean isPrintNetLog = AppContext.Companion.getBooleanPref("sp_key_is_print_logging", false);
        // Proxy.NO_PROXY connects directly, ignoring any system proxy, only when network logging
        // is off and the channel name is not empty.
        if (!isPrintNetLog && !TextUtils.isEmpty(AppUtils.getChannelName(AppContext.getInstance(), false))) {
            return Proxy.NO_PROXY;
        }

        // A null proxy leaves OkHttp to consult its ProxySelector, so the system proxy applies in
        // every other case.
        return null;
    }

    /**
     * httpsHost is used only on the first call; later calls return the stored client whatever host
     * they pass.
     */
    public static OkHttpClient httpsClient(String httpsHost) {
        if (httpsClient == null) {
            final HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(message -> LogUtils.logInfo("FICTION_NET_HTTPS", message));
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Unlike the other clients, this one never adds the buildRequest headers.
            builder.addInterceptor(new ServerUrlInterceptor());
            builder.proxy(buildProxy());
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.sslSocketFactory(SslSocketFactoryProvider.createSslSocketFactory(AppContext.getInstance(), httpsHost));
            // As a network interceptor it logs full bodies as they go over the wire, so responses
            // served from cache are not logged.
            builder.addNetworkInterceptor(logInterceptor);

            httpsClient = builder.build();
        }

        return httpsClient;
    }

    /**
     * Only builds when initClients has not already set the field; the cache is whatever
     * responseCache holds at that moment.
     */
    public static OkHttpClient cachedClient() {
        if (cachedClient == null) {
            final HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(message -> LogUtils.logInfo("FICTION_NET", message));
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder cachedBuilder = new OkHttpClient.Builder();
            cachedBuilder.addInterceptor(new ServerUrlInterceptor());
            cachedBuilder.proxy(buildProxy());
            cachedBuilder.cache(responseCache);
            cachedBuilder.readTimeout(20, TimeUnit.SECONDS);
            cachedBuilder.connectTimeout(20, TimeUnit.SECONDS);
            cachedBuilder.addNetworkInterceptor(logInterceptor);
            // Application interceptors run in the order added, so headers are added to the request
            // after ServerUrlInterceptor has handled it.
            cachedBuilder.addInterceptor((Interceptor.Chain chain) -> chain.proceed(buildRequest(chain)));

            cachedClient = cachedBuilder.build();
        }

        return cachedClient;
    }

    /**
     * Same as cachedClient without a disk cache, and it returns the initClients instance when that
     * has already run.
     */
    public static OkHttpClient plainClient() {
        if (plainClient == null) {
            final HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(message -> LogUtils.logInfo("FICTION_NET", message));
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient.Builder plainBuilder = new OkHttpClient.Builder();
            plainBuilder.addInterceptor(new ServerUrlInterceptor());
            plainBuilder.proxy(buildProxy());
            plainBuilder.readTimeout(20, TimeUnit.SECONDS);
            plainBuilder.connectTimeout(20, TimeUnit.SECONDS);
            plainBuilder.addNetworkInterceptor(logInterceptor);
            plainBuilder.addInterceptor((Interceptor.Chain chain) -> chain.proceed(buildRequest(chain)));

            plainClient = plainBuilder.build();
        }

        return plainClient;
    }

    /**
     * Creates the response cache and builds the plain, cached and decrypting clients.
     */
    public static void initClients() {
        // Any exception here is printed and swallowed; clients assigned before the failure keep
        // their values and the rest stay null until their getters build them.
        try {
            File cacheDirectory = new File(UrlConfig.okhttpCacheDir);
            // 400 MiB, 419430400 bytes, which still fits in an int.
            final int cacheSize = 400 * 1024 * 1024;
            responseCache = new Cache(cacheDirectory, cacheSize);

            // Build for plain data client.
            OkHttpClient.Builder plainBuilder = new OkHttpClient.Builder();
            plainBuilder.addInterceptor(new ServerUrlInterceptor());
            plainBuilder.proxy(buildProxy());
            plainBuilder.readTimeout(20, TimeUnit.SECONDS);
            plainBuilder.connectTimeout(20, TimeUnit.SECONDS);
            plainBuilder.addInterceptor((Interceptor.Chain chain) -> chain.proceed(buildRequest(chain)));
            plainClient = plainBuilder.build();

            // Build for cached client.
            OkHttpClient.Builder cachedBuilder = new OkHttpClient.Builder();
            cachedBuilder.addInterceptor(new ServerUrlInterceptor());
            cachedBuilder.proxy(buildProxy());
            cachedBuilder.cache(responseCache);
            cachedBuilder.readTimeout(20, TimeUnit.SECONDS);
            cachedBuilder.connectTimeout(20, TimeUnit.SECONDS);
            cachedBuilder.addInterceptor((Interceptor.Chain chain) -> chain.proceed(buildRequest(chain)));
            cachedClient = cachedBuilder.build();

            // Build for decrypt client.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new ServerUrlInterceptor());
            builder.proxy(buildProxy());
            builder.cache(responseCache);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.connectTimeout(20, TimeUnit.SECONDS);
            // The cache interceptor runs after application interceptors, so the cache stores the
            // encrypted body and decryption runs again on every cache hit.
            builder.addInterceptor((Interceptor.Chain chain) -> {
                // decrypt the response body.
                Request request = buildRequest(chain);

                Response response = chain.proceed(request);
                // Only status 200 is decrypted; any other code, such as 304 or 404, is returned
                // unchanged.
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // string() reads the whole body into memory and consumes it, which is why
                        // a new body is built from the decrypted text.
                        String result = body.string();
                        try {
                            result = SecurityUtil.decrypt(result, securityUtil.test());
                        } catch (Exception e) {
                            LogUtils.logError("FICTION_NET", "error " + request.url().toString() + " : " + e.getMessage());

                            // Logs and then throws with the request URL, so one failed decryption
                            // fails the whole call instead of returning ciphertext.
                            throw new ResDecryptException(e, request.url().toString());
                        }

                        LogUtils.logInfo("FICTION_NET", "res " + request.url().toString() + " : " + result);
                        // Keeps the original content type so its charset still applies to the
                        // decrypted text.
                        ResponseBody newBody = ResponseBody.create(body.contentType(), result);
                        response = response.newBuilder().body(newBody).build();

                        newBody.close();
                        body.close();
                    }
                }

                return response;
            });
            decryptClient = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to the decrypting client built in initClients, and used when that has not run or
     * failed first.
     */
    public static OkHttpClient decryptClient() {
        if (decryptClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new ServerUrlInterceptor());
            builder.proxy(buildProxy());
            builder.cache(responseCache);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.addInterceptor((Interceptor.Chain chain) -> {
                // decrypt the response body.
                Request request = buildRequest(chain);

                Response response = chain.proceed(request);
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String result = body.string();
                        try {
                            result = SecurityUtil.decrypt(result, securityUtil.test());
                        } catch (Exception e) {
                            LogUtils.logError("FICTION_NET", "error " + request.url().toString() + " : " + e.getMessage());

                            throw new ResDecryptException(e, request.url().toString());
                        }

                        LogUtils.logInfo("FICTION_NET", "res " + request.url().toString() + " : " + result);
                        ResponseBody newBody = ResponseBody.create(body.contentType(), result);
                        response = response.newBuilder().body(newBody).build();

                        newBody.close();
                        body.close();
                    }
                }

                return response;
            });

            decryptClient = builder.build();
        }

        return decryptClient;
    }

    /**
     * Collects header values again for every request, so a new login token, version name or city
     * takes effect on the next call.
     */
    private static Request buildRequest(Interceptor.Chain chain) {
        final Result<String> tokenResult = Result.from(() -> AppContext.getInstance().getCurrentUser().getAccessToken());
        // getOrElse supplies an empty token when Result.from yields no value, leaving the header
        // as just "Bearer ".
        final String token = tokenResult.getOrElse("");
        final String versionName = AppContext.Companion.getStringPref("sp_key_app_version_name", "");
        final String appVersionName = AppUtils.getVersionName(AppContext.getInstance());
        final String deviceId = DeviceUtils.getUniqueDeviceId(AppContext.getInstance());
        // Channel name and city are URL-encoded because OkHttp rejects header values with
        // non-ASCII characters, such as a city name in Chinese.
        final String channelName = DigestUtils.urlEncode(AppUtils.getChannelName(AppContext.getInstance(), false));
        final String appVersionCode = String.valueOf(AppUtils.getVersionCode(AppContext.getInstance()));
        final String appPackageName = AppUtils.getPackageName(AppContext.getInstance());
        // Falls back to Build.VERSION.RELEASE when the device helper yields no value.
        final String osVersion = Result.from(DeviceUtils::getOsVersion).getOrElse(Build.VERSION.RELEASE);
        final String city = DigestUtils.urlEncode(AppContext.Companion.getStringPref("sp_key_city", ""));

        // add http headers.
        Request.Builder requestBuilder = chain.request().newBuilder();
        // addHeader appends, so a header already set on the incoming request is kept alongside
        // this one instead of replaced.
        requestBuilder.addHeader("Authorization", "Bearer " + token);
        requestBuilder.addHeader("os", "Android");
        requestBuilder.addHeader("osVersion", osVersion);

        // Each value is sent under two header names, here and in the pairs below.
        requestBuilder.addHeader("deviceId", deviceId);
        requestBuilder.addHeader("device", deviceId);

        requestBuilder.addHeader("appChannel", channelName);
        requestBuilder.addHeader("channel", channelName);

        requestBuilder.addHeader("appVersionCode", appVersionCode);
        requestBuilder.addHeader("version-code", appVersionCode);

        // The stored version name preference takes precedence over the installed package's version
        // name whenever it is not empty.
        requestBuilder.addHeader("appVersion", TextUtils.isEmpty(versionName) ? appVersionName : versionName);
        requestBuilder.addHeader("version", TextUtils.isEmpty(versionName) ? appVersionName : versionName);

        requestBuilder.addHeader("appPackage", appPackageName);
        requestBuilder.addHeader("package", appPackageName);

        requestBuilder.addHeader("city", city);

        return requestBuilder.build();
    }

}
