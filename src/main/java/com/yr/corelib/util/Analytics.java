/*
 * Forwards custom analytics events to the Umeng MobclickAgent, either with one label or with a
 * string map. logPayError packs its three arguments into a map and reports them under the fixed
 * event id "wx_pay_error".
 */
package com.yr.corelib.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计事件使用
 */
public class Analytics {

    public static void logEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void logEventWithMap(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void logPayError(Context context, String className, String type, String extra) {
        // A new map is built on each call, and null arguments are put as null values.
        Map<String, String> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("class_name", className);
        objectObjectHashMap.put("type", type);
        objectObjectHashMap.put("extra", extra);
        logEventWithMap(context, "wx_pay_error", objectObjectHashMap);
    }
}
