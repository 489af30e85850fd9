package com.yr.common.ad.report;

import com.google.gson.Gson;
import com.yr.common.ad.ADContext;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.o;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.x;

import retrofit2.adapter.rxjava2.g;
import retrofit2.m;
import retrofit2.p.a.a;

public class AdReportEngineImpl implements AdReportEngine {
    private static final String AD_REPORT_URL = "http://ad-report.example:86/";
    /**
     * This is static and every constructor call reassigns it, so it holds whichever instance was
     * built last.
     */
    protected static m mRetrofit;

    private AdReportService adReportService;

    public AdReportEngineImpl() {
        m.b_2 builder = new m.b_2();
        builder.a(AD_REPORT_URL);
        builder.a(g.a());
        builder.a(a.a(new Gson()));
        builder.a(AdReportEngineImpl.getClient());
        mRetrofit = builder.a();

        adReportService = mRetrofit.a(AdReportService.class);
    }


    /**
     * Builds a new client on each call, with 20-second timeouts, body-level logging whose messages
     * go to an empty handler, and a per-request hook.
     */
    public static x getClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {

        });

        logging.a(HttpLoggingInterceptor.Level.BODY);

        x.b_2 httpClientBuilder = new x.b_2();

        httpClientBuilder.b(20L, TimeUnit.SECONDS);
        httpClientBuilder.a(logging);
        httpClientBuilder.a(20L, TimeUnit.SECONDS);

        // Every request passes through initAdRequest, so ADContext and its app module plug must be
        // set before the first report.
        httpClientBuilder.a(chain -> chain.a(ADContext.getInstance().getiAppModulePlug().initAdRequest(chain)));
        return httpClientBuilder.a();
    }

    @Override
    public o<BaseResult<String>> adStatistics(int materialId, int ways) {
        long current = System.currentTimeMillis();
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. The output
        // is the calendar day in the local zone, zero padded.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd")
                .format(current);

        return adReportService.adStatistics("AD_REPORT_TOKEN_PLACEHOLDER", dateTime, materialId, ways);
    }
}
