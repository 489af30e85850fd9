/*
 * ButterKnife binding for YoungFragment. The constructor looks up the pager, tab layout and top
 * bar by id and stores them in the fragment's fields; a missing view throws. It also attaches a
 * debounced click listener on tv_password that calls onViewClicked. unbind nulls those fields and
 * detaches the listener, and it only works once.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;
import com.yr.cdread.widget.qytab.YJTabLayout;

public class YoungFragment_ViewBinding implements Unbinder {
  private YoungFragment target;

  /**
   * Keeps the clicked view so unbind can remove its listener.
   */
  private View view2131231976;

  @UiThread
  public YoungFragment_ViewBinding(final YoungFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_young_mall, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_book_mall, "field 'tabLayout'", YJTabLayout.class);
    target.topTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'topTabLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_password, "method 'onViewClicked'");
    view2131231976 = view;
    // DebouncingOnClickListener ignores clicks that follow another click too closely, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YoungFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
    target.topTabLayout = null;

    // Detaching the listener stops the view from calling into a fragment whose bindings are gone.
    view2131231976.setOnClickListener(null);
    view2131231976 = null;
  }
}
