/*
 * Fetches ad data for a numeric pid and shows it in an ImageView, either rotating through all
 * sources on a timer or showing one source picked at random. loadAD requests the data on an IO
 * thread and handles it on the main thread. There it displays the first image with Glide, counts
 * the show in StatisticManager and, in rotation mode, posts the first delayed message to a
 * main-looper Handler. Each handled message shows the next image, counts its show and posts the
 * following one. The cycle runs until closeAD removes pending messages or a message arrives while
 * the view is not shown.
 */
package com.yr.common.ad.facade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.bean.YRADResult;
import com.yr.common.ad.callback.IQCADClickListener;
import com.yr.common.ad.model.YRADModel;
import com.yr.common.ad.statistic.StatisticManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * <p>普通流量AD</p>
 */
public class YRNormalADFacade extends ADFacade {

    private ImageView ivAD;
    private Handler handler;
    /**
     * Message code taken from the class hash and shared by all instances; each instance has its
     * own Handler, so closeAD only removes this instance's messages.
     */
    private static final int MSG_WHAT = YRNormalADFacade.class.hashCode();
    private YRADModel model;
    private ViewGroup yrLayout;
    private IQCADClickListener clickListener;

    public YRNormalADFacade(String aid,
                            String pid,
                            int type,
                            int weight,
                            int order,
                            @NonNull ViewGroup yrLayout,
                            @NonNull ImageView iv,
                            @Nullable IQCADClickListener clickListener) {
        super(aid, pid, type, weight);
        this.model = new YRADModel();
        this.ivAD = iv;
        this.clickListener = clickListener;
        this.yrLayout = yrLayout;
        setOrder(order);
        // rotates through the ad images while the view is shown; arg1 is the next index, arg2 the interval in seconds
        handler = new Handler(Looper.getMainLooper(), msg -> {
            // A message arriving while the ImageView is not shown is left unhandled and not posted
            // again, which ends the rotation until loadAD starts it anew.
            if (msg.what == MSG_WHAT && ivAD.isShown()) {
                try {
                    List<YRADResult.ADSource> ADSources = (List<YRADResult.ADSource>) msg.obj;
                    YRADResult.ADSource source = ADSources.get(msg.arg1);
                    Glide.with(ivAD.getContext())
                            .load(source.getAdImg())
                            .apply(new RequestOptions()
                                    .dontAnimate())
                            .into(ivAD);
                    StatisticManager.getInstance().addShow((int) source.getAdID());
                    // The index wraps to 0 after the last source, and the interval and list are
                    // carried forward; with three sources and an interval of 5, images show as 0,
                    // 1, 2, 0 with 5000 ms between each.
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_WHAT, msg.arg1 + 1 < ADSources.size() ? msg.arg1 + 1 : 0, msg.arg2, msg.obj), msg.arg2 * 1000);
                } catch (Exception e) {

                }
                return true;
            }
            return false;
        });
    }

    @Override
    public void closeAD() {
        // Only stops the rotation; the displayed image, the click listener and any request in
        // flight are left as they are.
        handler.removeMessages(MSG_WHAT);
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadAD(Activity activity, ADListener listener) {
        try {
            // getPid must parse as an int; a NumberFormatException is caught below and reported as
            // no ad.
            model.getYRAD(Integer.parseInt(getPid()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result != null) {
                            // Status 0 is the only success; another status becomes an error with
                            // the server's message, while a null result, null data or an empty
                            // list counts as no ad.
                            if (result.getStatus() == 0) {
                                if (result.getData() != null) {
                                    YRADResult.YRADInfo info = result.getData();
                                    List<YRADResult.ADSource> sourceList = info.getAdSourceList();
                                    if (sourceList != null && !sourceList.isEmpty()) {
                                        StatisticManager.getInstance().addAdInfo(info);
                                        YRADResult.ADSource source;
                                        // Rotation needs show type 1, a positive show time and at
                                        // least two sources. The first source is shown now and the
                                        // message for index 1 is posted after the show time, so 3
                                        // seconds gives 3000 ms. Otherwise the list is shuffled in
                                        // place and its new first element is shown, so a
                                        // single-source list always shows that source.
                                        if (info.getShowType() == 1 && info.getImageShowTime() > 0 && sourceList.size() > 1) {
                                            source = sourceList.get(0);
                                            handler.sendMessageDelayed(handler.obtainMessage(MSG_WHAT, 1, info.getImageShowTime(), sourceList), info.getImageShowTime() * 1000);
                                        } else {
                                            Collections.shuffle(sourceList);
                                            source = sourceList.get(0);
                                        }
                                        Glide.with(activity)
                                                .load(source.getAdImg())
                                                .apply(new RequestOptions()
                                                        .dontAnimate())
                                                .into(ivAD);
                                        // Without an IQCADClickListener, a click is reported to
                                        // the listener as onADClosed; when one is given, a click
                                        // triggers nothing here.
                                        ivAD.setOnClickListener(v -> {
                                            if (clickListener == null) listener.onADClosed(this);
                                        });
                                        // Counts the show of the image displayed now; images shown
                                        // later by the rotation are counted in the handler.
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
                        // A failed request is wrapped and reported through onADError.
                        listener.onADError(this, new RuntimeException(throwable));
                    });
        } catch (NumberFormatException e) {
            listener.onNoAD(this, new IllegalArgumentException("id is not valid"));
        }
    }
}
