/*
 * Wires FragmentActivity to its layout. The constructor assigns the title text view and attaches
 * debouncing click listeners to the search and back views, which call the activity's matching
 * handlers. unbind reverses this in one pass, clearing the field and removing both listeners.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class FragmentActivity_ViewBinding implements Unbinder {
  private FragmentActivity target;

  /**
   * The search and back views are kept only so unbind can detach their listeners.
   */
  private View titleLayoutSearchView;

  private View titleLayoutBackView;

  @UiThread
  public FragmentActivity_ViewBinding(final FragmentActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleLayoutHint = Utils.findRequiredViewAsType(source, R.id.title_layout_hint, "field 'mTitleLayoutHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_layout_search, "method 'onTitleLayoutSearchClicked'");
    titleLayoutSearchView = view;
    // A debouncing listener ignores clicks that arrive right after one has been handled, so a
    // double tap does not open search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleLayoutSearchClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_layout_back, "method 'onTitleLayoutBackClicked'");
    titleLayoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleLayoutBackClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentActivity target = this.target;
    // Throws on a second call, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLayoutHint = null;

    titleLayoutSearchView.setOnClickListener(null);
    titleLayoutSearchView = null;
    titleLayoutBackView.setOnClickListener(null);
    titleLayoutBackView = null;
  }
}
