/*
 * A RecyclerView that draws a thin rounded thumb at its right edge while the content is taller
 * than the view, and lets a press on that thumb drag the list. draw places the thumb from the
 * current scroll fraction. A DOWN on the thumb is intercepted and sets dragging; from then on
 * onTouchEvent maps each MOVE's y back to an adapter position until UP or CANCEL clears the flag.
 * The dragging flag is shared: drawing uses it to pick the darker colour, and touch handling uses
 * it to take over events.
 */
package com.yr.cdread.widget.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 带快速滚动滑块的 RecyclerView: 内容可滚动时右侧显示滑块, 按住滑块拖动可直接跳到对应位置。
 */
public class FastScrollRecyclerView extends RecyclerView {

    private static final int THUMB_WIDTH_DP = 4;
    private static final int THUMB_HEIGHT_DP = 48;
    /**
     * 右侧可按住滑块的宽度 (dp)
     */
    private static final int TOUCH_WIDTH_DP = 24;
    private static final int THUMB_COLOR = Color.parseColor("#66000000");
    private static final int THUMB_DRAGGING_COLOR = Color.parseColor("#AA000000");

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF thumbRect = new RectF();
    private final float density;
    private boolean dragging;

    public FastScrollRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        thumbPaint.setColor(THUMB_COLOR);
    }

    private boolean canFastScroll() {
        // Returns false when the content fits, so no thumb is drawn or grabbed.
        return computeVerticalScrollRange() > computeVerticalScrollExtent() && getHeight() > 0;
    }

    private float thumbHeight() {
        // Capped at the view height so the thumb still fits in a very short view.
        return Math.min(THUMB_HEIGHT_DP * density, getHeight());
    }

    /**
     * 按当前滚动比例算出滑块位置。
     */
    private void updateThumbRect() {
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        // Example: range 2000 px and offset 500 give a fraction of 0.25, so the thumb top sits a
        // quarter of the way down the track (the padded height minus the thumb height). The clamp
        // keeps an out-of-range offset from pushing it past the track.
        float fraction = range <= 0 ? 0f : Math.min(1f, Math.max(0f, computeVerticalScrollOffset() / (float) range));
        float height = thumbHeight();
        float top = getPaddingTop() + fraction * (getHeight() - getPaddingTop() - getPaddingBottom() - height);
        float right = getWidth() - getPaddingRight();
        thumbRect.set(right - THUMB_WIDTH_DP * density, top, right, top + height);
    }

    @Override
    public void draw(Canvas c) {
        // Drawn after super.draw so the thumb sits above the items and decorations.
        super.draw(c);
        if (!canFastScroll()) {
            return;
        }
        updateThumbRect();
        thumbPaint.setColor(dragging ? THUMB_DRAGGING_COLOR : THUMB_COLOR);
        float corner = THUMB_WIDTH_DP * density / 2;
        c.drawRoundRect(thumbRect, corner, corner, thumbPaint);
    }

    private boolean isOnThumb(MotionEvent e) {
        if (!canFastScroll()) {
            return false;
        }
        updateThumbRect();
        // The rect is recomputed first because scrolling may have moved it since the last draw.
        // Only the left edge of the touch strip is tested, so any x from that line rightward
        // counts, a wider area than the 4 dp thumb.
        return e.getX() >= getWidth() - getPaddingRight() - TOUCH_WIDTH_DP * density
                && e.getY() >= thumbRect.top && e.getY() <= thumbRect.bottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && isOnThumb(e)) {
            // Returning true on DOWN routes the rest of this gesture to onTouchEvent. stopScroll
            // halts any fling so it does not fight the drag.
            dragging = true;
            stopScroll();
            invalidate();
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!dragging) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Each move jumps straight to a position; nothing scrolls by the finger's delta.
                scrollToFraction(e.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 把手指所在高度换算成条目位置并跳过去。
     */
    private void scrollToFraction(float y) {
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        float height = thumbHeight();
        float track = getHeight() - getPaddingTop() - getPaddingBottom() - height;
        // The finger is matched to the thumb's centre, hence the half-height shift. Example:
        // height 1000, no padding and a 96 px thumb give a 904 px track; y 500 gives (500 - 48) /
        // 904 = 0.5, which is position 50 of 100 items.
        float fraction = track <= 0 ? 0f : (y - getPaddingTop() - height / 2) / track;
        fraction = Math.min(1f, Math.max(0f, fraction));
        // At the bottom the fraction is 1, giving the item count (100 of 100), which the min
        // lowers to the last index, 99.
        int position = Math.min(adapter.getItemCount() - 1, (int) (fraction * adapter.getItemCount()));
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        invalidate();
    }
}
