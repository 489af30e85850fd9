/*
 * Binds the base fragment's RecyclerView and refresh container by id when the view is created, and
 * sets both fields to null on unbind. Code that runs after unbind must therefore check them for
 * null.
 */
package com.yr.cdread.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;
import com.yr.cdread.widget.SuperSwipeRefreshLayout;

public class BookListFragmentBase_ViewBinding implements Unbinder {
  private BookListFragmentBase target;

  @UiThread
  public BookListFragmentBase_ViewBinding(BookListFragmentBase target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or if the view has another type. The
    // refresh container must be the custom refresh layout class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_book_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.category_book_list_refresh_container, "field 'mRefreshLayout'", SuperSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookListFragmentBase target = this.target;
    // A second unbind throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
