/*
 * Maps a UserInfo to a boxed Boolean from UserInfo.Companion.isVip alone; null is passed straight
 * to that check.
 */
package com.yr.cdread.activity.book;

import com.yr.cdread.bean.UserInfo;
import com.yr.corelib.util.Functions;

import org.jetbrains.annotations.Nullable;

final class VipUserChecker<T, R> implements Functions.Function {
    public static final VipUserChecker instance = new VipUserChecker();

    VipUserChecker() {
    }

    public final boolean isVip(@Nullable UserInfo userInfo) {
        return UserInfo.Companion.isVip(userInfo);
    }

    @Override
    public Object apply(Object o) {
        return isVip((UserInfo) o);
    }
}
