/*
 * A LinearLayoutManager whose smooth scrolls run at a fixed per-pixel speed and end with the
 * target item's start aligned to the start of the list, with vertical scrolling gated on a flag
 * that starts true. Each smoothScrollToPosition call builds an inner scroller that asks the
 * enclosing manager for the scroll direction and overrides only speed and alignment.
 */
package com.yr.cdread.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

  // 是否可以滚动
  private boolean scrollEnabled = true;

  @Override
  public boolean canScrollVertically() {
    // False whenever the flag is false, so drags and flings are refused; otherwise the parent's
    // orientation check decides.
    return scrollEnabled && super.canScrollVertically();
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
      int position) {
    // A fresh scroller is built per call and bound to the RecyclerView's context.
    SpeedSmoothScroller speedSmoothScroller = new SpeedSmoothScroller(recyclerView.getContext());
    speedSmoothScroller.setTargetPosition(position);
    startSmoothScroll(speedSmoothScroller); // 我们写的 SmoothScroller 继承于 LinearSmoothScroller
  }

  protected ScrollSpeedLinearLayoutManger() {
    super(null);
  }

  private class SpeedSmoothScroller extends LinearSmoothScroller {

    SpeedSmoothScroller(Context context) {
      super(context);
    }

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
      // Delegates to the manager so the direction follows its orientation and current first child:
      // negative toward earlier positions, positive toward later ones.
      return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
      // A fixed 0.3 ms per pixel regardless of screen density, so a 1000 px scroll is timed at
      // about 300 ms.
      return 0.3F;
    }

    /**
     * Aligns the start of the child view with the start of the box, ignoring the snap preference.
     *
     * @return the required scroll amount in pixels
     */
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
        int snapPreference) {
      return boxStart - viewStart;
    }

    @Override
    protected int getVerticalSnapPreference() {
      return SNAP_TO_START;
    }
  }
}
