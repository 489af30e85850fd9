/*
 * Shows a single in-house image ad inside a host layout. The static block registers one creator
 * with the factory for several positions, and that creator builds the facade around the container
 * found in the builder's root view. loadAD fetches the ad config for the pid on an IO thread and
 * validates it on the main thread. It then preloads the image with Glide, and only once the image
 * is ready does it put an ImageAdView into the layout and report the load. closeAD hides the
 * layout only after such a successful load.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.umeng.analytics.MobclickAgent;
import com.yr.common.ad.ADContext;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;
import com.yr.common.ad.R;
import com.yr.common.ad.bean.QcADResult;
import com.yr.common.ad.callback.IQCADClickListener;
import com.yr.common.ad.exception.ADErrorException;
import com.yr.common.ad.exception.SDKNoADException;
import com.yr.common.ad.view.ImageAdView;
import com.yr.corelib.util.ViewOptional;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 自有图片广告
 */
public class QCImageADFacade extends ADFacade {

    /**
     * Receives the raw ad data both when the ad is shown and when it is clicked, alongside the
     * generic ADListener.
     */
    private IQCADClickListener QCADClickListener;
    private ViewGroup adLayout;
    /**
     * Set to true only after the image view is attached, so closeAD hides the layout only for an
     * ad that was actually shown.
     */
    private boolean isLoaded = false;

    static {
        // Looks up a ViewGroup under the builder's root view by the two ids and falls back to the
        // root view itself, so the ad always has a container even when the layout has no dedicated
        // slot.
        ADFacadeFactory.Creator creator = builder -> {
            ADFacade adFacade = new QCImageADFacade((ViewGroup) ViewOptional.find(builder.rootView, ViewGroup.class, R.id.layout_qc, R.id.vg_common_ad).orElse(builder.rootView), builder.pid, builder.QCADClickListener, builder.type, builder.radius, builder.weight, builder.order);
            adFacade.setAdPosition(ADPosition.getPosition(builder.position));
            return adFacade;
        };
        // The static block runs when the class is initialized, so these registrations exist only
        // once the class has been loaded; the same creator serves all six positions.
        ADFacadeFactory.register(ADType.QC.type, ADPosition.SPLASH.getPosition(), creator);
        ADFacadeFactory.register(ADType.QC.type, ADPosition.OPEN_SCREEN_HANG.getPosition(), creator);
        ADFacadeFactory.register(ADType.QC.type, ADPosition.MAIN_EXIT.getPosition(), creator);
        ADFacadeFactory.register(ADType.QC.type, ADPosition.READER_EXIT.getPosition(), creator);
        ADFacadeFactory.register(ADType.QC.type, ADPosition.BOOK_DETAIL.getPosition(), creator);
        ADFacadeFactory.register(ADType.QC.type, ADPosition.READER_BOTTOM_FLOAT.getPosition(), creator);
    }


    public QCImageADFacade(@NonNull ViewGroup adLayout,
                           String pid,
                           IQCADClickListener QCADClickListener,
                           int type,
                           int radius,
                           int weight,
                           int order) {
        this.adLayout = adLayout;
        setPid(pid);
        setType(type);
        this.QCADClickListener = QCADClickListener;
        this.radius = radius;
        setWeight(weight);
        setOrder(order);
    }

    @Override
    public synchronized void closeAD() {
        // Guarded so that a close before a load, or after a failed one, leaves the layout's
        // visibility untouched.
        if (isLoaded) {
            adLayout.setVisibility(View.GONE);
            isLoaded = false;
        }
    }

    @Override
    public void loadAD(Activity activity, ADListener listener) {
        // Reset first so that closeAD does not hide the layout while a new load is in flight.
        isLoaded = false;
        try {
            // Without the app plug no config can be fetched, and the method returns without
            // calling any listener method.
            if (ADContext.getInstance().getiAppModulePlug() == null) {
                return;
            }

            // The request runs on an IO thread and results arrive on the main thread, which onNext
            // needs because it builds and attaches views.
            ADContext.getInstance().getiAppModulePlug().getQcConfigInfo(getPid()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<QcADResult>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(QcADResult qcADResult) {
                            // Any missing piece is reported through onNoAD rather than onADError:
                            // a null result or data, a failed checkParams, absent material or an
                            // empty image URL.
                            if (qcADResult == null || qcADResult.data == null || !qcADResult.checkParams() || qcADResult.data.getNextShowMaterialInfo() == null || TextUtils.isEmpty(qcADResult.data.getNextShowMaterialInfo().getImage())) {
                                listener.onNoAD(QCImageADFacade.this, new SDKNoADException("自有广告数据为空"));
                                return;
                            }

                              // The view is created here but added to the layout only inside
                              // onResourceReady, after the image has loaded.
                              final ImageAdView imageAdView = new ImageAdView(adLayout.getContext());
                            imageAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                            // Glide.with throws for a destroyed activity, so that case is reported
                            // as an error before the request is built.
                            if (activity.isDestroyed()) {
                                listener.onADError(QCImageADFacade.this, new ADErrorException("avtivity is destroyed " + qcADResult.data.getNextShowMaterialInfo().getImage()));
                                return;
                            }

                              RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(qcADResult.data.getNextShowMaterialInfo().getImage());

                              // Both callbacks return false, so Glide carries on with its normal
                              // handling after the listener runs.
                              requestBuilder.listener(new RequestListener<Drawable>() {
                                  @Override
                                  public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                      listener.onADError(QCImageADFacade.this, new ADErrorException("url 解析异常" + qcADResult.data.getNextShowMaterialInfo().getImage()));
                                      return false;
                                  }

                                  @Override
                                  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                      imageAdView.setContent(qcADResult.data.getNextShowMaterialInfo().getImage());
                                      imageAdView.setRadiusDp(radius);
                                      // A click first forwards the ad data to the click listener,
                                      // then tells the ADListener.
                                      imageAdView.setOnClickListener(v -> {
                                          QCADClickListener.clicked(qcADResult.data);
                                          listener.onADClick(QCImageADFacade.this);
                                      });
                                      // Clearing old children first keeps exactly one ad view in
                                      // the container across repeated loads.
                                      adLayout.removeAllViews();
                                      adLayout.setVisibility(View.VISIBLE);
                                      adLayout.addView(imageAdView);
                                      listener.onADLoaded(QCImageADFacade.this);
                                      QCADClickListener.onADLoaded(qcADResult.data);
                                      // Set last, after both listeners have been told, so that
                                      // from now on closeAD will hide the layout.
                                      isLoaded = true;
                                      return false;
                                  }
                              });
                              // preload fetches the image without a display target, so the
                              // listener above is the only place where the ad gets attached.
                              requestBuilder.preload();

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // Errors from the config request are reported to analytics and also
                            // passed to the listener as a load error.
                            MobclickAgent.reportError(ADContext.getInstance().getApplication(), e);
                            listener.onADError(QCImageADFacade.this, e);

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while building the request chain; failures
            // after subscribing arrive through onError instead.
            listener.onADError(this, e);

        }

    }



}
