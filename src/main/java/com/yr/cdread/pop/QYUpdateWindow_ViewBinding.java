/*
 * Binds QYUpdateWindow's views and sends clicks on close, commit and the update image to its
 * @OnClick methods. Clickable views are stored in fields so unbind can remove their listeners.
 * unbind then clears both the target's fields and its own.
 */
package com.yr.cdread.pop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class QYUpdateWindow_ViewBinding implements Unbinder {
  private QYUpdateWindow target;

  /**
   * These views carry listeners set here, so they are kept for unbind to detach.
   */
  private View mBtnCloseView;
  private View mBtnCommitView;
  private View ivBtnUpdateView;

  @UiThread
  public QYUpdateWindow_ViewBinding(final QYUpdateWindow target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps because the untyped view also gets the click
    // listener.
    view = Utils.findRequiredView(source, R.id.mBtnClose, "field 'mBtnClose' and method 'closeUpdateNotification'");
    target.mBtnClose = Utils.castView(view, R.id.mBtnClose, "field 'mBtnClose'", ImageView.class);
    mBtnCloseView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one fast double tap invokes the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeUpdateNotification(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBtnCommit, "field 'mBtnCommit' and method 'commitUpdateNotification'");
    target.mBtnCommit = Utils.castView(view, R.id.mBtnCommit, "field 'mBtnCommit'", TextView.class);
    mBtnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.commitUpdateNotification(clicked);
      }
    });

    target.mContent = Utils.findRequiredViewAsType(source, R.id.mContent, "field 'mContent'", TextView.class);
    target.mTvAppSize = Utils.findRequiredViewAsType(source, R.id.mTvAppSize, "field 'mTvAppSize'", TextView.class);
    target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.mTvAppVersion, "field 'mTvAppVersion'", TextView.class);

    // A second listener is set up for the same commit handler, so both views lead to
    // commitUpdateNotification.
    view = Utils.findRequiredView(source, R.id.ivBtnUpdate, "field 'ivBtnUpdate' and method 'commitUpdateNotification'");
    target.ivBtnUpdate = Utils.castView(view, R.id.ivBtnUpdate, "field 'ivBtnUpdate'", ImageView.class);
    ivBtnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.commitUpdateNotification(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QYUpdateWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mBtnCommit = null;
    target.mContent = null;
    target.mTvAppSize = null;
    target.mTvAppVersion = null;
    target.ivBtnUpdate = null;

    // Removing the listeners stops clicks from reaching the target after unbind.
    mBtnCloseView.setOnClickListener(null);
    mBtnCloseView = null;
    mBtnCommitView.setOnClickListener(null);
    mBtnCommitView = null;
    ivBtnUpdateView.setOnClickListener(null);
    ivBtnUpdateView = null;
  }
}
