/*
 * Connects the fragment's empty layout, empty image, empty hint, list and complete hint fields to
 * views found by id in the fragment's root, and later clears them. Each lookup fails at
 * construction if the view is absent or has another type, so the fragment can use these fields
 * without null checks while bound. unbind nulls all five fields and throws if it is called a
 * second time.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.yr.cdread.R;

public class TicketRecordFragment_ViewBinding implements Unbinder {
  private TicketRecordFragment target;

  @UiThread
  public TicketRecordFragment_ViewBinding(TicketRecordFragment target, View source) {
    this.target = target;

    target.mViewGroupEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mViewGroupEmptyLayout'", ViewGroup.class);
    target.mImageViewEmptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'mImageViewEmptyImage'", ImageView.class);
    target.mTextViewEmptyHint = Utils.findRequiredViewAsType(source, R.id.empty_hint, "field 'mTextViewEmptyHint'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextViewCompleteHint = Utils.findRequiredViewAsType(source, R.id.complete_hint, "field 'mTextViewCompleteHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketRecordFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewGroupEmptyLayout = null;
    target.mImageViewEmptyImage = null;
    target.mTextViewEmptyHint = null;
    target.mRecyclerView = null;
    target.mTextViewCompleteHint = null;
  }
}
