/*
 * Shows a self-run ad as a right-picture, left-text view at the reader chapter-end position. A
 * static block registers a creator under the QC type and that position; the creator picks the
 * container and builds the facade. `loadAD` fetches the ad config on an io thread and handles the
 * result on the main thread. It preloads the material image with Glide, and only when the image is
 * ready does it build a `RightPicLeftTextAdView`, swap it into the container and report
 * `onADLoaded`. `closeAD` hides the container only while the `isLoaded` flag, set at the end of a
 * successful load, is true.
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
import com.yr.common.ad.view.RightPicLeftTextAdView;
import com.yr.corelib.util.ViewOptional;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 右图左文信息流广告
 */
public class QcRightPicLeftTextAdFacade extends ADFacade {

    static {
        // The creator runs for each facade the factory builds, while the registration below
        // happens once when this class is initialized.
        final ADFacadeFactory.Creator creator = builder -> {
            ADFacade adFacade;
            // Uses the `layout_qc` child when present; otherwise the whole root view becomes the
            // container, and a successful load then clears all of its children.
            ViewGroup adLayout = (ViewGroup) ViewOptional.find(builder.rootView, ViewGroup.class,
                    R.id.layout_qc).orElse(builder.rootView);
            adFacade = new QcRightPicLeftTextAdFacade(adLayout, builder.pid,
                    builder.QCADClickListener, builder.type, builder.weight, builder.order);
            // The position comes from the builder, not from the key this creator is registered
            // under.
            adFacade.setAdPosition(ADPosition.getPosition(builder.position));
            return adFacade;
        };
        ADFacadeFactory.register(ADType.QC.type, ADPosition.READER_CHAPTER_END.getPosition(), creator);
    }

    private ViewGroup adLayout;
    /**
     * Cleared at the start of each load and set only after a successful render, so a close during
     * a pending load does nothing.
     */
    private boolean isLoaded = false;
    /**
     * Called without a null check on both the load and click paths, so it must be non-null
     * whenever an ad actually loads.
     */
    private IQCADClickListener QCADClickListener;

    public QcRightPicLeftTextAdFacade(@NonNull ViewGroup adLayout, String pid, IQCADClickListener adClickListener, int type, int weight, int order) {
        this.adLayout = adLayout;
        setPid(pid);
        QCADClickListener = adClickListener;
        setType(type);
        setWeight(weight);
        setOrder(order);
    }

    @Override
    public synchronized void closeAD() {
        if (isLoaded) {
            adLayout.setVisibility(View.GONE);
            isLoaded = false;
        }
    }

    @Override
    public void loadAD(final Activity activity, final ADListener listener) {
        // Resets the flag before the async work starts, so `closeAD` cannot hide a container that
        // holds no finished ad.
        isLoaded = false;
        try {
            // Without the app module plug there is no config source, and it is reported as an ad
            // error.
            if (ADContext.getInstance().getiAppModulePlug() == null) {
                listener.onADError(this, new ADErrorException("app module plug is null"));
                return;
            }
            // Work runs on the io scheduler and results are observed on the main thread, because
            // `onNext` creates and adds views.
            ADContext.getInstance().getiAppModulePlug().getQcConfigInfo(getPid())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<QcADResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(final QcADResult qcADResult) {
                            // Every check must pass: result, data, `checkParams()`, a next
                            // material and a non-empty image URL. For example, an empty image
                            // string falls through to `onNoAD`.
                            if (qcADResult != null && qcADResult.data != null && qcADResult.checkParams()
                                    && qcADResult.data.getNextShowMaterialInfo() != null
                                    && !TextUtils.isEmpty(qcADResult.data.getNextShowMaterialInfo().getImage())) {
                                /**
                                 * 正常获取广告
                                 */
                                if (activity.isDestroyed()) {
                                    // `Glide.with` rejects a destroyed activity, so the failure is
                                    // reported as an ad error instead.
                                    listener.onADError(QcRightPicLeftTextAdFacade.this,
                                            new ADErrorException("avtivity is destroyed " + qcADResult.data.getNextShowMaterialInfo().getImage()));
                                } else {
                                    // Preloading with a listener means nothing is shown until the
                                    // image is known to load.
                                    RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(qcADResult.data.getNextShowMaterialInfo().getImage());
                                    requestBuilder.listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // A failed image load is an ad error, not a no-ad
                                            // case.
                                            listener.onADError(QcRightPicLeftTextAdFacade.this, new ADErrorException("image url error:" + qcADResult.data.getNextShowMaterialInfo().getImage()));
                                            // Returning false leaves Glide's normal failure
                                            // handling in place.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // This local `adLayout` shadows the field; the
                                            // container is reached through
                                            // `QcRightPicLeftTextAdFacade.this.adLayout`.
                                            RightPicLeftTextAdView adLayout = new RightPicLeftTextAdView(QcRightPicLeftTextAdFacade.this.adLayout.getContext());
                                            adLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                            QcADResult.QcAdInfo.MaterialInfoBean materialInfoBean = qcADResult.data.getNextShowMaterialInfo();
                                            // Title, image and app name all come from the same
                                            // material and result data. The image is passed again
                                            // as a URL, not as the loaded drawable.
                                            adLayout.setTitle(materialInfoBean.getTitle())
                                                    .setImageUrl(materialInfoBean.getImage(), 5.0F)
                                                    .setName(qcADResult.data.getAppName())
                                                    .setRootViewOnclick(v -> {
                                                                // A click notifies the generic listener first, then
                                                                // the QC click listener with the raw ad data.
                                                                listener.onADClick(QcRightPicLeftTextAdFacade.this);
                                                                QCADClickListener.clicked(qcADResult.data);
                                                            }
                                                    );

                                            // Steps run in order: clear the old view, make the
                                            // container visible, add the new view, notify both
                                            // listeners, and only then mark the ad loaded.
                                            QcRightPicLeftTextAdFacade.this.adLayout.removeAllViews();
                                            QcRightPicLeftTextAdFacade.this.adLayout.setVisibility(View.VISIBLE);
                                            QcRightPicLeftTextAdFacade.this.adLayout.addView(adLayout);
                                            listener.onADLoaded(QcRightPicLeftTextAdFacade.this);
                                            QCADClickListener.onADLoaded(qcADResult.data);
                                            QcRightPicLeftTextAdFacade.this.isLoaded = true;
                                            return false;
                                        }
                                    });
                                    // Starts the download into Glide's cache without a display
                                    // target; the listener above drives the rest.
                                    requestBuilder.preload();
                                }
                            } else {
                                // Missing or invalid data counts as no ad rather than an error.
                                listener.onNoAD(QcRightPicLeftTextAdFacade.this, new SDKNoADException("自有广告数据为空"));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // Config failures are reported to analytics before the listener is
                            // told.
                            MobclickAgent.reportError(ADContext.getInstance().getApplication(), e);
                            listener.onADError(QcRightPicLeftTextAdFacade.this, e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            // Only catches exceptions thrown while building or subscribing; later failures arrive
            // through `onError` or the Glide listener.
            listener.onADError(this, e);
        }
    }

}
