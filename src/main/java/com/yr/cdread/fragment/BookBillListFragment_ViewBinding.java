/*
 * Binds the bill list RecyclerView of the given fragment from its layout and clears it when
 * unbound; a second unbind throws.
 */
package com.yr.cdread.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class BookBillListFragment_ViewBinding implements Unbinder {
  private BookBillListFragment target;

  @UiThread
  public BookBillListFragment_ViewBinding(BookBillListFragment target, View source) {
    this.target = target;

    // Throws at once if the layout has no view with this id or that view is not a RecyclerView.
    target.rvBookBillList = Utils.findRequiredViewAsType(source, R.id.rv_bookBillList, "field 'rvBookBillList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookBillListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBookBillList = null;
  }
}
