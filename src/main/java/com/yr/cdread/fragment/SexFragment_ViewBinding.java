/*
 * Binds SexFragment's four views and routes clicks on five views to its onViewClicked. Each view
 * is looked up under the source view and must exist. The click views are kept in fields so unbind
 * can detach their listeners, and unbind also nulls the fragment's view fields; calling unbind
 * again throws.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class SexFragment_ViewBinding implements Unbinder {
  private SexFragment target;

  /**
   * Held only so unbind can remove the listeners set in the constructor.
   */
  private View viewManImgLayout;

  private View viewManTvLayout;

  private View viewWomanImgLayout;

  private View viewWomanTvLayout;

  private View viewBtnConfirm;

  @UiThread
  public SexFragment_ViewBinding(final SexFragment target, View source) {
    this.target = target;

    // Reused for each click view in turn; the per-view fields keep the references.
    View view;
    target.manSelectImage = Utils.findRequiredViewAsType(source, R.id.man_img, "field 'manSelectImage'", ImageView.class);
    target.womanSelectImage = Utils.findRequiredViewAsType(source, R.id.woman_img, "field 'womanSelectImage'", ImageView.class);
    target.womanTv = Utils.findRequiredViewAsType(source, R.id.woman_tv, "field 'womanTv'", TextView.class);
    target.manTv = Utils.findRequiredViewAsType(source, R.id.man_tv, "field 'manTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.man_img_layout, "method 'onViewClicked'");
    viewManImgLayout = view;
    // The debouncing listener drops a click that follows another too quickly, then calls
    // onViewClicked with the tapped view, whose id picks the branch there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.man_tv_layout, "method 'onViewClicked'");
    viewManTvLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.woman_img_layout, "method 'onViewClicked'");
    viewWomanImgLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.woman_tv_layout, "method 'onViewClicked'");
    viewWomanTvLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The confirm button uses the same handler; onViewClicked tells it apart by its id.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.manSelectImage = null;
    target.womanSelectImage = null;
    target.womanTv = null;
    target.manTv = null;

    // Each listener is cleared before its field is nulled, so the views stop calling into the
    // fragment.
    viewManImgLayout.setOnClickListener(null);
    viewManImgLayout = null;
    viewManTvLayout.setOnClickListener(null);
    viewManTvLayout = null;
    viewWomanImgLayout.setOnClickListener(null);
    viewWomanImgLayout = null;
    viewWomanTvLayout.setOnClickListener(null);
    viewWomanTvLayout = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
