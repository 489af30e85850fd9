/*
 * Fetches chapter lists and chapter content through two Retrofit services whose HTTP clients are
 * bound to a CDN host remembered in the "sp_cdn_host" preference. Before each request,
 * switchCdnHost compares the request URL's host with that stored host and, when they differ,
 * rebuilds both services for the new host and saves it. The list service decodes JSON with the
 * app's Gson, and the content service yields the raw response body as a String. Each result is
 * either wrapped into a new BaseResult or written into the BaseResult the caller passed in.
 */
package com.yr.cdread.api2;

import com.yr.cdread.AppContext;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.api3.ChapterListApi;
import com.yr.cdread.api3.RawGetApi;
import com.yr.cdread.bean.ChapterInfo;
import com.yr.cdread.engine.inter.ChapterEngine;
import com.yr.cdread.network.NetClients;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.net.URL;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ChapterRepository extends BaseApi implements ChapterEngine {

    //获取章节列表时， 指定cdn服务器
    private ChapterListApi cdnService;
    private RawGetApi chapterService;

    public ChapterRepository() {
        super(UrlConfig.getNaupUrl(), NetClients.httpsClient(""));
        // With the empty default, the services start on a client built for "", and the first
        // request whose URL names a different host triggers a rebuild.
        String cdnHost = AppContext.Companion.getStringPref("sp_cdn_host", "");
        Retrofit cdnRetrofit = new Retrofit.Builder().baseUrl(UrlConfig.getNaupUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(AppContext.getInstance().getGson()))
                .client(NetClients.httpsClient(cdnHost)).build();
        // The scalars converter lets RawGetApi return the body as a plain String rather than
        // parsed JSON.
        Retrofit chapterRetrofit = new Retrofit.Builder().baseUrl(UrlConfig.getNaupUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(ScalarsConverterFactory.create())
                .client(NetClients.httpsClient(cdnHost)).build();

        cdnService = cdnRetrofit.create(ChapterListApi.class);
        chapterService = chapterRetrofit.create(RawGetApi.class);

    }

    /**
     * Failures such as a malformed URL are caught and printed, leaving the current services in
     * place, so the request still goes out with the previous host's clients.
     */
    private void switchCdnHost(String url) {
        try {
            URL loader = new URL(url);
            String host = loader.getHost();
            String cdnHost = AppContext.Companion.getStringPref("sp_cdn_host", "");
            // The check is made against the preference rather than a field. With stored host A and
            // a URL on host B, both services are rebuilt for B; a later URL on B skips the
            // rebuild.
            if (!host.equals(cdnHost)) {
                Retrofit cdnRetrofit = new Retrofit.Builder().baseUrl(UrlConfig.getNaupUrl())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(AppContext.getInstance().getGson()))
                        .client(NetClients.httpsClient(host)).build();
                Retrofit chapterRetrofit = new Retrofit.Builder().baseUrl(UrlConfig.getNaupUrl())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(ScalarsConverterFactory.create())
                        .client(NetClients.httpsClient(host)).build();

                cdnService = cdnRetrofit.create(ChapterListApi.class);
                chapterService = chapterRetrofit.create(RawGetApi.class);
                // Saved only after both services are replaced, so the preference always names the
                // host the current clients were built for.
                AppContext.Companion.putStringPref("sp_cdn_host", host);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Observable<BaseResult<List<ChapterInfo>>> getChapterList(String url, final BaseResult chapterListInfo) {
        switchCdnHost(url);
        // Each emitted list gets a fresh BaseResult that copies msg and ret from chapterListInfo,
        // which itself is left unchanged.
        return cdnService.getChapterList(url).flatMap(new Function<List<ChapterInfo>, ObservableSource<? extends BaseResult<List<ChapterInfo>>>>() {
            @Override
            public Observable<? extends BaseResult<List<ChapterInfo>>> apply(List<ChapterInfo> integer) {
                BaseResult<List<ChapterInfo>> result = new BaseResult<>();
                result.msg = chapterListInfo.msg;
                result.ret = chapterListInfo.ret;
                result.data = integer;
                return Observable.just(result);
            }
        });
    }

    @Override
    public Observable<BaseResult<ChapterInfo>> getChapter(String url, final BaseResult<ChapterInfo> chapterInfo) {
        switchCdnHost(url);
        return chapterService.getUrlString(url).flatMap(new Function<String, ObservableSource<? extends BaseResult<ChapterInfo>>>() {
            @Override
            public Observable<? extends BaseResult<ChapterInfo>> apply(String integer) {
                // This mutates the caller's chapterInfo and emits that same object. A null
                // chapterInfo.data would throw here and surface as an onError.
                chapterInfo.data.setContentUrl(integer);
                return Observable.just(chapterInfo);
            }
        });
    }
}
