/*
 * Connects NewUserRedbagPopupWindow's @BindView fields to views in its inflated layout and clears
 * them again. ButterKnife.bind(target, root) creates this class, which looks up each id in the
 * source view and casts it to the field's type. unbind can run only once.
 */
package com.yr.cdread.pop;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.yr.cdread.R;

public class NewUserRedbagPopupWindow_ViewBinding implements Unbinder {
  private NewUserRedbagPopupWindow target;

  @UiThread
  public NewUserRedbagPopupWindow_ViewBinding(NewUserRedbagPopupWindow target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view is not of the requested
    // class, so layout and field types must stay in step.
    target.ivRedbagBg = Utils.findRequiredViewAsType(source, R.id.iv_redbag_bg, "field 'ivRedbagBg'", ImageView.class);
    target.tlRedbagLayout = Utils.findRequiredViewAsType(source, R.id.tl_redbag_layout, "field 'tlRedbagLayout'", RelativeLayout.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.iv_m = Utils.findRequiredViewAsType(source, R.id.iv_m, "field 'iv_m'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserRedbagPopupWindow target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to the views.
    target.ivRedbagBg = null;
    target.tlRedbagLayout = null;
    target.animationView = null;
    target.close = null;
    target.iv_m = null;
  }
}
