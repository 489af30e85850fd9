/*
 * Decides whether a time string is today or tomorrow, shows elapsed time in Chinese, and offers
 * regex extraction and chapter paragraph layout. isToday and isTomorrow both parse through
 * parseMillis, which accepts epoch seconds, epoch millis or three date patterns. dayOffset then
 * compares calendar days in the default time zone. formatElapsedTime uses the system date format
 * only after init; otherwise it falls back to yyyy-MM-dd.
 */
package com.yr.cdread.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间判断与显示，以及章节文字的小处理。
 */
public class TimeUtils {
    /**
     * Lengths of a minute, hour and day in milliseconds.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Application context, so keeping it in a static field does not hold an Activity alive.
     */
    private static Context appContext;

    /**
     * 记下应用上下文，较早的时间按系统设置的日期格式显示。
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 时间是否在今天。time 可以是秒或毫秒时间戳，也可以是 yyyy-MM-dd[ HH:mm[:ss]]；解析不了时为 false。
     */
    public static boolean isToday(String time) {
        return dayOffset(time) == 0;
    }

    /**
     * 时间是否在明天，格式同 {@link #isToday(String)}。
     */
    public static boolean isTomorrow(String time) {
        return dayOffset(time) == 1;
    }

    /**
     * 把过去的时长显示成“刚刚”“5分钟前”“3小时前”“2天前”；30 天及以上显示日期。
     */
    public static String formatElapsedTime(long elapsedMillis) {
        // Integer division: 90,000 ms gives 1分钟前 and 7,200,000 ms gives 2小时前. Negative values also
        // give 刚刚.
        if (elapsedMillis < MINUTE) {
            return "刚刚";
        } else if (elapsedMillis < HOUR) {
            return elapsedMillis / MINUTE + "分钟前";
        } else if (elapsedMillis < DAY) {
            return elapsedMillis / HOUR + "小时前";
        } else if (elapsedMillis < 30 * DAY) {
            return elapsedMillis / DAY + "天前";
        }
        // For 30 days or more, the actual date is rebuilt as now minus the elapsed time.
        Date date = new Date(System.currentTimeMillis() - elapsedMillis);
        java.text.DateFormat format = appContext != null ? DateFormat.getDateFormat(appContext)
                : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }

    /**
     * 正则在文字中的第一处匹配：有分组时取第一个分组，否则取整个匹配；没有匹配时为 null。
     */
    public static String findByRegex(String content, String regex) {
        if (content == null || TextUtils.isEmpty(regex)) {
            return null;
        }
        // A malformed regex makes Pattern.compile throw PatternSyntaxException, which is not
        // caught here.
        Matcher matcher = Pattern.compile(regex).matcher(content);
        if (!matcher.find()) {
            return null;
        }
        // Example: regex id=(\d+) on "id=42" gives "42".
        return matcher.groupCount() > 0 ? matcher.group(1) : matcher.group();
    }

    /**
     * 把章节正文排成阅读用的文字：统一换行为 \n，去掉空行和每段首尾的空白（含全角空格），
     * 每段以两个全角空格开头、以 \n 结尾。
     */
    public static String toRefContent(String content) {
        if (content == null) {
            return null;
        }
        // CRLF is replaced first and a lone CR after it, so "\r\n" becomes one newline rather than
        // two.
        String[] lines = content.replace("\r\n", "\n").replace('\r', '\n').split("\n");
        // The capacity allows for the two prefix characters added to each line.
        StringBuilder sb = new StringBuilder(content.length() + lines.length * 2);
        for (String line : lines) {
            String paragraph = trim(line);
            if (!paragraph.isEmpty()) {
                sb.append("\u3000\u3000").append(paragraph).append('\n');
            }
        }
        return sb.toString();
    }

    private static String trim(String text) {
        int start = 0;
        int end = text.length();
        while (start < end && isBlank(text.charAt(start))) {
            start++;
        }
        while (end > start && isBlank(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

    private static boolean isBlank(char c) {
        // isSpaceChar adds no-break spaces such as U+00A0, which isWhitespace leaves out.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * time 所在的日期比今天晚几天；解析不了时为 Integer.MIN_VALUE。
     */
    private static int dayOffset(String time) {
        Long millis = parseMillis(time);
        if (millis == null) {
            return Integer.MIN_VALUE;
        }
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        // In the same year the result is the plain day-of-year difference, so yesterday is -1.
        if (target.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return target.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
        }
        // Across a year change only "tomorrow" is found. If today is the last day of the year and
        // the target is the first day of the next, the result is 1. Every other cross-year date
        // gets MIN_VALUE, which is neither 0 nor 1.
        today.add(Calendar.DAY_OF_YEAR, 1);
        boolean tomorrow = target.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && target.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
        return tomorrow ? 1 : Integer.MIN_VALUE;
    }

    private static Long parseMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        String text = time.trim();
        // isDigitsOnly rejects a minus sign. Digit strings too long for a long overflow and are
        // caught below.
        if (TextUtils.isDigitsOnly(text)) {
            try {
                // Example: 1700000000 is below the threshold and is multiplied by 1000, while
                // 1700000000000 is kept as is.
                long value = Long.parseLong(text);
                // 10 位左右是秒，13 位左右是毫秒
                return value < 100000000000L ? value * 1000 : value;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        // Patterns run longest first, so the time part is not lost to the shorter date-only
        // pattern.
        for (String pattern : DATE_PATTERNS) {
            try {
                // A new formatter on each try, since SimpleDateFormat is not thread-safe.
                // Non-lenient parsing rejects impossible fields, such as month 13.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(text).getTime();
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
