/*
 * Maps a UserInfo to a boxed Boolean using UserInfo.Companion.isVip only, with null handed to that
 * check unchanged.
 */
package com.yr.cdread.activity.book;

import com.yr.cdread.bean.UserInfo;
import com.yr.corelib.util.Functions;

import org.jetbrains.annotations.Nullable;

final class VipUserMapper<T, R> implements Functions.Function {
    public static final VipUserMapper instance = new VipUserMapper();

    VipUserMapper() {
    }

    public final boolean isVip(@Nullable UserInfo userInfo) {
        return UserInfo.Companion.isVip(userInfo);
    }

    @Override
    public Object apply(Object o) {
        return isVip((UserInfo) o);
    }
}
