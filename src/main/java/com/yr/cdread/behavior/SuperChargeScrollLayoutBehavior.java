/*
 * Moves a ViewPager vertically through vertical nested scrolls, keeping its translationY between
 * minTranslationY and maxTranslationY. Both limits are recomputed in onStartNestedScroll from the
 * status bar, fixed dp values and the height of the buffer view. Upward scrolls are consumed in
 * onNestedPreScroll until the pager reaches minTranslationY. Downward leftovers in onNestedScroll
 * move it down to maxTranslationY. Once the gesture has moved beyond touch slop, parents are asked
 * not to intercept touches until onStopNestedScroll releases them.
 */
package com.yr.cdread.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.coder.mario.android.utils.ScreenUtil;
import com.yr.cdread.R;

/**
 * ViewPager 随嵌套滑动平移的 Behavior
 *
 */
public class SuperChargeScrollLayoutBehavior extends CoordinatorLayout.Behavior<ViewPager> {
    private Context context;
    /**
     * Lowest point, as buffer height plus 42dp. minTranslationY, the highest point, is status bar
     * height plus 90dp.
     */
    private int maxTranslationY; //scrollDistance + clearance
    private int minTranslationY;
    /**
     * Starts at 1 for each gesture and flips sign on every pre-scroll that consumes all of dy.
     */
    private int scrollDirection = 1; //表示滑动方向
    /**
     * Sum of |dy| over the current gesture, compared with the touch slop.
     */
    private int totalScrollDistance;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, ViewPager child, View dependency) {
        // Returns the base result, so the pager declares no layout dependency of its own.
        adjustLayout(parent, child);
        return super.layoutDependsOn(parent, child, dependency);
    }

    public SuperChargeScrollLayoutBehavior() {
    }

    public SuperChargeScrollLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 不处理水平方向的滑动
     */
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ViewPager child,
                                       @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Rejects only a purely horizontal axis; vertical or mixed axes are accepted.
        if (ViewCompat.SCROLL_AXIS_HORIZONTAL == nestedScrollAxes) {
            return false;
        }
        View buffer = coordinatorLayout.findViewById(R.id.rl_buffer_community_detail);
        int clearance = buffer.getMeasuredHeight();
        int scrollDistance = ScreenUtil.dp2px(context, 42.0f);
        minTranslationY = ScreenUtil.getStatusBarHeight(context) + ScreenUtil.dp2px(context, 90.0f);
        maxTranslationY = clearance + scrollDistance;
        // Reset so each gesture measures slop and direction from zero.
        totalScrollDistance = 0;
        scrollDirection = 1;
        return true;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ViewPager child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Counts upward and downward movement, and the count is never reset before the gesture
        // ends.
        totalScrollDistance += Math.abs(dy);
        int viewTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (totalScrollDistance > viewTouchSlop) {
            // Once the gesture is beyond slop, ancestors of the pager stop intercepting so they
            // cannot take the vertical drag.
            child.requestDisallowInterceptTouchEvent(true);
        }

        if (dy <= 0) {
            return;
        }

        int childTranslationY = (int) child.getTranslationY();
        // Already at or above the top limit, so the whole dy goes to the scrolling child.
        if (minTranslationY >= childTranslationY) {
            return;
        }

        /**
         * 向上滑动时最多平移到 minTranslationY
         */
        if (minTranslationY < childTranslationY - dy) {
            // Example: translation 400, min 300 and dy 150 would reach 250, so the else branch
            // consumes 100, stops at 300 and leaves 50 to the child.
            consumed[1] = dy;
            child.setTranslationY(childTranslationY - consumed[1]);
            adjustLayout(coordinatorLayout, child);
        } else {
            consumed[1] = childTranslationY - minTranslationY;
            child.setTranslationY(childTranslationY - consumed[1]);
            adjustLayout(coordinatorLayout, child);
        }

        if (consumed[1] == dy) {
            //产生了完整的滑动距离
            scrollDirection *= -1;
        }
    }

    /**
     * Acts only on leftover downward movement, so the pager drops only after the inner content has
     * reached its top.
     */
    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ViewPager child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        //向下滑动
        if (dyUnconsumed >= 0) {
            return;
        }

        int childTranslationY = (int) child.getTranslationY();
        if (maxTranslationY <= childTranslationY) {
            return;
        }

        // Example: translation 300, max 350 and dyUnconsumed -80 give 380, which is clamped to
        // 350.
        int target2 = childTranslationY - dyUnconsumed;
        if (maxTranslationY > target2) {
            child.setTranslationY(target2);
            adjustLayout(coordinatorLayout, child);
        } else {
            child.setTranslationY(maxTranslationY);
            adjustLayout(coordinatorLayout, child);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ViewPager child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // Lets ancestors intercept again once the nested scroll ends.
        child.requestDisallowInterceptTouchEvent(false);
    }

    private void adjustLayout(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ViewPager viewPager) {
    }
}
