package com.coder.mario.nested.refresh;

import android.view.View;

/**
 * Supplies the header view and its sizes, and is told of state changes and the absolute pull
 * offset.
 */
public interface RefreshLoad {

    View getView();

    int getHeaderHeight();

    int getMaxRange();

    /**
     * refresh state changed
     *
     * @param state {@link com.coder.mario.nested.refresh.NestedRefreshLayout#setState(int)}
     */
    void onRefreshStateChanged(int state);

    /**
     * content has been scrolled with absolute value
     *
     * @param scrollY
     */
    void onScrollChanged(int scrollY);
}
