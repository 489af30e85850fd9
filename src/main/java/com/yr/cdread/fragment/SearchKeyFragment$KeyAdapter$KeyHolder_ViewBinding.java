/*
 * Wires the search-key row holder to its inflated item view and releases it afterwards. The
 * constructor looks up tv_search_key under the source view as a TextView and stores it in the
 * holder's searchKeyTv, failing if it is absent; unbind clears the field and throws if called
 * twice.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class SearchKeyFragment$KeyAdapter$KeyHolder_ViewBinding implements Unbinder {
  private SearchKeyFragment.KeyAdapter.KeyHolder target;

  @UiThread
  public SearchKeyFragment$KeyAdapter$KeyHolder_ViewBinding(
      SearchKeyFragment.KeyAdapter.KeyHolder target, View source) {
    this.target = target;

    target.searchKeyTv = Utils.findRequiredViewAsType(source, R.id.tv_search_key, "field 'searchKeyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchKeyFragment.KeyAdapter.KeyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchKeyTv = null;
  }
}
