/*
 * OkHttp interceptor that rewrites a request's URL when UrlConfig.toServerUrl maps it to a
 * different URL that parses, and otherwise passes the request on unchanged.
 */
package com.yr.cdread.network;

import com.yr.cdread.UrlConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把代码里写死的 *.example 绝对地址改指向 UrlConfig 配置的服务器根地址，其他地址不变
 */
public class ServerUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String serverUrl = UrlConfig.toServerUrl(url);
        // A null mapping or text that HttpUrl cannot parse yields null, and the request then
        // continues untouched.
        HttpUrl httpUrl = serverUrl == null ? null : HttpUrl.parse(serverUrl);
        if (httpUrl == null || serverUrl.equals(url)) {
            return chain.proceed(request);
        }
        // Only the URL changes; the method, headers and body are copied from the original request
        // by newBuilder.
        return chain.proceed(request.newBuilder().url(httpUrl).build());
    }
}
