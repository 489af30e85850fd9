/*
 * Maps a UserInfo to a boxed Boolean that is true when UserInfo.Companion reports the user as VIP
 * or as ordinary VIP. The second check runs only when isVip is false.
 */
package com.yr.cdread.activity.book;

import com.yr.cdread.bean.UserInfo;
import com.yr.corelib.util.Functions;

import org.jetbrains.annotations.Nullable;

final class VipOrOrdinaryVipMapper<T, R> implements Functions.Function {
    public static final VipOrOrdinaryVipMapper instance = new VipOrOrdinaryVipMapper();

    VipOrOrdinaryVipMapper() {
    }

    public final boolean isVipOrOrdinaryVip(@Nullable UserInfo userInfo) {
        return UserInfo.Companion.isVip(userInfo) || UserInfo.Companion.isOrdinaryVip(userInfo);
    }

    /**
     * Casts the argument, so anything other than a UserInfo or null throws ClassCastException.
     */
    @Override
    public Object apply(Object o) {
        return isVipOrOrdinaryVip((UserInfo) o);
    }
}
