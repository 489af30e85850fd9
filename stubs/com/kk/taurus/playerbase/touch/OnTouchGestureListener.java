// Stand-in for the kk taurus playerbase video library (com.kk.taurus.playerbase), which no package
// registry serves. Only the members the app calls; the video view plays nothing.
package com.kk.taurus.playerbase.touch;

import android.view.MotionEvent;

public interface OnTouchGestureListener {
    void onSingleTapUp(MotionEvent event);

    void onDoubleTap(MotionEvent event);

    void onDown(MotionEvent event);

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onLongPress(MotionEvent event);

    void onEndGesture();
}
