package com.coder.mario.nested.refresh;

import android.view.View;

/**
 * How NestedRefreshLayout answers nested scrolls, settles and state changes in one of its states.
 */
public interface RefreshState {

    void onStateChanged(int state);

    boolean canStartScroll(View child, View target);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed);

    void onNestedScroll(View target, int dx, int dy);

    void onNestedStop(View child, int headHeight, int scrollY);

    void onScrollPosition(int scrollY);

    int resolveOffset(float dy);

    void onSettled();
}
