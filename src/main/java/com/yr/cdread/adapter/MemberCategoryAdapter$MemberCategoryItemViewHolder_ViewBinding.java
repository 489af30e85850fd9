/*
 * Wires the view fields of a MemberCategoryAdapter row holder to views found in its item layout,
 * and clears them again. The constructor looks up each view by id, checks it against the declared
 * type and assigns it straight into the holder's package-visible fields. unbind reverses this
 * exactly once. The holder's own constructor starts this binding through ButterKnife.bind.
 */
package com.yr.cdread.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qc.pudding.R;

public class MemberCategoryAdapter$MemberCategoryItemViewHolder_ViewBinding implements Unbinder {
  private MemberCategoryAdapter.MemberCategoryItemViewHolder target;

  @UiThread
  public MemberCategoryAdapter$MemberCategoryItemViewHolder_ViewBinding(MemberCategoryAdapter.MemberCategoryItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view has another
    // class; the quoted text only names the field in that error.
    target.mTextViewPriceCurrent = Utils.findRequiredViewAsType(source, R.id.tv_price_current, "field 'mTextViewPriceCurrent'", TextView.class);
    target.mTextViewCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'mTextViewCategoryName'", TextView.class);
    target.mTextViewPriceBefore = Utils.findRequiredViewAsType(source, R.id.tv_price_before, "field 'mTextViewPriceBefore'", TextView.class);
    target.mTextViewDiscountTag = Utils.findRequiredViewAsType(source, R.id.tv_discount_tag, "field 'mTextViewDiscountTag'", TextView.class);
    target.mFrameLayoutRootLayout = Utils.findRequiredViewAsType(source, R.id.fl_root_layout, "field 'mFrameLayoutRootLayout'", FrameLayout.class);
    target.mLinearLayoutCoverLayout = Utils.findRequiredViewAsType(source, R.id.cover_layout, "field 'mLinearLayoutCoverLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCategoryAdapter.MemberCategoryItemViewHolder target = this.target;
    // The first call nulls target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewPriceCurrent = null;
    target.mTextViewCategoryName = null;
    target.mTextViewPriceBefore = null;
    target.mTextViewDiscountTag = null;
    target.mFrameLayoutRootLayout = null;
    target.mLinearLayoutCoverLayout = null;
  }
}
