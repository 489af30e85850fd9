/*
 * Tests whether an ad entry may be shown while no TimerManager timer is running.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.bean.CommonADConfig.ADInfo
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.navigation.TimerManager
import com.yr.corelib.util.Functions
import com.yr.corelib.util.Lists

class AdVisibilityFilter(private val needShowAd: Boolean, private val user: UserInfo?) : Functions.Predicate<ADInfo> {

    override fun test(adInfo: ADInfo): Boolean {

        // The checks short-circuit left to right, so the timer is queried only when the other
        // three pass.
        return Lists.nonEmpty(adInfo.sourceList) && !UserInfo.isSuperVip(user) && needShowAd && !TimerManager.getInstance().isRunning()

    }

}
