/*
 * Connects SearchKeyFragment's recyclerView field to the recycler_view view found under the source
 * view, failing when that view is missing or of another type; unbind sets the field back to null.
 * A second unbind throws because target is cleared on the first.
 */
package com.yr.cdread.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class SearchKeyFragment_ViewBinding implements Unbinder {
  private SearchKeyFragment target;

  @UiThread
  public SearchKeyFragment_ViewBinding(SearchKeyFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchKeyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
