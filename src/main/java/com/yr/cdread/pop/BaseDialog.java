/*
 * Shows a full-screen popup that wraps its content in a focusable FrameLayout and centers it
 * there, so the wrapper can catch back presses and taps outside the content. setContentView builds
 * the wrapper and keeps it in rootView. showAtLocation then gives it focus, so key events reach it
 * first. The wrapper reads the two cancel flags when each event arrives, so changing them while
 * the popup is showing takes effect on the next key or tap.
 */
package com.yr.cdread.pop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 全屏弹窗: 内容居中放在一个铺满屏幕的容器里, 背后是 BasePopupDialog 的遮罩。像 Dialog 一样可设置返回键与
 * 点击内容以外区域是否关闭。
 */
public abstract class BaseDialog extends BasePopupDialog {

    /**
     * Both flags default to true, so by default the back key and an outside tap both dismiss.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Wrapper around the current content. It is null before any content is set and after
     * setContentView(null).
     */
    private DialogRootView rootView;

    public BaseDialog(Context context) {
        super(context);
        // MATCH_PARENT on both axes makes the wrapper cover the window, so every tap outside the
        // content lands on the wrapper.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The window must be focusable for the wrapper to receive key events such as back.
        setFocusable(true);
        setOverlapStatusBar(true);
    }

    /**
     * 内容放进铺满的容器并居中。PopupWindow 的构造过程会以 null 调用此方法。
     */
    @Override
    public void setContentView(View contentView) {
        // Clearing rootView here keeps showAtLocation from focusing a stale wrapper.
        if (contentView == null) {
            rootView = null;
            super.setContentView(null);
            return;
        }
        DialogRootView root = new DialogRootView(contentView.getContext());
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Copying existing params keeps the content's width and height, such as a MATCH_PARENT
        // width, while turning them into FrameLayout params so gravity can be set. Content with no
        // params falls back to wrap_content.
        FrameLayout.LayoutParams lp = params == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(params);
        lp.gravity = Gravity.CENTER;
        // contentView must not already have a parent, or addView throws.
        root.addView(contentView, lp);
        rootView = root;
        super.setContentView(root);
    }

    /**
     * false 时返回键和点击外部都不会关闭弹窗, 只能由代码调用 dismiss。
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 点击内容以外的区域是否关闭; 设为 true 时也设为可取消。
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Turning outside-tap cancel on also forces cancelable on, but turning it off leaves
        // cancelable alone. Calling setCancelable(false) afterwards still blocks outside taps,
        // because onTouchEvent checks both flags.
        if (cancel) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
    }

    /**
     * true 时弹窗铺到状态栏下面, false 时停在状态栏以下。
     */
    public void setOverlapStatusBar(boolean overlap) {
        // Below Q the call is skipped, so the overlap setting has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setIsLaidOutInScreen(overlap);
        }
    }

    /**
     * 显示后让容器拿到焦点, 以便先收到返回键。
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Focus is what routes the back key to dispatchKeyEventPreIme.
        if (rootView != null) {
            rootView.requestFocus();
        }
    }

    private class DialogRootView extends FrameLayout {
        private final Rect contentRect = new Rect();
        /**
         * True only between an ACTION_DOWN that started outside the content and the next UP or
         * CANCEL. A drag that starts on the content and ends outside therefore never dismisses.
         */
        private boolean downOutside;

        DialogRootView(Context context) {
            super(context);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        private boolean isOutsideContent(MotionEvent event) {
            // With no child, every point counts as outside.
            if (getChildCount() == 0) {
                return true;
            }
            // The hit rect is in the wrapper's coordinates, the same space as event.getX and getY,
            // because the content is a direct child.
            getChildAt(0).getHitRect(contentRect);
            return !contentRect.contains((int) event.getX(), (int) event.getY());
        }

        /**
         * 不可取消时返回键在这里截下, 不交给 PopupWindow 的关闭处理。
         */
        @Override
        public boolean dispatchKeyEventPreIme(KeyEvent event) {
            // Returning true stops the key here. When cancelable is true, the key goes on to
            // normal dispatch.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !cancelable) {
                return true;
            }
            return super.dispatchKeyEventPreIme(event);
        }

        /**
         * 内容没处理的触摸都在这里消费, 弹窗下面的页面收不到; 在内容外按下并抬起时按设置关闭。
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downOutside = isOutsideContent(event);
                    break;
                case MotionEvent.ACTION_UP:
                    // Both the down point and the up point must be outside, and both flags must be
                    // set. A tap that goes down outside and lifts on the content does not dismiss.
                    if (downOutside && isOutsideContent(event) && cancelable && canceledOnTouchOutside) {
                        dismiss();
                    }
                    downOutside = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    downOutside = false;
                    break;
                default:
                    break;
            }
            // Returning true for every action, DOWN included, keeps the rest of the gesture coming
            // here and stops touches from reaching the page underneath.
            return true;
        }
    }
}
