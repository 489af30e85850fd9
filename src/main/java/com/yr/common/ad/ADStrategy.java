/*
 * Base for ad loading strategies. It also passes page lifecycle and playback to whichever ADFacade
 * a subclass last stored with setCurrentADFacade. Each forwarding call does nothing while no
 * facade is stored, and onStart and onStop are empty here.
 */
package com.yr.common.ad;

import android.app.Activity;

import com.yr.common.ad.facade.ADFacade;

import java.lang.ref.WeakReference;

/**
 * 决定 ADPresenter 中先加载哪个广告、失败后如何补量。ADPresenter.showAD 先后调用两个
 * startLoadAD，子类实现其中之一。生命周期与播放转给当前的广告。
 */
public abstract class ADStrategy implements IADLifecycleListener {

    private ADFacade currentADFacade;

    public abstract void startLoadAD(WeakReference<Activity> activityRef, ADPresenter presenter);

    /**
     * Empty by default, so a subclass need only implement the WeakReference overload.
     */
    public void startLoadAD(Activity activity, ADPresenter presenter) {
    }

    protected void setCurrentADFacade(ADFacade currentADFacade) {
        this.currentADFacade = currentADFacade;
    }

    /**
     * 页面还在且没有结束时为 true。
     */
    protected boolean checkActivityReference(WeakReference<Activity> activityRef) {
        // A null reference, a collected Activity and a finishing one all count as gone, so a
        // subclass can stop loading.
        if (activityRef == null) {
            return false;
        }
        Activity activity = activityRef.get();
        return activity != null && !activity.isFinishing();
    }

    public void playAD(Activity activity) {
        // Skips playback when no ad has been stored or no page is given.
        if (currentADFacade != null && activity != null) {
            currentADFacade.playAD(activity);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
        if (currentADFacade != null) {
            currentADFacade.onResume();
        }
    }

    @Override
    public void onPause() {
        if (currentADFacade != null) {
            currentADFacade.onPause();
        }
    }

    @Override
    public void onDestory() {
        if (currentADFacade != null) {
            currentADFacade.onDestory();
        }
    }
}
