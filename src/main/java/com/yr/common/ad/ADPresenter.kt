/*
 * Collects ad facades and hands loading, playback and lifecycle callbacks to a swappable
 * ADStrategy. Callers chain addADConfigInfo and setStrategy, then call showAD. showAD resets each
 * facade's status and passes this presenter to the strategy, which can then reach the facades and
 * the listener. closeAD marks every facade and closes it. As a LifecycleObserver, it forwards
 * Android lifecycle events to whichever strategy is current once it is registered with a
 * Lifecycle.
 */
package com.yr.common.ad

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.yr.common.ad.facade.ADFacade
import com.yr.common.ad.facade.ADFacadeFactory
import com.yr.common.ad.strategy.DefaultStrategy
import java.lang.ref.WeakReference
import java.util.Vector

class ADPresenter : LifecycleObserver, IADLifecycleListener {
    val context: Context
    /**
     * Used until setStrategy replaces it; every lifecycle, load and play call goes to the strategy
     * set at the moment of the call.
     */
    private var strategy: ADStrategy = DefaultStrategy()
    var adListener: ADListener = ADListener.ADAdapterListener()
        private set
    /**
     * Vector synchronizes each add, clear and iteration step; duplicates are kept, so passing the
     * same facade twice stores it twice.
     */
    private val adInfoList: Vector<ADFacade> = Vector<ADFacade>()
    /**
     * Returns the same Vector typed as a read-only List, so later adds and clears show through
     * this view.
     */
    val aDInfoList: List<ADFacade>
        get() = adInfoList

    constructor(context: Context) {
        this.context = context
    }

    fun addADConfigInfo(vararg adFacades: ADFacade?): ADPresenter {
        val hashSet = ADFacadeFactory.typeSet()
        for (adFacade in adFacades) {
            // Drops nulls, negative types and types missing from the factory's type set; for
            // example, a facade with type -1 is rejected before the set lookup.
            if (adFacade != null && adFacade.type >= 0 && hashSet.contains(adFacade.type)) {
                adInfoList.add(adFacade)
            }
        }
        return this
    }

    fun addADConfigInfo(adFacades: List<ADFacade>): ADPresenter {
        // An empty list returns early without spreading into the vararg overload.
        if (!adFacades.isEmpty()) {
            addADConfigInfo(*adFacades.toTypedArray())
        }
        return this
    }

    fun clearAD() {
        this.adInfoList.clear()
    }

    fun closeAD() {
        for (aDFacade in adInfoList) {
            if (aDFacade != null) {
                aDFacade.status = 2
                aDFacade.closeAD()
            }
        }
    }

    /**
     * These annotated callbacks fire only after this presenter is added as an observer of a
     * Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestory() {
        strategy.onDestory()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        strategy.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        strategy.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        strategy.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        strategy.onStop()
    }

    fun playAd(activity: Activity?) {
        strategy.playAD(activity)
    }

    fun setADListener(adListener: ADListener) {
        this.adListener = adListener
    }

    fun setStrategy(adStrategy: ADStrategy): ADPresenter {
        this.strategy = adStrategy
        return this
    }

    fun showAD(activity: Activity) {
        for (aDFacade in adInfoList) {
            if (aDFacade != null) {
                aDFacade.status = 0
            }
        }
        // Both overloads are called, first with a weak reference and then with the activity
        // itself; each receives this presenter so the strategy can read aDInfoList and adListener.
        strategy.startLoadAD(WeakReference(activity), this)
        strategy.startLoadAD(activity, this)
    }
}
