/*
 * Splits a remaining duration into days and an HH:MM:SS clock and sets the text through two string
 * resources; the day count is added only when at least one whole day remains.
 */
package com.yr.cdread.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.yr.cdread.R;

import java.util.Locale;

/**
 * 限免倒计时: 显示剩余时间, 例如 "限免剩余 1天 02:03:04" 或 "限免剩余 02:03:04"。
 */
public class LimitCountDownView extends AppCompatTextView {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public LimitCountDownView(Context context) {
        super(context);
    }

    public LimitCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param millisUntilFinished 剩余毫秒数, 负数按 0 显示
     */
    public void updateTime(long millisUntilFinished) {
        long left = Math.max(0L, millisUntilFinished);
        long days = left / DAY;
        // Each field takes the remainder of the next larger unit: 93,784,000 ms gives 1 day, 2 h,
        // 3 min and 4 s.
        long hours = left % DAY / HOUR;
        long minutes = left % HOUR / MINUTE;
        long seconds = left % MINUTE / SECOND;
        // Locale.US keeps the digits ASCII in any device locale; hours never exceed 23 because
        // whole days are taken out first.
        String clock = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        String time = days > 0
                ? getContext().getString(R.string.widgets_count_down_days, days, clock)
                : clock;
        setText(getContext().getString(R.string.widgets_limit_count_down, time));
    }
}
