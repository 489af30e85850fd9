/*
 * Binds the fragment's book list RecyclerView from the inflated view and clears the field again on
 * unbind.
 */
package com.yr.cdread.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class BookInfoListFragment_ViewBinding implements Unbinder {
  private BookInfoListFragment target;

  @UiThread
  public BookInfoListFragment_ViewBinding(BookInfoListFragment target, View source) {
    this.target = target;

    // The required lookup throws if the layout lacks rv_book_list or if that view is not a
    // RecyclerView.
    target.rvBookList = Utils.findRequiredViewAsType(source, R.id.rv_book_list, "field 'rvBookList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookInfoListFragment target = this.target;
    // unbind works once. A second call throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBookList = null;
  }
}
