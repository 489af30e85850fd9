/*
 * Moves the page's DispatchNestedScrollView up and down with translationY inside a
 * CoordinatorLayout. Upward pre-scrolls collapse it toward scrollLimit, and unconsumed downward
 * scrolls pull it down; past baseOffset the raw pull is eased so the view stretches at most to
 * maxOffset. Each handler first turns the shown translation back into a raw distance with
 * dampenTranslation, changes that distance, and writes it back through easeTranslation, so the two
 * must stay exact inverses. onStartNestedScroll installs a TouchListener that clears STATE_GESTURE
 * on finger up, and only after that does onStopNestedScroll settle the view at baseOffset or
 * midOffset. Pulling the view to lowOffset opens the member center, at most once per gesture.
 */
package com.yr.cdread.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.coder.mario.android.utils.ScreenUtil;
import com.yr.cdread.R;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.widget.DispatchNestedScrollView;

/**
 * 我的页面下的 DispatchNestedScrollView 的 Behavior
 *
 */
public class MyFragmentScrollLayoutBehavior extends CoordinatorLayout.Behavior<DispatchNestedScrollView> {
    /**
     * Stays null when the no-arg constructor is used until initOffsets fills it in from the
     * parent; notifyStateChanged needs it.
     */
    private Context context;
    private int baseOffset;     //正常的状态
    private int midOffset;
    private int lowOffset;      //触发跳转会员中心状态
    private int maxOffset;      //可滑动到的最大值
    /**
     * Added to midOffset, lowOffset and maxOffset: 20dp when inflated from XML, 0 with the no-arg
     * constructor.
     */
    private final int snapThreshold;
    /**
     * Bit set of STATE_GESTURE (finger still down) and STATE_SWITCH (member center already opened
     * this gesture).
     */
    private int state;
    /**
     * Smallest raw translation an upward scroll may reach, clamped to the range 0..baseOffset.
     */
    private int scrollLimit;
    /**
     * Shown distance from baseOffset to maxOffset; the eased stretch zone ends here.
     */
    private int expandDistance;
    /**
     * Raw pull distance beyond baseOffset that maps onto the whole of expandDistance.
     */
    private int scrollRange;
    private ValueAnimator animator;

    /**
     * Used when the behavior is set in code: no context yet and a zero snapThreshold.
     */
    public MyFragmentScrollLayoutBehavior() {
        snapThreshold = 0;
        state = STATE_NONE;
    }

    /**
     * 初始化各种 translationY 值
     */
    private void initOffsets(CoordinatorLayout parent, DispatchNestedScrollView scrollView) {
        // Covers the no-arg constructor, which never sets context.
        if (context == null) {
            context = parent.getContext();
        }
        View header = parent.findViewById(R.id.toolbar_layout);
        // Measured sizes are read here, so this must run after layout; onStartNestedScroll only
        // calls it once a touch scroll has begun.
        int rawHeight = header.getMeasuredHeight() - header.getPaddingBottom() - scrollView.getPaddingTop();
        float scale = ScreenUtil.getScreenWidth(context) / 1125.0f;

        // Example with a 1125px-wide screen (scale 1), rawHeight 600 and snapThreshold 0: base
        // 130, mid 492, low 539, max 544. Because 470 > 108 > 61 > 56, the order base < mid < low
        // < max holds for any positive scale.
        baseOffset = (int) (rawHeight - 470.0f * scale);
        midOffset = (int) (rawHeight - 108.0f * scale) + snapThreshold;
        lowOffset = (int) (rawHeight - 61 * scale) + snapThreshold;

        // With a 1920px parent and base 130, the result is (1920 - 130) / 0.98 = 1826 after
        // truncation.
        scrollRange = (int) ((parent.getMeasuredHeight() - baseOffset) / 0.98f);
        // Parent height minus scroll view height, clamped so it never passes baseOffset and never
        // goes negative.
        scrollLimit = parent.getMeasuredHeight() - scrollView.getMeasuredHeight();
        scrollLimit = Math.max(0, Math.min(baseOffset, scrollLimit));
        maxOffset = (int) (rawHeight - 56.0f * scale) + snapThreshold;
        expandDistance = maxOffset - baseOffset;
    }

    /**
     * Accepts every nested scroll. Setup runs only when no touch listener is installed, which
     * means the previous gesture has already been settled in onStopNestedScroll.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull DispatchNestedScrollView child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Removing the update listeners before cancel keeps a running settle animation from
        // writing translationY again.
        if (child.getOnDispatchTouchListener() == null) {
            if (animator != null) {
                animator.removeAllUpdateListeners();
                animator.cancel(); //取消正在进行的回弹动画
            }
            child.setOnDispatchTouchListener(new TouchListener());
            initOffsets(coordinatorLayout, child);
            // Clears STATE_SWITCH so the member center can open again in this gesture; the finger
            // is taken to be down.
            state = STATE_NONE | STATE_GESTURE;
        }
        return true;
    }

    /**
     * Inflated from XML, which is the only path that gives snapThreshold its 20dp.
     */
    public MyFragmentScrollLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        snapThreshold = ScreenUtil.dp2px(context, 20.0f);
    }

    /**
     * Handles only upward scrolls (dy > 0) and consumes from them before the scroll view scrolls
     * its own content.
     */
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull DispatchNestedScrollView child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy <= 0) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
            return;
        }

        // Work is done in raw distance; below baseOffset the conversion returns the value
        // unchanged.
        float translationY = dampenTranslation(child.getTranslationY());
        /**
         * 触摸上滑时，最多收回到 scrollLimit
         */
        if (ViewCompat.TYPE_TOUCH == type && translationY > scrollLimit) {
            // Takes all of dy unless that would pass scrollLimit. For example, raw 200,
            // scrollLimit 50 and dy 180 consume ceil(150) = 150 and stop at 50, and the other 30
            // goes to the content.
            consumed[1] = dy;
            float target2 = translationY - dy;
            if (scrollLimit >= target2) {
                consumed[1] = (int) Math.ceil(translationY - scrollLimit);
            }
            target2 = Math.max(scrollLimit, target2);
            child.setTranslationY(easeTranslation(target2));
        }

        /**
         * Fling 向上惯性滑动
         */
        if (ViewCompat.TYPE_NON_TOUCH == type && translationY < baseOffset && translationY > scrollLimit) {
            // A fling collapses only between scrollLimit and baseOffset; a stretched view above
            // baseOffset is left for settleScroll to bring back.
            consumed[1] = dy;
            float target2 = translationY - dy;
            if (scrollLimit >= target2) {
                consumed[1] = (int) Math.ceil(translationY - scrollLimit);
            }
            target2 = Math.max(scrollLimit, target2);
            target2 = easeTranslation(target2);
            child.setTranslationY(target2);
        }
    }

    /**
     * Opens the member center with the context; called once per gesture through the STATE_SWITCH
     * guard.
     */
    private void notifyStateChanged() {
        Navigator.openMemberCenter(context);
    }

    /**
     * 将缓动后的 translationY 还原为原始位移
     */
    private float dampenTranslation(float translationY) {
        // Inverse of easeTranslation. The value under the square root is (1 - input)², so the root
        // times 10⁻⁴ gives back 1 - input. Example: with base 130, expandDistance 414 and
        // scrollRange 1826, a shown 440.5 gives inputRatio 0.25, root 0.5, and raw 0.5 × 1826 +
        // 130 = 1043.
        if (translationY >= baseOffset) {
            //进行缓动值的转换，这个是反过来的缓动函数
            float inputRatio = 1 - (translationY - baseOffset) * 1.0f / expandDistance;
            float ratio = 1 - (float) (Math.abs(Math.sqrt(100000000.0f * inputRatio)) / 10000);
            //得到转化ratio之后的translationY
            translationY = scrollRange * ratio + baseOffset;
        }
        return translationY;
    }

    /**
     * Handles downward leftovers (dyUnconsumed < 0) that the scroll view could not use because its
     * content is already at the top.
     */
    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull DispatchNestedScrollView child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        //只响应下滑事件
        if (dyUnconsumed >= 0) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
            return;
        }

        float translationY = dampenTranslation(child.getTranslationY());

        // A touch drag can pull raw distance up to baseOffset + scrollRange, which eases to
        // exactly maxOffset.
        if (ViewCompat.TYPE_TOUCH == type && translationY < baseOffset + scrollRange && translationY >= 0) {
            translationY = Math.min(translationY - dyUnconsumed, baseOffset + scrollRange);
            child.setTranslationY(easeTranslation(translationY));
        }

        // A fling may only move the view back up to baseOffset and never into the stretched zone.
        if (ViewCompat.TYPE_NON_TOUCH == type) {
            if (translationY < baseOffset && translationY >= 0) {
                child.setTranslationY(easeTranslation(Math.min(translationY - dyUnconsumed, baseOffset)));
            }
        }

        /**
         * 进行状态的转换
         */
        if (STATE_SWITCH != (state & STATE_SWITCH)) {
            //处在拖动状态
            if (STATE_GESTURE == (state & STATE_GESTURE)) {
                // Compares the shown translation, not the raw distance, with lowOffset. The switch
                // fires whether or not the finger is still down, and STATE_SWITCH keeps it from
                // firing twice.
                if (child.getTranslationY() >= lowOffset) {
                    state = state | STATE_SWITCH;
                    notifyStateChanged();
                }
            } else {
                if (child.getTranslationY() >= lowOffset) {
                    state = state | STATE_SWITCH;
                    notifyStateChanged();
                }
            }
        }
    }

    /**
     * Settles only after TouchListener has seen up or cancel. A stop while the finger is still
     * down, such as between a touch scroll and a fling, leaves the translation and the listener in
     * place.
     */
    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull DispatchNestedScrollView child, @NonNull View target, int type) {
        if (STATE_GESTURE != (state & STATE_GESTURE)) {
            //复位
            settleScroll(coordinatorLayout, child);
            // Dropping the listener lets the next onStartNestedScroll recompute offsets and reset
            // state.
            child.setOnDispatchTouchListener(null);
        }
    }

    /**
     * Consumes the fling, so the scroll view does not fling its content, while the view is
     * stretched past baseOffset or its bottom sits above the parent's bottom.
     */
    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull DispatchNestedScrollView child,
                                    @NonNull View target, float velocityX, float velocityY) {
        return child.getTranslationY() > baseOffset || child.getTranslationY() + child.getMeasuredHeight() < coordinatorLayout.getMeasuredHeight();
    }

    /**
     * Ease-out map from raw to shown distance above baseOffset: 1 - (1 - input)². With scrollRange
     * 1826 and expandDistance 414, a raw pull of 913 (input 0.5) shows as 130 + 414 × 0.75 =
     * 440.5.
     */
    private float easeTranslation(float translationY) {
        if (translationY >= baseOffset) {
            // The min caps input at 1, so the shown value never goes above maxOffset.
            float input = Math.min((float) scrollRange, translationY - baseOffset) * 1.0f / scrollRange;
            float ratio = 1 - (1 - input) * (1 - input);
            return baseOffset + expandDistance * ratio;
        } else {
            return translationY;
        }
    }

    /**
     * Three bands, judged on the truncated translation. At lowOffset or above it returns to
     * midOffset; between midOffset and lowOffset it also returns to midOffset; between baseOffset
     * and midOffset it returns to baseOffset. At or below baseOffset nothing moves.
     */
    private void settleScroll(CoordinatorLayout parent, DispatchNestedScrollView child) {
        int childTranslationY = (int) child.getTranslationY();
        if (childTranslationY >= lowOffset) {
            // Within 20px the view jumps into place, and dependent views are told directly because
            // no animator update will do it.
            if (20 > childTranslationY - midOffset) {
                child.setTranslationY(midOffset);
                parent.dispatchDependentViewsChanged(child);
            } else {
                getAnimator().addUpdateListener(new ScrollUpdateListener(parent, child));
                getAnimator().setInterpolator(new DecelerateInterpolator());
                getAnimator().setIntValues(childTranslationY, midOffset);
                // Integer division: at 544 with low 539 and max 544 this gives 20 × 5 / 5 = 20ms.
                long duration = 20 * (childTranslationY - lowOffset) / (maxOffset - lowOffset);
                getAnimator().setDuration(duration);
                getAnimator().start();
            }
        } else if (childTranslationY > midOffset) {
            if (20 > childTranslationY - midOffset) {
                child.setTranslationY(midOffset);
                parent.dispatchDependentViewsChanged(child);
            } else {
                getAnimator().addUpdateListener(new ScrollUpdateListener(parent, child));
                getAnimator().setInterpolator(new DecelerateInterpolator());
                getAnimator().setIntValues(childTranslationY, midOffset);
                // Integer division: at 530 with mid 492 and low 539 this gives 60 × 38 / 47 =
                // 48ms.
                long duration = 60 * (childTranslationY - midOffset) / (lowOffset - midOffset);
                getAnimator().setDuration(duration);
                getAnimator().start();
            }
        } else if (childTranslationY > baseOffset) {
            if (20 > childTranslationY - baseOffset) {
                child.setTranslationY(baseOffset);
                parent.dispatchDependentViewsChanged(child);
            } else {
                getAnimator().addUpdateListener(new ScrollUpdateListener(parent, child));
                getAnimator().setInterpolator(new DecelerateInterpolator());
                getAnimator().setIntValues(childTranslationY, baseOffset);
                // Float math: at 311 with base 130 and mid 492 this gives 200 × 181 / 362 = 100ms.
                long duration = (long) (200.0f * (childTranslationY - baseOffset) / (midOffset - baseOffset));
                getAnimator().setDuration(duration);
                getAnimator().start();
            }
        }
    }

    /**
     * Applies each animated value and calls dispatchDependentViewsChanged, so behaviors that
     * depend on the scroll view, such as the title and top layouts, keep up during the settle.
     */
    private class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private CoordinatorLayout layout;
        private DispatchNestedScrollView scrollView;

        ScrollUpdateListener(CoordinatorLayout layout, DispatchNestedScrollView scrollView) {
            this.layout = layout;
            this.scrollView = scrollView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (Integer) animation.getAnimatedValue();
            scrollView.setTranslationY(value);
            layout.dispatchDependentViewsChanged(scrollView);
        }
    }

    /**
     * Creates the animator lazily and then reuses it; onStartNestedScroll cancels this shared
     * instance.
     */
    private ValueAnimator getAnimator() {
        if (animator == null) {
            animator = new ValueAnimator();
        }
        return animator;
    }

    /**
     * STATE_GESTURE and STATE_SWITCH are separate bits, so each can be tested and kept on its own.
     */
    private static final int STATE_NONE = 0x0;
    private static final int STATE_GESTURE = 0x10;
    private static final int STATE_SWITCH = 0x1;

    /**
     * Installed on the scroll view at gesture start so the behavior learns when the finger is
     * lifted, which nested scroll callbacks do not report.
     */
    private class TouchListener implements DispatchNestedScrollView.OnDispatchTouchListener {

        TouchListener() {
        }

        @Override
        public void onDispatchTouch(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Clears STATE_GESTURE but keeps STATE_SWITCH, so the following
                    // onStopNestedScroll settles the view without opening the member center again.
                    state = state & STATE_SWITCH;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_POINTER_UP:
                default:
                    break;
            }
        }
    }

}
