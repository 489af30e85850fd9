/*
 * Lets the first child be dragged past the top or bottom by shifting its translationY instead of
 * scrolling, then animates it back on release. dispatchTouchEvent sees each event before
 * NestedScrollView and consumes moves itself while the child is displaced. When the child returns
 * to zero, it feeds the parent a synthetic ACTION_DOWN so normal scrolling resumes from the
 * finger's position.
 */
package com.yr.cdread.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.widget.NestedScrollView;

/**
 * 可越界回弹的 NestedScrollView: 滚到顶部或底部后继续拖动, 内容按阻尼跟手移动, 松手后弹回。
 */
public class OverNestedScrollView extends NestedScrollView {

    /**
     * 越界时手指移动距离与内容移动距离之比
     */
    private static final float DAMPING = 0.4f;
    /**
     * 最大越界距离占自身高度的比例
     */
    private static final float MAX_OVER_RATIO = 0.25f;
    private static final long REBOUND_DURATION = 300L;

    /**
     * Y of the previous event, so each move applies only its own delta.
     */
    private float lastY;
    /**
     * True while this view is consuming moves for an over-drag, so the return to rest is handled
     * once.
     */
    private boolean overDragging;
    private ValueAnimator reboundAnimator;

    public OverNestedScrollView(Context context) {
        super(context);
    }

    public OverNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null || !isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                overDragging = false;
                // A new touch stops the rebound and keeps the child's current translation as the
                // starting point.
                if (reboundAnimator != null && reboundAnimator.isRunning()) {
                    reboundAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                float dy = y - lastY;
                lastY = y;
                float translation = child.getTranslationY();
                // An over-drag starts only at translation zero, when moving toward an edge the
                // content cannot scroll past; once the child is displaced, every move continues
                // it.
                boolean pullDown = translation > 0 || (translation == 0 && dy > 0 && !canScrollVertically(-1));
                boolean pullUp = translation < 0 || (translation == 0 && dy < 0 && !canScrollVertically(1));
                if (pullDown || pullUp) {
                    // With DAMPING 0.4, a 50 px finger move shifts the content 20 px.
                    float next = translation + dy * DAMPING;
                    // 往回拖时不越过原位
                    if ((pullDown && next < 0) || (pullUp && next > 0)) {
                        next = 0;
                    }
                    float max = getHeight() * MAX_OVER_RATIO;
                    // Clamped to a quarter of the view height: a 1000 px view lets the child move
                    // at most 250 px either way.
                    next = Math.max(-max, Math.min(max, next));
                    child.setTranslationY(next);
                    if (next != 0) {
                        overDragging = true;
                        // Returning without calling super hides the move from NestedScrollView, so
                        // it does not scroll at the same time.
                        return true;
                    }
                    if (overDragging) {
                        // 回到原位: 让 NestedScrollView 从当前位置重新开始跟手
                        overDragging = false;
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                overDragging = false;
                if (child.getTranslationY() != 0) {
                    // The event still goes to super afterwards, so NestedScrollView finishes its
                    // own gesture.
                    rebound(child);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void rebound(View child) {
        reboundAnimator = ValueAnimator.ofFloat(child.getTranslationY(), 0f);
        reboundAnimator.setDuration(REBOUND_DURATION);
        reboundAnimator.setInterpolator(new DecelerateInterpolator());
        reboundAnimator.addUpdateListener(animation -> child.setTranslationY((float) animation.getAnimatedValue()));
        reboundAnimator.start();
    }
}
