/*
 * Page lifecycle callbacks; ADStrategy implements them to pass resume, pause and destroy on to its
 * current ad.
 */
package com.yr.common.ad;

/**
 * 广告跟随页面生命周期。
 */
public interface IADLifecycleListener {

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestory();
}
