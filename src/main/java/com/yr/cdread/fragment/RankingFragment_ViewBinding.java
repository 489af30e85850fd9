/*
 * Connects the three views RankingFragment marks with BindView: the constructor looks each up by
 * id in the inflated source view and assigns it to the fragment's field, and unbind releases them.
 * unbind works once; a second call throws because target is already null.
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

public class RankingFragment_ViewBinding implements Unbinder {
  private RankingFragment target;

  @UiThread
  public RankingFragment_ViewBinding(RankingFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.rvRankBooks = Utils.findRequiredViewAsType(source, R.id.rvRankBooks, "field 'rvRankBooks'", RecyclerView.class);
    target.rvBookNames = Utils.findRequiredViewAsType(source, R.id.rvBookNames, "field 'rvBookNames'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SuperSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard above rejects any later unbind.
    this.target = null;

    target.rvRankBooks = null;
    target.rvBookNames = null;
    target.refreshLayout = null;
  }
}
