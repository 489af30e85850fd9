/*
 * Extends HorizontalScrollView in two ways. During touch drags, the over-scroll limit is raised to
 * a fixed distance so the content can be pulled past either end. animationScroll drives scrollX
 * between two values with a ValueAnimator.
 */
package com.yr.cdread.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;

/**
 * 可回弹的横向滚动: 拖过两端时可越界一段距离, 松手后弹回; animationScroll 以动画横向滚动。
 */
public class ReboundHScrollView extends HorizontalScrollView {

    /**
     * 拖动时允许的越界距离 (dp)
     */
    private static final int MAX_OVER_SCROLL_DP = 60;
    private static final long SCROLL_DURATION = 800L;

    /**
     * The limit in pixels, rounded from 60 dp: 180 px at density 3.
     */
    private final int maxOverScrollX;
    private ValueAnimator scrollAnimator;

    public ReboundHScrollView(Context context) {
        this(context, null);
    }

    public ReboundHScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.horizontalScrollViewStyle);
    }

    public ReboundHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxOverScrollX = (int) (MAX_OVER_SCROLL_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        // ALWAYS keeps View.overScrollBy from zeroing the limit, even when the content is narrower
        // than the view.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    /**
     * 从 fromX 滚动到 toX (px), 手指按下时中止。
     */
    public void animationScroll(int fromX, int toX) {
        // Any running animation is canceled first, so two animators never drive scrollX at once.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofInt(fromX, toX);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        // Only X is animated; the current scrollY is passed back unchanged.
        scrollAnimator.addUpdateListener(animation -> scrollTo((int) animation.getAnimatedValue(), getScrollY()));
        scrollAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Canceling on ACTION_DOWN lets the finger take over from the animation immediately.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 手指拖动时放开越界距离; 松手后 HorizontalScrollView 自己把越界部分弹回。
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Flings and other non-touch calls keep the limit HorizontalScrollView passed in; only
        // touch deltas get the wider one.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                isTouchEvent ? this.maxOverScrollX : maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
