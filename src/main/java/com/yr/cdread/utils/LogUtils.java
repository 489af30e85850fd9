/*
 * Wraps android.util.Log, taking levels as Log priority numbers (2 verbose, 3 debug, 4 info, 5
 * warn, 6 error). Output depends on the static printLogging flag, which stays false until
 * initLogging reads the boolean preference "sp_key_is_print_logging", so initLogging must run
 * before any messages are expected. Untagged messages use the fixed tag YR_QY and are dropped
 * entirely while the flag is off; tagged ones go through logWithTag.
 */
package com.yr.cdread.utils;

import android.util.Log;

import com.yr.cdread.AppContext;

public class LogUtils {
    private static boolean printLogging;
    private static final String QY_TAG = "YR_QY";

    public static void logDebug(String message) {
        logWithLevel(message, 3);
    }

    public static void logError(String message) {
        logWithLevel(message, 6);
    }

    public static void logInfo(String message) {
        logWithLevel(message, 4);
    }

    public static void logVerbose(String message) {
        logWithLevel(message, 2);
    }

    public static void logDebug(String tag, String message) {
        logWithTag(tag, message, 3);
    }

    public static void logError(String tag, String message) {
        logWithTag(tag, message, 6);
    }

    public static void logInfo(String tag, String message) {
        logWithTag(tag, message, 4);
    }

    public static void logVerbose(String tag, String message) {
        logWithTag(tag, message, 2);
    }

    /**
     * Prints the stack trace whatever the printLogging flag says.
     */
    public static void logException(Exception e) {
        e.printStackTrace();
    }

    private static void logWithLevel(String message, int level) {
        if(printLogging) {
            // Levels outside 2 to 6 fall into default and are logged as debug; for example, level
            // 7 becomes Log.d.
            switch(level) {
                default:
                    Log.d(QY_TAG, message);
                    break;
                case 3:
                    Log.d(QY_TAG, message);
                    break;
                case 4:
                    Log.i(QY_TAG, message);
                    break;
                case 5:
                    Log.w(QY_TAG, message);
                    break;
                case 6:
                    Log.e(QY_TAG, message);
                    break;
                case 2:
                    Log.v(QY_TAG, message);
            }
        }

    }

    // Warnings and errors are logged even when logging is switched off
    private static void logWithTag(String tag, String message, int level) {
        if(!printLogging) {
            if(level == 5) {
                Log.w(tag, message);
            } else if(level == 6) {
                Log.e(tag, message);
            }

        } else {
            // With logging on, the same level mapping as in logWithLevel applies, but with the
            // caller's tag.
            switch(level) {
                default:
                    Log.d(tag, message);
                    break;
                case 3:
                    Log.d(tag, message);
                    break;
                case 4:
                    Log.i(tag, message);
                    break;
                case 5:
                    Log.w(tag, message);
                    break;
                case 6:
                    Log.e(tag, message);
                    break;
                case 2:
                    Log.v(tag, message);
            }
        }
    }

    /**
     * Reads the flag once, so a later change to the preference takes effect only when this is
     * called again.
     */
    public static void initLogging() {
        printLogging = AppContext.Companion.getBooleanPref("sp_key_is_print_logging", false);
    }
}
