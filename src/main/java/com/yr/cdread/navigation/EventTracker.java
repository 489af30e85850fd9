/*
 * Sends analytics events to MobclickAgent after logging each key and value under the "ym_event"
 * tag. An event is sent only when the key is non-empty. A non-empty value takes precedence over
 * the map, and the map is used only if it has entries.
 */
package com.yr.cdread.navigation;

import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.utils.LogUtils;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * 事件跟踪器
 */
public final class EventTracker {
    public static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static /* synthetic */ void trackEvent$default(
            EventTracker eventTracker, String key, String value,
            Map map, int mask, Object obj) {
        // Each set bit in mask nulls one argument: 1 the key, 2 the value, 4 the map; e.g. mask 6
        // keeps only the key. obj is ignored.
        if ((mask & 1) != 0) {
            key = null;
        }
        if ((mask & 2) != 0) {
            value = null;
        }
        if ((mask & 4) != 0) {
            map = null;
        }
        eventTracker.trackEvent(key, value, map);
    }

    public final void trackEvent(@Nullable String key, @Nullable String value, @Nullable Map<String, String> map) {
        LogUtils.logInfo("ym_event", "key=" + key + " value=" + value);
        if (((key != null) && (key.length() > 0)) && ((value != null) && (value.length() > 0))) {
            MobclickAgent.onEvent(AppContext.getInstance(), key, value);
        } else if (((key != null) && (key.length() > 0)) && ((map != null) && (!map.isEmpty()))) {
            MobclickAgent.onEvent(AppContext.getInstance(), key, map);
        } else if ((key != null) && (key.length() > 0)) {
            MobclickAgent.onEvent(AppContext.getInstance(), key);
        }
    }
}
