/*
 * Fetches ad data for a numeric pid from YRADModel on an IO thread. On the main thread it shows
 * the first ad source's image in the supplied ImageView with Glide and records the ad info and one
 * show in StatisticManager. The ADListener gets a loaded ad, a no-ad report for missing data, or
 * an error for a non-zero status or a failed request. closeAD only disposes the pending request
 * and leaves the image in place.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.bean.QcADResult;
import com.yr.common.ad.bean.YRADResult;
import com.yr.common.ad.model.YRADModel;
import com.yr.common.ad.statistic.StatisticManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class YRMallFlowADFacade extends ADFacade {

    private ImageView ivAD;
    private YRADModel model;
    /**
     * Subscription of the latest request, kept so closeAD can stop its callbacks.
     */
    private Disposable disposable;

    public YRMallFlowADFacade(String aid, String pid, int type, int weight, ImageView imageView, QcADResult adResult) {
        super(aid, pid, type, weight);
        this.model = new YRADModel();
        this.ivAD = imageView;
    }

    @Override
    public void closeAD() {
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    @Override
    public void loadAD(Activity activity, ADListener listener) {
        try {
            // getPid must parse as an int; a non-numeric pid is caught below and reported as no ad
            // rather than as an error.
            disposable = model.getYRAD(Integer.parseInt(getPid()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result != null) {
                            // Status 0 is the only success code; any other status becomes an error
                            // carrying the server's message, while a null result, null data or an
                            // empty source list counts as no ad.
                            if (result.getStatus() == 0) {
                                if (result.getData() != null) {
                                    YRADResult.YRADInfo info = result.getData();
                                    List<YRADResult.ADSource> sourceList = info.getAdSourceList();
                                    if (sourceList != null && !sourceList.isEmpty()) {
                                        StatisticManager.getInstance().addAdInfo(info);
                                        // Only the first source is shown; the whole info is
                                        // registered before the show of that source's id, cast to
                                        // int, is counted.
                                        YRADResult.ADSource source = sourceList.get(0);
                                        Glide.with(activity)
                                                .load(source.getAdImg())
                                                .apply(new RequestOptions()
                                                        .dontAnimate())
                                                .into(ivAD);
                                        ivAD.setOnClickListener(v -> {
                                        });
                                        StatisticManager.getInstance().addShow((int) source.getAdID());
                                        listener.onADLoaded(this);
                                    } else {
                                        listener.onNoAD(this, new RuntimeException("ad source is empty"));
                                    }
                                } else {
                                    listener.onNoAD(this, new RuntimeException("data is null"));
                                }
                            } else {
                                listener.onADError(this, new RuntimeException(result.getMsg()));
                            }
                        } else {
                            listener.onNoAD(this, new RuntimeException("result is null"));
                        }
                    }, throwable -> {
                        // A failed request, such as a network error, is wrapped and reported
                        // through onADError.
                        listener.onADError(this, new RuntimeException(throwable));
                    });
        } catch (NumberFormatException e) {
            listener.onNoAD(this, new IllegalArgumentException("id is not valid"));
        }
    }
}
