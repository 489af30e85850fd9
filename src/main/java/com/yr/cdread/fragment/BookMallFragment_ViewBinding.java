/*
 * Looks up BookMallFragment's four view fields and the search button in a root view, routes search
 * clicks to onViewClicked, and undoes all of it in unbind.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;
import com.yr.cdread.widget.qytab.YJTabLayout;

public class BookMallFragment_ViewBinding implements Unbinder {
  private BookMallFragment target;

  private View viewSearch;

  @UiThread
  public BookMallFragment_ViewBinding(final BookMallFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or the view has a different
    // type, so a layout change that drops one of these views fails here at bind time.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.content_view_pager, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", YJTabLayout.class);
    target.topTabLayout = Utils.findRequiredViewAsType(source, R.id.top_tab_layout, "field 'topTabLayout'", ViewGroup.class);
    target.framentYoung = Utils.findRequiredViewAsType(source, R.id.fragment_young, "field 'framentYoung'", FragmentContainerView.class);
    view = Utils.findRequiredView(source, R.id.ib_search, "method 'onViewClicked'");
    viewSearch = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not open search
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookMallFragment target = this.target;
    // Allows unbinding only once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
    target.topTabLayout = null;
    target.framentYoung = null;

    // Detaching the listener drops the only path from the button back to the fragment through the
    // captured target.
    viewSearch.setOnClickListener(null);
    viewSearch =  null;
  }
}
