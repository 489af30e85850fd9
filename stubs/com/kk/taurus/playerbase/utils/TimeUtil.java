// Stand-in for the kk taurus playerbase video library (com.kk.taurus.playerbase), which no package
// registry serves. Only the members the app calls; the video view plays nothing.
package com.kk.taurus.playerbase.utils;

import java.util.Locale;

public final class TimeUtil {
    public static final String TIME_FORMAT_01 = "%02d:%02d";
    public static final String TIME_FORMAT_02 = "%02d:%02d:%02d";

    private TimeUtil() {
    }

    /**
     * The format that fits a duration: with hours from one hour up.
     */
    public static String getFormat(long maxTimeMs) {
        return maxTimeMs / 1000 / 3600 > 0 ? TIME_FORMAT_02 : TIME_FORMAT_01;
    }

    /**
     * Formats milliseconds with a format from getFormat; negative times show as zero.
     */
    public static String getTime(String format, long time) {
        long totalSeconds = Math.max(time, 0) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        if (TIME_FORMAT_02.equals(format)) {
            return String.format(Locale.US, format, hours, minutes, seconds);
        }
        return String.format(Locale.US, format, hours * 60 + minutes, seconds);
    }
}
