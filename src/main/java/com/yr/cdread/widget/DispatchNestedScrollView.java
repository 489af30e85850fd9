/*
 * A NestedScrollView that hands every touch event to one optional listener before normal dispatch.
 * The listener cannot consume the event or change the result.
 */
package com.yr.cdread.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class DispatchNestedScrollView extends NestedScrollView {
    private OnDispatchTouchListener mOnDispatchTouchListener;

    public DispatchNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public DispatchNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mOnDispatchTouchListener != null) {
            // Called for every event that reaches this view, including ones a child later handles;
            // its outcome does not affect dispatch.
            mOnDispatchTouchListener.onDispatchTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public OnDispatchTouchListener getOnDispatchTouchListener() {
        return mOnDispatchTouchListener;
    }

    public void setOnDispatchTouchListener(OnDispatchTouchListener onDispatchTouchListener) {
        this.mOnDispatchTouchListener = onDispatchTouchListener;
    }

    /**
     * Only one listener is held: setting a new one replaces the old, and null turns the callback
     * off.
     */
    public interface OnDispatchTouchListener {
        void onDispatchTouch(MotionEvent event);
    }
}
