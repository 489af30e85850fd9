/*
 * Connects the view fields of a MineMemberBookAdapter row holder to views in its item layout and
 * later releases them. The constructor finds each required view by id, checks its type and stores
 * it in the holder, so the holder's initLayout and bindData can use it. unbind nulls the same
 * fields and can run only once.
 */
package com.yr.cdread.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qc.pudding.R;

public class MineMemberBookAdapter$MineMemberBookViewHolder_ViewBinding implements Unbinder {
  private MineMemberBookAdapter.MineMemberBookViewHolder target;

  @UiThread
  public MineMemberBookAdapter$MineMemberBookViewHolder_ViewBinding(MineMemberBookAdapter.MineMemberBookViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws at this point, with the quoted description
    // naming the field.
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverView'", ImageView.class);
    target.mCoverLayout = Utils.findRequiredViewAsType(source, R.id.cover_layout, "field 'mCoverLayout'", FrameLayout.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTextViewAuthor'", TextView.class);
    target.mLinearLayoutInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_info_layout, "field 'mLinearLayoutInfoLayout'", LinearLayout.class);
    target.mImageViewVipTag = Utils.findRequiredViewAsType(source, R.id.iv_vip_tag, "field 'mImageViewVipTag'", ImageView.class);
    target.mItemSpace01 = Utils.findRequiredViewAsType(source, R.id.item_space_01, "field 'mItemSpace01'", Space.class);
    target.mItemSpace02 = Utils.findRequiredViewAsType(source, R.id.item_space_02, "field 'mItemSpace02'", Space.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineMemberBookAdapter.MineMemberBookViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of touching
    // a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverView = null;
    target.mCoverLayout = null;
    target.mTextViewTitle = null;
    target.mTextViewAuthor = null;
    target.mLinearLayoutInfoLayout = null;
    target.mImageViewVipTag = null;
    target.mItemSpace01 = null;
    target.mItemSpace02 = null;
  }
}
