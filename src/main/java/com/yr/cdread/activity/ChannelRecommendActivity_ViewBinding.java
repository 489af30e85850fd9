/*
 * Butter Knife binding for the channel recommendation screen. The constructor looks up the skip
 * image, the title layout and the list into the activity's fields, and sends skip-image clicks
 * through a debouncing listener to onViewClicked. unbind nulls those fields and detaches the click
 * listener.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class ChannelRecommendActivity_ViewBinding implements Unbinder {
  private ChannelRecommendActivity target;

  private View viewChannelSkipImage;

  @UiThread
  public ChannelRecommendActivity_ViewBinding(final ChannelRecommendActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup provides both the skip-image field and the click target.
    view = Utils.findRequiredView(source, R.id.channel_skip_image, "field 'channelSkipImage' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageView.
    target.channelSkipImage = Utils.castView(view, R.id.channel_skip_image, "field 'channelSkipImage'", ImageView.class);
    viewChannelSkipImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.channelTitleLayout = Utils.findRequiredViewAsType(source, R.id.channel_title_layout, "field 'channelTitleLayout'", RelativeLayout.class);
    target.channelRecommendList = Utils.findRequiredViewAsType(source, R.id.channel_recommend_list, "field 'channelRecommendList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelRecommendActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelSkipImage = null;
    target.channelTitleLayout = null;
    target.channelRecommendList = null;

    // Only the skip image had a listener, so it is the only one detached.
    viewChannelSkipImage.setOnClickListener(null);
    viewChannelSkipImage = null;
  }
}
