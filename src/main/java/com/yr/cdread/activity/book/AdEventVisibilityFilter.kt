/*
 * Tests whether an ad entry may be shown, from its source list, the user's super-VIP status, a
 * fixed flag and an event's adState.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.bean.CommonADConfig.ADInfo
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.bean.event.TempNoAdEvent
import com.yr.corelib.util.Functions
import com.yr.corelib.util.Lists

class AdEventVisibilityFilter(private val needShowAd: Boolean, private val event: TempNoAdEvent,
                              private val user: UserInfo?) : Functions.Predicate<ADInfo> {

    override fun test(adInfo: ADInfo): Boolean {

        // Any adState of 2 hides the ad.
        return Lists.nonEmpty(adInfo.sourceList) && !UserInfo.isSuperVip(user) && needShowAd && event.adState != 2

    }

}
