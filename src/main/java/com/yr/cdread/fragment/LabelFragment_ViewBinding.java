/*
 * Binds LabelFragment's rvLabel and labelNextBtn fields and sends clicks on both the next and skip
 * buttons to onViewClicked, which tells them apart by view id. unbind clears the fields and
 * listeners, and may run only once; a second call throws IllegalStateException.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class LabelFragment_ViewBinding implements Unbinder {
  private LabelFragment target;

  private View viewLabelNextBtn;

  private View viewLabelSkipBtn;

  @UiThread
  public LabelFragment_ViewBinding(final LabelFragment target, View source) {
    this.target = target;

    View view;
    target.rvLabel = Utils.findRequiredViewAsType(source, R.id.rv_label, "field 'rvLabel'", RecyclerView.class);
    // One lookup serves the next button as both the labelNextBtn field and a click target.
    // castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.label_next_btn, "field 'labelNextBtn' and method 'onViewClicked'");
    target.labelNextBtn = Utils.castView(view, R.id.label_next_btn, "field 'labelNextBtn'", ImageView.class);
    viewLabelNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The skip button has no field, only a click route into the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.label_skip_btn, "method 'onViewClicked'");
    viewLabelSkipBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.rvLabel = null;
    target.labelNextBtn = null;

    // Listeners are detached so the views no longer call back into the fragment after unbinding.
    viewLabelNextBtn.setOnClickListener(null);
    viewLabelNextBtn = null;
    viewLabelSkipBtn.setOnClickListener(null);
    viewLabelSkipBtn = null;
  }
}
