/*
 * Lets the user drag an Activity's content off the screen from an enabled edge to close it.
 * attachToActivity moves the decor view's first child into this layout, then puts the layout back
 * in its place. Touch events go to a ViewDragHelper. Its DragCallback captures the content only
 * when a drag starts at an enabled edge, stores that edge in trackingEdge, limits movement to one
 * axis and direction, and turns the offset into scrollPercent. drawChild reads both values to
 * paint a fading scrim, and a full offset finishes the Activity. Gestures pass through until
 * attachToActivity has set contentView.
 */
package com.yr.cdread.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * 滑动关闭页面的容器: 从启用的边缘拖动页面内容, 拖过三分之一 (或快速甩出) 后页面滑出并关闭 Activity,
 * 否则弹回原位。
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

    /**
     * On release, an offset past one third of the width (or the height for the bottom edge) slides
     * the content off screen. A smaller offset springs back unless the release was a fast enough
     * fling.
     */
    private static final float CLOSE_THRESHOLD = 1f / 3f;
    /**
     * 超过此速度 (dp/s) 的甩动直接关闭
     */
    private static final int FLING_VELOCITY_DP = 400;
    /**
     * Scrim alpha at the start of a drag; it falls linearly to 0 as scrollPercent reaches 1.
     */
    private static final int SCRIM_MAX_ALPHA = 0x99;

    private final ViewDragHelper dragHelper;
    private final float density;
    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    /**
     * Defaults to the left edge only; the constructor and setEdgeTrackingEnabled both pass this
     * value to the helper so the two stay in step.
     */
    private int edgeFlags = EDGE_LEFT;
    /**
     * 本次拖动开始的边缘
     */
    private int trackingEdge;
    /**
     * 内容移出的比例, 0 为原位, 1 为完全移出
     */
    private float scrollPercent;

    public SwipeBackLayout(Context context) {
        super(context);
        // Used to convert FLING_VELOCITY_DP to pixels per second in onViewReleased; for example,
        // density 3 gives 1200 px/s.
        density = context.getResources().getDisplayMetrics().density;
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
        setWillNotDraw(false);
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    /**
     * @param edgeFlags EDGE_LEFT、EDGE_RIGHT、EDGE_BOTTOM 的组合
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        // The helper reports edge touches only for these flags, and tryCaptureView checks the
        // field as well.
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * 把 Activity 的内容从 DecorView 移进本容器, 本容器再放回 DecorView。
     */
    void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // Returns early when the decor has no child or this layout is already attached, so a
        // second call does not wrap the layout inside itself.
        if (decorChild == null || decorChild == this) {
            return;
        }
        // The child must leave the decor before addView, because a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With gestures off, or before attach, touches go to the content as normal.
        if (!enableGesture || contentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false on these errors leaves the event with the child instead of letting it
        // propagate.
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // 多指切换时 ViewDragHelper 可能拿不到指针
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        // Returning true below keeps the rest of the gesture coming here, so the helper sees each
        // move and the up event.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Drives the settle animation started in onViewReleased: each frame moves the content one
        // step and schedules the next frame until the helper stops.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * 在露出的区域画一层随拖动变淡的阴影。
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // The scrim is drawn only over the content child, only once it has moved, and only while
        // the helper is dragging or settling.
        if (child == contentView && scrollPercent > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // For example, scrollPercent 0.5 gives (int) (153 * 0.5) = 76.
            int alpha = (int) (SCRIM_MAX_ALPHA * (1 - scrollPercent));
            int color = Color.argb(alpha, 0, 0, 0);
            canvas.save();
            // Clips to the strip the content has uncovered: left of it for a left-edge drag, right
            // of it for a right-edge drag, below it for a bottom drag.
            if ((trackingEdge & EDGE_LEFT) != 0) {
                canvas.clipRect(0, 0, child.getLeft(), getHeight());
            } else if ((trackingEdge & EDGE_RIGHT) != 0) {
                canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
            } else {
                canvas.clipRect(0, child.getBottom(), getRight(), getHeight());
            }
            canvas.drawColor(color);
            canvas.restore();
        }
        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the wrapped content can be dragged.
            if (child != contentView) {
                return false;
            }
            // Edges are checked in left, right, bottom order. The first enabled edge the pointer
            // touched becomes trackingEdge for the whole drag.
            for (int edge : new int[]{EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM}) {
                if ((edgeFlags & edge) != 0 && dragHelper.isEdgeTouched(edge, pointerId)) {
                    trackingEdge = edge;
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets the helper treat horizontal motion as a drag; 0 turns that
            // axis off.
            return (edgeFlags & (EDGE_LEFT | EDGE_RIGHT)) != 0 ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return (edgeFlags & EDGE_BOTTOM) != 0 ? getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Left-edge drags move right only, between 0 and the layout width; for example, width
            // 1080 and left -20 clamp to 0.
            if ((trackingEdge & EDGE_LEFT) != 0) {
                return Math.min(getWidth(), Math.max(0, left));
            }
            if ((trackingEdge & EDGE_RIGHT) != 0) {
                // Right-edge drags move left only, between minus the width and 0.
                return Math.min(0, Math.max(-getWidth(), left));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Bottom-edge drags move the content up only, between minus the height and 0.
            if ((trackingEdge & EDGE_BOTTOM) != 0) {
                return Math.min(0, Math.max(-getHeight(), top));
            }
            return 0;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // 拖动时让下面的页面透出来 (需 API 30 起的 Activity.setTranslucent)
            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Making the window translucent when a drag starts lets the page below show
                // through the uncovered strip.
                if (state == ViewDragHelper.STATE_DRAGGING) {
                    activity.setTranslucent(true);
                } else if (state == ViewDragHelper.STATE_IDLE && scrollPercent < 1f) {
                    activity.setTranslucent(false);
                }
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if ((trackingEdge & (EDGE_LEFT | EDGE_RIGHT)) != 0) {
                // Math.max(1, ...) avoids dividing by zero before layout; for example, left 360
                // over width 1080 gives 0.333.
                scrollPercent = Math.abs(left / (float) Math.max(1, getWidth()));
            } else {
                scrollPercent = Math.abs(top / (float) Math.max(1, getHeight()));
            }
            // Triggers a redraw so drawChild repaints the scrim for the new offset.
            invalidate();
            // The isFinishing check stops finish from running again when more position updates
            // arrive at 1.
            if (scrollPercent >= 1f && activity != null && !activity.isFinishing()) {
                activity.finish();
                // Zero animations keep the system from playing an exit transition on top of the
                // slide that already happened.
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            float flingVelocity = FLING_VELOCITY_DP * density;
            int left = 0;
            int top = 0;
            if ((trackingEdge & EDGE_LEFT) != 0) {
                // Closes on a rightward fling faster than the threshold, or when past one third
                // and not moving back. For example, scrollPercent 0.4 with xvel 0 settles at the
                // full width, while xvel -100 springs back.
                left = xvel > flingVelocity || (xvel >= 0 && scrollPercent > CLOSE_THRESHOLD) ? getWidth() : 0;
            } else if ((trackingEdge & EDGE_RIGHT) != 0) {
                // Mirror of the left case: a negative x velocity means moving left, away from the
                // screen.
                left = xvel < -flingVelocity || (xvel <= 0 && scrollPercent > CLOSE_THRESHOLD) ? -getWidth() : 0;
            } else if ((trackingEdge & EDGE_BOTTOM) != 0) {
                // Bottom drags move upward, so a negative y velocity closes.
                top = yvel < -flingVelocity || (yvel <= 0 && scrollPercent > CLOSE_THRESHOLD) ? -getHeight() : 0;
            }
            // Starts the settle that computeScroll continues; reaching the full offset calls
            // finish from onViewPositionChanged.
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }
    }
}
