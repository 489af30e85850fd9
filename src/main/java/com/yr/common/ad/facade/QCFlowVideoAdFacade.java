/*
 * Fetches the same self-served ad config for a pid and always shows the material as a
 * FlowVideoAdView in the given container. The fetch runs on the io scheduler, and onNext runs on
 * the main thread. There it validates the data, builds and attaches the view, starts playback and
 * notifies both listeners. The video view is kept in a field, so the close, pause, resume and
 * destroy hooks can reach it. The static block builds a creator that finds the container under the
 * builder's root view.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.umeng.analytics.MobclickAgent;
import com.yr.common.ad.ADContext;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.R;
import com.yr.common.ad.bean.QcADResult;
import com.yr.common.ad.callback.IQCADClickListener;
import com.yr.common.ad.exception.SDKNoADException;
import com.yr.common.ad.view.FlowVideoAdView;
import com.yr.corelib.util.ViewOptional;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class QCFlowVideoAdFacade extends ADFacade {

    private ViewGroup adLayout;
    private IQCADClickListener QCADClickListener;
    private FlowVideoAdView videoAdView;

    /**
     * radius is written straight to an inherited field, while the other values go through setters.
     */
    public QCFlowVideoAdFacade(@NonNull ViewGroup adLayout, String pid, IQCADClickListener QCADClickListener, int type, int radius, int weight, int order) {
        this.adLayout = adLayout;
        this.setPid(pid);
        this.QCADClickListener = QCADClickListener;
        this.setType(type);
        this.radius = radius;
        this.setWeight(weight);
        this.setOrder(order);
    }

    @Override
    public synchronized void closeAD() {
        if (videoAdView != null) {
            videoAdView.onDestroy();
            videoAdView = null;
        }
    }

    @Override
    public void loadAD(Activity activity, ADListener adListener) {
        try {

            if (ADContext.getInstance().getiAppModulePlug() == null) return;

            ADContext.getInstance().getiAppModulePlug()
                    .getQcConfigInfo(getPid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<QcADResult>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(QcADResult qcADResult) {
                            // Same check as in the image-and-video facade, so an empty image URL
                            // yields no ad even though only video is shown.
                            if (qcADResult == null || qcADResult.data == null ||
                                    !qcADResult.checkParams() ||
                                    qcADResult.data.getNextShowMaterialInfo() == null
                                    || TextUtils.isEmpty(qcADResult.data.getNextShowMaterialInfo().getImage())) {
                                adListener.onNoAD(QCFlowVideoAdFacade.this, new SDKNoADException("自有广告数据为空"));
                                return;
                            }

                            // The view is created before the destroyed check; if the activity is
                            // gone, it stays in the field but is never attached.
                            videoAdView = new FlowVideoAdView(adLayout.getContext());
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                            videoAdView.setLayoutParams(layoutParams);

                            if (activity.isDestroyed()) return;

                            // true for every position except the four reader and chapter insert
                            // positions.
                            boolean isSingle = getAdPosition() != ADPosition.READER_PAGE_INSERT &&
                                    getAdPosition() != ADPosition.TRANSLATE_MODEL_READER_PAGER_INSERT &&
                                    getAdPosition() != ADPosition.CHAPTER_INSERT && getAdPosition() != ADPosition.TRY_MODE_READER_INSERT;
                            videoAdView.setSingle(isSingle);
                            adLayout.removeAllViews();
                            adLayout.setVisibility(View.VISIBLE);
                            // Here the view is attached before its ad info is set and playback
                            // starts. No player event listeners are added, so only fetch errors
                            // reach onADError.
                            adLayout.addView(videoAdView);
                            videoAdView.setQcShowAdInfo(qcADResult.data);
                            videoAdView.startPlay();
                            // No click listener is set in this facade, so adListener.onADClick is
                            // never called from here.
                            adListener.onADLoaded(QCFlowVideoAdFacade.this);
                            QCADClickListener.onADLoaded(qcADResult.data);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(ADContext.getInstance().getApplication(), e);
                            adListener.onADError(QCFlowVideoAdFacade.this, e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            adListener.onADError(this, e);
        }

    }

    @Override
    public void onPause() {
        if (videoAdView != null)
            videoAdView.onPause();
    }

    @Override
    public void onResume() {
        if (videoAdView != null)
            videoAdView.onResume();
    }

    @Override
    public void onDestory() {
        if (videoAdView != null)
            videoAdView.onDestroy();
    }

    static {
        // Looks up a ViewGroup with id layout_qc or vg_common_ad under rootView, falling back to
        // rootView itself.
        ADFacadeFactory.Creator creator = builder -> {
            ADFacade result = new QCFlowVideoAdFacade((ViewGroup)
                    ViewOptional.find(builder.rootView, ViewGroup.class, R.id.layout_qc, R.id.vg_common_ad).orElse(builder.rootView)
                    , builder.pid, builder.QCADClickListener, builder.type, builder.radius, builder.weight, builder.order);

            result.setAdPosition(ADPosition.getPosition(builder.position));
            return result;
        };
    }
}
