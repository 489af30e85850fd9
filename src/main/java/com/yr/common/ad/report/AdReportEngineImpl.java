/*
 * Reports ad material statistics through a Retrofit client built in the constructor. adStatistics
 * stamps the current day and a fixed token onto the material id and way, then hands them to
 * AdReportService, which posts them as a form. getClient supplies the OkHttp client, whose
 * interceptors adjust each outgoing request before it is sent.
 */
package com.yr.common.ad.report;

import com.google.gson.Gson;
import com.yr.common.ad.ADContext;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdReportEngineImpl implements AdReportEngine {
    private static final String AD_REPORT_URL = "http://ad-report.example:86/";
    /**
     * Static, so each new instance replaces the Retrofit object shared by all instances;
     * adReportService keeps the proxy built from this instance's Retrofit.
     */
    protected static Retrofit mRetrofit;

    private AdReportService adReportService;

    public AdReportEngineImpl() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(AD_REPORT_URL);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        builder.client(AdReportEngineImpl.getClient());
        mRetrofit = builder.build();

        adReportService = mRetrofit.create(AdReportService.class);
    }


    public static OkHttpClient getClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {

        });

        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Interceptors run in the order added: the server-URL interceptor first, then body-level
        // logging, then the request rewrite from ADContext.
        httpClientBuilder.addInterceptor(new com.yr.cdread.network.ServerUrlInterceptor());

        httpClientBuilder.readTimeout(20L, TimeUnit.SECONDS);
        httpClientBuilder.addInterceptor(logging);
        httpClientBuilder.connectTimeout(20L, TimeUnit.SECONDS);

        // Sends the request returned by the app module plug in place of the original, so ADContext
        // must provide that plug whenever a request runs.
        httpClientBuilder.addInterceptor(chain -> chain.proceed(ADContext.getInstance().getiAppModulePlug().initAdRequest(chain)));
        return httpClientBuilder.build();
    }

    @Override
    public Observable<BaseResult<String>> adStatistics(int materialId, int ways) {
        long current = System.currentTimeMillis();
        // The day is formatted in the device's default time zone, so the same instant can give
        // different dates on devices in different zones.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd")
                .format(current);

        return adReportService.adStatistics("AD_REPORT_TOKEN_PLACEHOLDER", dateTime, materialId, ways);
    }
}
