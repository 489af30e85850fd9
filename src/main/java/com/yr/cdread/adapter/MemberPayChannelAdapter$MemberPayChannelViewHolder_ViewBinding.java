/*
 * Butterknife binding for the pay channel row holder: the constructor fills its selector image,
 * icon image and name text fields from the source view, and unbind nulls them again.
 */
package com.yr.cdread.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class MemberPayChannelAdapter$MemberPayChannelViewHolder_ViewBinding implements Unbinder {
  private MemberPayChannelAdapter.MemberPayChannelViewHolder target;

  @UiThread
  public MemberPayChannelAdapter$MemberPayChannelViewHolder_ViewBinding(MemberPayChannelAdapter.MemberPayChannelViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids or holding the wrong view type
    // fails at bind time instead of leaving a null field.
    target.mImageViewChannelSeceltor = Utils.findRequiredViewAsType(source, R.id.imageView_channelSeceltor, "field 'mImageViewChannelSeceltor'", ImageView.class);
    target.mImageViewChannelIcon = Utils.findRequiredViewAsType(source, R.id.imageView_channelIcon, "field 'mImageViewChannelIcon'", ImageView.class);
    target.mTextViewChannelName = Utils.findRequiredViewAsType(source, R.id.textView_channelName, "field 'mTextViewChannelName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberPayChannelAdapter.MemberPayChannelViewHolder target = this.target;
    // target is cleared by the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewChannelSeceltor = null;
    target.mImageViewChannelIcon = null;
    target.mTextViewChannelName = null;
  }
}
