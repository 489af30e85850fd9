/*
 * Binds a RankListActivity to its back image, tab layout and pager, and routes back image clicks
 * through a debouncing listener to onViewClicked. unbind clears the three fields and the listener.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;
import com.yr.cdread.widget.qytab.YJTabLayout;

public class RankListActivity_ViewBinding implements Unbinder {
  private RankListActivity target;

  /**
   * Held only so unbind can detach the listener.
   */
  private View backView;

  @UiThread
  public RankListActivity_ViewBinding(final RankListActivity target, View source) {
    this.target = target;

    View view;
    // The back image is both a field and a click target, so one lookup feeds both castView and the
    // listener.
    view = Utils.findRequiredView(source, R.id.back_image, "field 'backImag' and method 'onViewClicked'");
    target.backImag = Utils.castView(view, R.id.back_image, "field 'backImag'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", YJTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankListActivity target = this.target;
    // Throws on a second unbind, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImag = null;
    target.tabLayout = null;
    target.viewPager = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
