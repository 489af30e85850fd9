/*
 * Stand-in for the Jasmine SDK's logger (the SDK is not served): writes to android.util.Log.
 */
package com.jasmine.ultra.reborn.utils;

import android.util.Log;

public final class LogUtils2 {
    private static final String TAG = "Jasmine";

    private LogUtils2() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d3(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e2(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e3(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
