/*
 * App update prompt that shows version, size and release notes and reports clicks to caller
 * callbacks. The layout is bound in the constructor, so the setters can be called right after
 * construction. Clicks on close, commit and the update image reach the @OnClick methods through
 * the binding class. Those methods only call the listeners and never dismiss the window
 * themselves.
 */
package com.yr.cdread.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yr.cdread.R;

public class QYUpdateWindow extends BaseDialog {
  @BindView(R.id.mBtnClose)
  public ImageView mBtnClose;
  @BindView(R.id.mBtnCommit)
  public TextView mBtnCommit;
  @BindView(R.id.mContent)
  public TextView mContent;
  @BindView(R.id.mTvAppSize)
  public TextView mTvAppSize;
  @BindView(R.id.mTvAppVersion)
  public TextView mTvAppVersion;
  @BindView(R.id.ivBtnUpdate)
  public ImageView ivBtnUpdate;

  private CloseListener closeListener;
  private CommitListener commitListener;

  public QYUpdateWindow(Context context) {
    super(context);
    // Set before the content is attached, so taps outside the window are not delivered to it.
    setOutsideTouchable(false);
    initView();
  }

  /**
   * Unlike setCommitText, a null size is passed straight to setText.
   */
  public void setAppSize(String size) {
    mTvAppSize.setText(size);
  }

  public void setAppVersion(String version) {
    mTvAppVersion.setText(version);
  }

  public void setCommitText(String str) {
    // A null text is ignored and the current label is kept.
    if (str == null || mBtnCommit == null) {
      return;
    }
    mBtnCommit.setText(str);
  }

  public void setCloseListener(CloseListener closeListener) {
    this.closeListener = closeListener;
  }

  public void setCommitListener(CommitListener commitListener) {
    this.commitListener = commitListener;
  }

  void initView() {
    View root = LayoutInflater.from(getContext()).inflate(R.layout.qy_update_rl, null);
    ButterKnife.bind(this, root);
    setContentView(root);
  }

  @OnClick({R.id.mBtnClose})
  public void closeUpdateNotification(View view) {
    if (closeListener != null) {
      closeListener.onClose();
    }
  }

  /**
   * Used for forced updates: without the close button and with setCancelable(false), the user can
   * only choose the commit action.
   */
  public void hideCloseButton() {
    mBtnClose.setVisibility(View.GONE);
    setCancelable(false);
  }

  /**
   * Lines are joined with newlines and no trailing newline, so {"a", "b", "c"} becomes "a\nb\nc".
   * A null or empty array shows the default update text resource instead.
   */
  public void setContent(String[] content) {
    if (content == null || content.length <= 0) {
      mContent.setText(getContext().getString(R.string.default_update_des));
    } else {
      StringBuffer sb = new StringBuffer();
      int length = content.length;
      for (int i = 0; i < length; i++) {
        sb.append(content[i]);
        if (i == (length - 1)) {
          break;
        } else {
          sb.append("\n");
        }
      }

      mContent.setText(sb.toString());
    }
  }

  /**
   * The commit button and the update image share this handler, so both run the same commit
   * callback.
   */
  @OnClick({R.id.mBtnCommit, R.id.ivBtnUpdate})
  public void commitUpdateNotification(View v) {
    if (commitListener != null){
      commitListener.onCommit();
    }
  }

  public interface CloseListener {
    void onClose();
  }

  public interface CommitListener {
    void onCommit();
  }
}
