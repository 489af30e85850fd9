/*
 * Implements pull-to-refresh as a nested scrolling parent. It hosts a header holder above its top
 * edge plus one content child, and shows the header by scrolling to negative Y when the child
 * leaves downward scroll unconsumed. Drag distance is added up undamped in dyHolder, turned into a
 * scroll offset by the current state's dampedDelta, and turned back by resolveOffset. IdleState
 * turns scroll positions into states; when the header rests at its height, loading starts and
 * WorkState takes over. completeLoad animates the header home and restores IdleState. Scrolls made
 * by this class pass through the scrollTo override, which notifies the load, the state and
 * listeners.
 */
package com.coder.mario.nested.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.coder.mario.nested.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class NestedRefreshLayout extends ViewGroup implements NestedScrollingParent, NestedScrollingChild {

    /**
     * Values held in mState. IdleState.onScrollPosition sets RESET at scroll 0, RELEASE_NOTHING
     * while the header is out less than its height, and RELEASE_TO_LOADING at or past that height.
     * IdleState.onSettled sets CURRENT_LOADING, and completeLoad sets LOADING_COMPLETE.
     */
    @IntDef({STATE_CURRENT_RESET, STATE_CURRENT_LOADING, STATE_RELEASE_NOTHING, STATE_LOADING_COMPLETE, STATE_RELEASE_TO_LOADING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public static final int STATE_CURRENT_RESET = 0;
    public static final int STATE_CURRENT_LOADING = 1;
    public static final int STATE_RELEASE_NOTHING = 2;
    public static final int STATE_LOADING_COMPLETE = 3;
    public static final int STATE_RELEASE_TO_LOADING = 4;

    /**
     * The only message DurationHandler sends. It is removed before each post, so at most one
     * delayed hide is pending.
     */
    private static final int MSG_COMPLETED_LOAD = 0x264;

    private OnStartListener mStartListener;
    /**
     * Changed only through setState, which skips repeats, so the state and the RefreshLoad see
     * each transition once.
     */
    private int mState = STATE_CURRENT_RESET;
    /**
     * Largest scroll distance a damped drag can produce. dampedDelta reaches it once the undamped
     * drag hits Range_Max / mResistance. setRefreshLoad replaces it with getMaxRange.
     */
    private int Range_Max = 520;
    /**
     * Delay in milliseconds between completeLoad and the automatic hide, used when the header is
     * still showing.
     */
    private long mDuration = 1600L;
    /**
     * Last action seen by dispatchTouchEvent; UP or CANCEL means no finger is down. It starts as
     * CANCEL, so completeLoad and the delayed hide can act before any touch.
     */
    private int mActionHolder = MotionEvent.ACTION_CANCEL;
    /**
     * Divides Range_Max to give the undamped drag needed for full travel: with the defaults, 520 /
     * 0.08 = 6500.
     */
    private float mResistance = 0.08f;

    private boolean mCanPullToRefresh = true;
    private IdleState mIdleState;
    private RefreshState mRefreshState;
    private WorkState mWorkState;
    private NestedScrollingParentHelper mParentHelper;
    private FrameLayout mHeadLayoutHolder;
    private DurationHandler mDurationHandler;
    private ValueAnimator mBackAnimator;
    private NestedScrollingChildHelper mChildHelper;
    /**
     * Undamped drag so far, zero or negative. It is recomputed with resolveOffset after each
     * linear or animated move, so a new pull continues from where the header is rather than
     * jumping.
     */
    private float dyHolder;
    private RefreshLoad mINestedRefreshLoad;
    private List<OnScrollChangeListener> mScrollChangeListenerSet;

    public NestedRefreshLayout(Context context) {
        super(context);
        init();
    }

    public NestedRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private RefreshState getRefreshState() {
        return mRefreshState;
    }

    private List<OnScrollChangeListener> getScrollChangeListenerSet() {
        if (mScrollChangeListenerSet == null) {
            mScrollChangeListenerSet = new ArrayList<>();
        }
        return mScrollChangeListenerSet;
    }

    private RefreshLoad getINestedRefreshLoad() {
        return mINestedRefreshLoad;
    }

    private int getActionHolder() {
        return mActionHolder;
    }

    private void updateActionHolder(int code) {
        if (code == mActionHolder) {
            return;
        }
        mActionHolder = code;
    }

    /**
     * Lazily builds the one animator that smoothScrollTo reuses. Its update listener drives
     * scrollTo, and its end listener calls onSettled on whatever state is current when it ends.
     */
    private ValueAnimator getBackAnimator() {
        if (mBackAnimator == null) {
            mBackAnimator = new ValueAnimator();
            mBackAnimator.addListener(new BackAnimatorListener());
            mBackAnimator.addUpdateListener(new BackAnimatorUpdateListener());
        }
        return mBackAnimator;
    }

    /**
     * Returns null before the first smoothScrollTo, so dispatchTouchEvent can check for a running
     * animation without creating one.
     */
    private ValueAnimator getBackAnimatorWithoutInit() {
        return mBackAnimator;
    }

    private DurationHandler getDurationHandler() {
        if (mDurationHandler == null) {
            mDurationHandler = new DurationHandler();
        }
        return mDurationHandler;
    }

    private WorkState getWorkState() {
        if (mWorkState == null) {
            mWorkState = new WorkState();
        }
        return mWorkState;
    }

    private IdleState getIdleState() {
        if (mIdleState == null) {
            mIdleState = new IdleState();
        }
        return mIdleState;
    }

    private void smoothScrollTo(int scrollTo) {
        smoothScrollTo(scrollTo, 160L);
    }

    /**
     * Does nothing when already at the target, so no end callback and no onSettled follow in that
     * case. Calling start again restarts the shared animator from the current position.
     */
    private void smoothScrollTo(int scrollTo, long duration) {
        int scrollY = getScrollY();
        if (scrollY == scrollTo) {
            return;
        }
        ValueAnimator animator = getBackAnimator();
        animator.setIntValues(scrollY, scrollTo);
        animator.setDuration(duration);
        animator.start();
    }

    private NestedScrollingParentHelper getParentHelper() {
        if (mParentHelper == null) {
            mParentHelper = new NestedScrollingParentHelper(this);
        }
        return mParentHelper;
    }

    private NestedScrollingChildHelper getChildHelper() {
        if (mChildHelper == null) {
            mChildHelper = new NestedScrollingChildHelper(this);
        }
        return mChildHelper;
    }

    /**
     * The header holder is added first and tagged with coder_mario_id_head, which onLayout and
     * setRefreshLoad use to find it. The layout starts in IdleState.
     */
    private void init() {
        setRefreshState(getIdleState());
        mHeadLayoutHolder = new FrameLayout(getContext());
        mHeadLayoutHolder.setId(R.id.coder_mario_id_head);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mHeadLayoutHolder, lp);
    }

    public boolean canPullToRefresh() {
        return mCanPullToRefresh;
    }

    public void setCanPullToRefresh(boolean canPullToRefresh) {
        mCanPullToRefresh = canPullToRefresh;
    }

    private void setState(@State int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        onStateChanged(state);
    }

    /**
     * The current state hears the change before any switch, so entering loading is reported by
     * IdleState. WorkState then takes over and the start listener fires.
     */
    private void onStateChanged(@State int state) {
        RefreshState refreshState = getRefreshState();
        if (refreshState != null) {
            refreshState.onStateChanged(state);
        }
        if (STATE_CURRENT_LOADING == state) {
            setRefreshState(getWorkState());
            if (mStartListener != null) {
                mStartListener.onStart();
            }

        }
    }

    private int getState() {
        return mState;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    /**
     * Null and duplicate listeners are ignored.
     */
    public void addScrollChangeListener(OnScrollChangeListener listener) {
        if (listener != null && !getScrollChangeListenerSet().contains(listener)) {
            getScrollChangeListenerSet().add(listener);
        }
    }

    public void removeScrollChangeListener(OnScrollChangeListener listener) {
        if (listener != null && getScrollChangeListenerSet().contains(listener)) {
            getScrollChangeListenerSet().remove(listener);
        }
    }

    /**
     * View.scrollBy also lands here, so drags, animator frames and resets all report onward. The
     * RefreshLoad gets the absolute offset, the state gets the signed offset (which drives
     * IdleState's transitions), and listeners get the requested y.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        int scrollY = getScrollY();
        RefreshLoad refreshLoad = getINestedRefreshLoad();
        if (refreshLoad != null) {
            refreshLoad.onScrollChanged(Math.abs(scrollY));
        }
        RefreshState refreshState = getRefreshState();
        if (refreshState != null) {
            refreshState.onScrollPosition(scrollY);
        }

        List<OnScrollChangeListener> scrollChangeListenerSet = getScrollChangeListenerSet();
        if (scrollChangeListenerSet != null && scrollChangeListenerSet.size() >= 0) {
            for (OnScrollChangeListener scrollChange : scrollChangeListenerSet) {
                if (scrollChange == null) {
                    continue;
                }
                scrollChange.onScrolled(y);
            }
        }
    }

    /**
     * Starts only from IdleState, and only when the state is reset or a finger is down; nothing
     * happens without a RefreshLoad. It animates the header to its full height over 240 ms, and
     * the animation end makes IdleState.onSettled enter loading.
     */
    public void startRefresh() {
        RefreshState refreshState = getRefreshState();
        if (refreshState == null || !(refreshState instanceof IdleState)) {
            return;
        }
        int state = getState();
        if (state != STATE_CURRENT_RESET && mActionHolder != MotionEvent.ACTION_DOWN) {
            return;
        }
        RefreshLoad load = getINestedRefreshLoad();
        if (load == null) {
            return;
        }
        smoothScrollTo(0 - load.getHeaderHeight(), 240L);
    }

    /**
     * Acts only while WorkState is current, and WorkState forwards LOADING_COMPLETE to the load.
     * If a finger is down, onStopNestedScroll finishes on release. Otherwise a hidden header
     * resets at once, and a visible one is hidden after mDuration by DurationHandler.
     */
    public void completeLoad() {
        RefreshState refreshState = getRefreshState();
        if (!(refreshState instanceof WorkState)) {
            return;
        }
        setState(STATE_LOADING_COMPLETE);
        int actionHolder = getActionHolder();
        if (MotionEvent.ACTION_UP == actionHolder || MotionEvent.ACTION_CANCEL == actionHolder) {
            if (getScrollY() >= 0) {
                setRefreshState(getIdleState());
                setState(STATE_CURRENT_RESET);
            } else {
                getDurationHandler().postTimeout();
            }
        }
    }

    /**
     * The load's view goes into the header holder with height getHeaderHeight, and Range_Max takes
     * getMaxRange.
     */
    public void setRefreshLoad(RefreshLoad load) {
        mINestedRefreshLoad = load;
        FrameLayout holder = findViewById(R.id.coder_mario_id_head);
        if (load == null || holder == null) {
            return;
        }
        int headerHeight = load.getHeaderHeight();
        LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        holder.addView(load.getView(), lp);
        Range_Max = load.getMaxRange();
    }

    public void setStartListener(OnStartListener startListener) {
        mStartListener = startListener;
    }

    /**
     * Ignores null and the state already current. On a switch, dyHolder is recomputed from the
     * current scroll through the new state's resolveOffset, so damping continues from the present
     * position.
     */
    private void setRefreshState(RefreshState refreshState) {
        if (refreshState == null) {
            return;
        }
        if (refreshState == mRefreshState) {
            return;
        }
        mRefreshState = refreshState;
        dyHolder = refreshState.resolveOffset(getScrollY());
    }

    /**
     * The overloads reach each other through super, so the check runs before the child is counted.
     * Because init adds the header holder first, this allows the holder plus one content child; a
     * third add throws.
     */
    @Override
    public final void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        if (child == null) {
            throw new NullPointerException("the direct child couldn't been null");
        }
        if (getChildCount() > 1) {
            throw new IllegalStateException("NestedRefreshLayout can host only one direct child");
        }
        super.addView(child, index, params);
    }

    @Override
    public final void addView(View child) {
        if (child == null) {
            throw new NullPointerException("the direct child couldn't be null");
        }
        if (getChildCount() > 1) {
            throw new IllegalStateException("NestedRefreshLayout can host only one direct child");
        }
        super.addView(child);
    }

    @Override
    public final void addView(View child, int index) {
        if (child == null) {
            throw new NullPointerException("the direct child couldn't been null");
        }
        if (getChildCount() > 1) {
            throw new IllegalStateException("NestedRefreshLayout can host only one direct child");
        }
        super.addView(child, index);
    }

    @Override
    public final void addView(View child, LayoutParams params) {
        if (child == null) {
            throw new NullPointerException("the direct child couldn't been null");
        }
        if (getChildCount() > 1) {
            throw new IllegalStateException("NestedRefreshLayout can host only one direct child");
        }
        super.addView(child, params);
    }

    @Override
    public final void addView(View child, int width, int height) {
        if (child == null) {
            throw new NullPointerException("the direct child couldn't been null");
        }
        if (getChildCount() > 1) {
            throw new IllegalStateException("NestedRefreshLayout can host only one direct child");
        }
        super.addView(child, width, height);
    }

    /**
     * The header holder is placed just above the top edge, from minus its height to 0, so it shows
     * only when scrollY is negative. Other children start at the top, and all are centred
     * horizontally.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null || View.GONE == child.getVisibility()) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (R.id.coder_mario_id_head == child.getId()) {
                child.layout((getMeasuredWidth() - childWidth) / 2, 0 - childHeight,
                        (getMeasuredWidth() + childWidth) / 2, 0);
            } else {
                child.layout((getMeasuredWidth() - childWidth) / 2, 0,
                        (getMeasuredWidth() + childWidth) / 2, childHeight);
            }

        }
    }

    /**
     * Takes the default size for this view, then measures every child with the same specs; the
     * header holder wraps its content height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A touch-down cancels any back animation so the finger takes over. Cancelling still fires
     * onAnimationEnd, so the current state settles at the interrupted position. Every action is
     * recorded for the release checks elsewhere.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev == null ? -1 : ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ValueAnimator backAnimator = getBackAnimatorWithoutInit();
            if (backAnimator != null && backAnimator.isRunning()) {
                backAnimator.cancel();
            }
        }
        updateActionHolder(action);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return true;
    }

    /**
     * Any new nested scroll cancels the delayed hide queued by completeLoad. Only a purely
     * vertical axes value is accepted, and the current state decides; both states accept.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        DurationHandler durationHandler = getDurationHandler();
        durationHandler.cancelTimeout();
        if (ViewCompat.SCROLL_AXIS_VERTICAL == axes) {
            RefreshState refreshState = getRefreshState();
            return refreshState.canStartScroll(child, target);
        }
        return false;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        getParentHelper().onNestedScrollAccepted(child, target, axes);
    }

    /**
     * Handles upward drags while the header shows. The state consumes as much of dy as brings the
     * scroll back to 0, so the child scrolls only once the header is hidden.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        int scrollY = getScrollY();
        if (dy > 0 && scrollY < 0) {
            RefreshState refreshState = getRefreshState();
            refreshState.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    /**
     * Pulling past the child's top arrives as a negative dyUnconsumed. It is ignored when pulling
     * is disabled, when this layout sits at a positive offset, or when nothing is left unconsumed.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (!canPullToRefresh()) {
            return;
        }
        int scrollY = getScrollY();
        if (scrollY > 0 || Math.abs(dyUnconsumed) == 0) {
            return;
        }
        RefreshState refreshState = getRefreshState();
        refreshState.onNestedScroll(target, dxUnconsumed, dyUnconsumed);
    }

    /**
     * Acts only once the finger is up. A completed load with the header hidden resets straight to
     * IdleState; with the header showing, the state picks where to animate. Without a RefreshLoad
     * the head height passed is Integer.MAX_VALUE, so either state animates back to 0.
     */
    @Override
    public void onStopNestedScroll(@NonNull View child) {
        int actionHolder = getActionHolder();
        if (MotionEvent.ACTION_UP != actionHolder && MotionEvent.ACTION_CANCEL != actionHolder) {
            return;
        }
        int scrollY = getScrollY();
        int state = getState();
        if (scrollY >= 0 && STATE_LOADING_COMPLETE == state) {
            setRefreshState(getIdleState());
            setState(STATE_CURRENT_RESET);
        } else {
            if (scrollY >= 0) {
                return;
            }
            RefreshState refreshState = getRefreshState();
            if (refreshState == null) {
                return;
            }
            RefreshLoad refreshLoad = getINestedRefreshLoad();
            if (refreshLoad == null) {
                refreshState.onNestedStop(child, Integer.MAX_VALUE, scrollY);
            } else {
                refreshState.onNestedStop(child, refreshLoad.getHeaderHeight(), scrollY);
            }

        }

    }

    /**
     * A zero vertical velocity is reported as consumed. Otherwise the fling passes to the child
     * only when the header is hidden and this layout can't scroll in the fling's direction; for
     * example, velocityY -800 gives direction -1.
     */
    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        if (0.0f == velocityY) {
            return true;
        }
        int direction = (int) (velocityY / Math.abs(velocityY));
        if (getScrollY() >= 0 && !canScrollVertically(direction)) {
            return false;
        }
        return true;
    }

    /**
     * Never consumes a fling after the child.
     */
    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }


    /**
     * Called when the state becomes CURRENT_LOADING, right after WorkState is installed.
     */
    public interface OnStartListener {
        void onStart();
    }

    /**
     * Receives the y given to scrollTo, which is signed, unlike the absolute value passed to
     * RefreshLoad.
     */
    public interface OnScrollChangeListener {
        void onScrolled(int scrollTo);
    }

    /**
     * Both helpers go through this layout's scrollTo, so every move a state makes notifies the
     * load, the state and the listeners.
     */
    private abstract class RefreshStateBase implements RefreshState {

        protected void scrollToPosition(int position) {
            NestedRefreshLayout.this.scrollTo(0, position);
        }

        protected void scrollByDelta(int delta) {
            NestedRefreshLayout.this.scrollBy(0, delta);
        }
    }

    private class BackAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int scrollY = (int) animation.getAnimatedValue();
            NestedRefreshLayout.this.scrollTo(0, scrollY);
        }
    }

    /**
     * Runs on a normal end and on cancel. It calls onSettled on the state current at that moment,
     * which may differ from the state that started the animation.
     */
    private class BackAnimatorListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd(Animator animation) {
            getRefreshState().onSettled();
        }

    }

    /**
     * Holds at most one pending hide. When it fires, the header is animated to 0 only if no finger
     * is down, so a drag in progress is left alone.
     */
    private class DurationHandler extends Handler {

        public void postTimeout() {
            removeMessages(MSG_COMPLETED_LOAD);
            sendEmptyMessageDelayed(MSG_COMPLETED_LOAD, mDuration);
        }

        public void cancelTimeout() {
            removeMessages(MSG_COMPLETED_LOAD);
        }

        @Override
        public void handleMessage(Message msg) {
            int actionHolder = getActionHolder();
            if (MotionEvent.ACTION_UP == actionHolder || MotionEvent.ACTION_CANCEL == actionHolder) {
                NestedRefreshLayout.this.smoothScrollTo(0);
            }
        }

    }

    private class IdleState extends RefreshStateBase {

        /**
         * Recomputes dyHolder, then sets RESET at 0, or CURRENT_LOADING when the header rests at
         * exactly its height (for example scrollY -200 with a 200 header). Any other position
         * keeps the state, and nothing changes without a RefreshLoad.
         */
        @Override
        public void onSettled() {
            int scrollY = getScrollY();
            dyHolder = resolveOffset(scrollY);
            RefreshLoad load = getINestedRefreshLoad();
            if (load == null) {
                return;
            }
            int headerHeight = load.getHeaderHeight();
            if (scrollY == 0) {
                setState(STATE_CURRENT_RESET);
            } else if (scrollY <= 0 && headerHeight == Math.abs(scrollY)) {
                setState(STATE_CURRENT_LOADING);
            }
        }

        /**
         * Moves linearly, not damped. With scrollY -120, dy 50 is consumed whole and the scroll
         * goes to -70, while dy 150 consumes only 120 and stops at 0. dyHolder is then recomputed
         * for the new position.
         */
        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            int scrollY = getScrollY();
            if (scrollY + dy >= 0) {
                consumed[1] = 0 - scrollY;
                scrollToPosition(0);
            } else {
                consumed[1] = dy;
                scrollByDelta(consumed[1]);
            }
            dyHolder = resolveOffset(getScrollY());
        }

        /**
         * With a 200 header: 0 gives RESET, -150 gives RELEASE_NOTHING, and -200 or -260 give
         * RELEASE_TO_LOADING. Each change reaches the load through onStateChanged.
         */
        @Override
        public void onScrollPosition(int scrollY) {
            RefreshLoad refreshLoad = getINestedRefreshLoad();
            if (refreshLoad == null) {
                return;
            }
            int headerHeight = refreshLoad.getHeaderHeight();
            if (scrollY == 0) {
                setState(STATE_CURRENT_RESET);
            } else if (scrollY < 0 && headerHeight > Math.abs(scrollY)) {
                setState(STATE_RELEASE_NOTHING);
            } else if (scrollY <= 0 && headerHeight <= Math.abs(scrollY)) {
                setState(STATE_RELEASE_TO_LOADING);
            }
        }

        /**
         * Forwards every state change to the RefreshLoad.
         */
        @Override
        public void onStateChanged(int state) {
            RefreshLoad load = getINestedRefreshLoad();
            if (load != null) {
                load.onRefreshStateChanged(NestedRefreshLayout.this.getState());
            }
        }

        /**
         * scrollY is negative here, so p is -1. At exactly the header height it settles at once.
         * Past it, it animates to -headHeight and settles at the end. Short of it, it animates to
         * 0 and onScrollPosition sets the reset.
         */
        @Override
        public void onNestedStop(View child, int headHeight, int scrollY) {
            int p = scrollY / Math.abs(scrollY);
            if (headHeight == Math.abs(scrollY)) {
                onSettled();
            } else if (headHeight <= Math.abs(scrollY)) {
                smoothScrollTo(p * headHeight);
            } else {
                smoothScrollTo(0);
            }
        }

        @Override
        public boolean canStartScroll(View child, View target) {
            return true;
        }

        /**
         * dy is negative when pulling down. dyHolder is clamped at zero, so pushing up never
         * passes closed. For example, dyHolder 0 plus dy -650 gives -650, which dampedDelta maps
         * to -178.
         */
        @Override
        public void onNestedScroll(View target, int dx, int dy) {
            dyHolder = Math.min(0.0f, dyHolder + dy);
            if (0.0f <= dyHolder) {
                scrollToPosition(0);
                return;
            }
            int delta = dampedDelta(dyHolder);
            scrollToPosition(delta);
        }

        /**
         * Inverse of dampedDelta: it recovers the undamped drag for a scroll offset. With the
         * defaults, -178 gives 1 - (1 - 178/520)^(1/4) ≈ 0.0995, times 6500 ≈ 646, so -646. The
         * round trip loses a little to integer truncation.
         */
        @Override
        public int resolveOffset(float dy) {
            if (0.0f == dy) {
                return 0;
            }
            int p = (int) (Math.abs(dy) / dy);
            float aty = Math.abs(dy);
            float f2 = Range_Max / mResistance;
            float f1 = (float) (1.0f - Math.sqrt(Math.sqrt(1.0f - aty * 1.0f / Range_Max)));
            int offset = (int) (f1 * f2);
            return p * offset;
        }

        /**
         * Eases out the drag: 1 - (1 - |dy|/max)^4, times Range_Max, where max = Range_Max /
         * mResistance. With the defaults, -650 gives 0.3439 × 520 ≈ -178, and any drag of 6500 or
         * more is capped at -520.
         */
        public int dampedDelta(float dy) {
            if (0.0f == dy) {
                return 0;
            }
            int p = (int) (Math.abs(dy) / dy);
            float aty = Math.abs(dy);
            float max = Range_Max / mResistance;
            float f1 = (float) (1.0f - Math.pow((1.0f - Math.min(aty, max) * 1.0f / max), 4.0));
            int offset = (int) (f1 * Range_Max);
            return p * offset;

        }
    }

    /**
     * Used while loading. Pulls and pushes still move the header with the same damping, but scroll
     * positions no longer change the state.
     */
    private class WorkState extends RefreshStateBase {
        @Override
        public boolean canStartScroll(View child, View target) {
            return true;
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            int scrollY = getScrollY();
            // 完全在屏幕内
            if (scrollY + dy >= 0) {
                consumed[1] = 0 - scrollY;
                scrollToPosition(0);
            } else {
                consumed[1] = dy;
                scrollByDelta(consumed[1]);
            }
            dyHolder = resolveOffset(getScrollY());
        }

        @Override
        public void onNestedScroll(View target, int dx, int dy) {
            dyHolder = Math.min(0.0f, dyHolder + dy);
            if (0.0f <= dyHolder) {
                scrollToPosition(0);
                return;
            }
            int delta = dampedDelta(dyHolder);
            scrollToPosition(delta);
        }

        /**
         * After completion, every release animates to 0, and the animation end lets onSettled
         * reset. While still loading, a release past the header returns to its full height, and
         * one short of it hides the header at 0 without ending the load.
         */
        @Override
        public void onNestedStop(View child, int headHeight, int scrollY) {
            int p = scrollY / Math.abs(scrollY);
            if (STATE_LOADING_COMPLETE == getState()) {
                smoothScrollTo(0);
                return;
            }
            RefreshLoad load = getINestedRefreshLoad();
            if (load != null && scrollY <= 0) {
                if (headHeight <= Math.abs(scrollY)) {
                    smoothScrollTo(p * load.getHeaderHeight());
                } else {
                    smoothScrollTo(0);
                }
                return;
            }
            smoothScrollTo(0);
        }

        /**
         * Returns to IdleState and reset only when the header has reached 0 after completion; any
         * other settle point keeps loading.
         */
        @Override
        public void onSettled() {
            dyHolder = resolveOffset(getScrollY());
            if (getScrollY() == 0 && STATE_LOADING_COMPLETE == getState()) {
                setRefreshState(getIdleState());
                setState(STATE_CURRENT_RESET);
            }
        }

        /**
         * Forwards only LOADING_COMPLETE and RESET to the RefreshLoad.
         */
        @Override
        public void onStateChanged(int state) {
            if (STATE_LOADING_COMPLETE != state && state != STATE_CURRENT_RESET) {
                return;
            }
            RefreshLoad load = getINestedRefreshLoad();
            if (load == null) {
                return;
            }
            load.onRefreshStateChanged(NestedRefreshLayout.this.getState());
        }

        /**
         * Scroll positions don't change the state while loading, so the load hears no release
         * states then.
         */
        @Override
        public void onScrollPosition(int scrollY) {

        }

        /**
         * Same mapping as IdleState.resolveOffset, with the same default numbers.
         */
        @Override
        public int resolveOffset(float dy) {
            if (0.0f == dy) {
                return 0;
            }
            int p = (int) (Math.abs(dy) / dy);
            float max = Range_Max / mResistance;
            float f1 = (float) (1.0f - Math.sqrt(Math.sqrt(1.0f - (Math.abs(dy) * 1.0f / Range_Max))));
            return p * (int) (f1 * max);
        }

        /**
         * Same easing curve and cap as IdleState.dampedDelta.
         */
        public int dampedDelta(float dy) {
            if (0.0f == dy) {
                return 0;
            }
            int p = (int) (Math.abs(dy) / dy);
            float f2 = Range_Max / mResistance;
            float absDy = Math.min(Math.abs(dy), f2);
            float f1 = (float) (1.0f - Math.pow((1 - absDy * 1.0f / f2), 4.0f));
            return p * (int) (f1 * Range_Max);
        }
    }
}
