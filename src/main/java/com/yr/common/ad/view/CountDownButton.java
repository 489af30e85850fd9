/*
 * Custom view drawn entirely in onDraw from two values set by updateTime: elapsed milliseconds and
 * total milliseconds. Each update stores them and invalidates the view. The next draw sweeps a
 * clockwise arc starting at twelve o'clock and prints the whole seconds remaining in the center.
 */
package com.yr.common.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形倒计时：圆环表示已播放的比例，中间是剩余秒数。
 */
public class CountDownButton extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private int current;
    private int duration;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    /**
     * @param current  已播放的毫秒数
     * @param duration 总时长毫秒数，0 表示未知
     */
    public void updateTime(int current, int duration) {
        this.current = current;
        this.duration = duration;
        // invalidate schedules a redraw, so repeated calls within one frame produce only one draw
        // with the latest values.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the ring by half the stroke width, so the stroke is not clipped at the view's
        // edges.
        float half = ringPaint.getStrokeWidth() / 2;
        ringRect.set(half, half, getWidth() - half, getHeight() - half);
        // Elapsed time is capped at duration, so the ring never passes a full circle. For example,
        // 7500 of 15000 ms sweeps 180 degrees, and a duration of 0 draws no arc.
        float sweep = duration > 0 ? 360f * Math.min(current, duration) / duration : 0;
        canvas.drawArc(ringRect, -90, sweep, false, ringPaint);
        // Integer division floors the seconds: 15000 total with 7200 elapsed leaves 7800 ms, shown
        // as 7. Elapsed time past the duration clamps to 0.
        int remain = duration > 0 ? Math.max(duration - current, 0) / 1000 : 0;
        // Shifting the baseline by half of ascent plus descent centers the text's glyph box
        // vertically in the view.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(remain), getWidth() / 2f, baseline, textPaint);
    }
}
