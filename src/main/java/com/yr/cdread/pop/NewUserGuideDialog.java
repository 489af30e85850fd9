/*
 * Two-page new-user guide on a dark full-screen window, where each page is three icons (left,
 * centre, right). Two boolean preferences choose the opening page: page one if the first guide was
 * never marked shown, otherwise page two if the second was never marked. The show listener marks
 * the visible page as shown and animates its centre icon. A tap on page one switches to page two
 * and a tap on page two dismisses; the back key and outside touches do not close it.
 */
package com.yr.cdread.pop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.yr.cdread.AppContext;
import com.yr.cdread.R;

import io.reactivex.Observable;

/**
 * 新用户引导dialog
 */
public class NewUserGuideDialog extends Dialog {

  private final View rootView;
  private final ImageView firstPageIconCenter;
  private final ImageView secondPageIconCenter;
  private final ImageView firstPageIconRight;
  private final ImageView secondPageIconRight;
  private final ImageView firstPageIconLeft;
  private final ImageView secondPageIconLeft;

  @SuppressLint("CheckResult")
  public NewUserGuideDialog(Context context) {
    super(context, R.style.dialog_dark);

    rootView = View.inflate(context, R.layout.layout_new_user_guide_dialog, null);
    //add view
    firstPageIconCenter = rootView.findViewById(R.id.firstPageIconCenter);
    secondPageIconCenter = rootView.findViewById(R.id.secondPageIconCenter);
    firstPageIconRight = rootView.findViewById(R.id.firstPageIconRight);
    secondPageIconRight = rootView.findViewById(R.id.secondPageIconRight);
    firstPageIconLeft = rootView.findViewById(R.id.firstPageIconLeft);
    secondPageIconLeft = rootView.findViewById(R.id.secondPageIconLeft);

    setContentView(rootView);

    // Together with the back-key override below, this leaves tapping through the pages as the
    // user's way to close the guide.
    setCancelable(false);
    setCanceledOnTouchOutside(false);

    //window attribute
    Window window = getWindow();
    window.setGravity(Gravity.CENTER);
    window.setWindowAnimations(R.style.Dialog_FullScreenBottom);
    View decorView = window.getDecorView();
    decorView.setPadding(0, 0, 0, 0);

    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Observable.fromArray without a scheduler emits synchronously, so the visibilities are set
    // before the constructor returns. If both preferences are already true, neither branch runs
    // and the icons keep their visibility from the layout.
    if (!AppContext.Companion.getBooleanPref("sp_key_guide1_showed", false)) {
      Observable.fromArray(firstPageIconLeft, firstPageIconCenter, firstPageIconRight)
          .subscribe(imageView -> imageView.setVisibility(View.VISIBLE));
      Observable.fromArray(secondPageIconLeft, secondPageIconCenter, secondPageIconRight)
          .subscribe(imageView -> imageView.setVisibility(View.GONE));
    } else if (!AppContext.Companion.getBooleanPref("sp_key_guide2_showed", false)) {
      Observable.fromArray(firstPageIconLeft, firstPageIconCenter, firstPageIconRight)
          .subscribe(imageView -> imageView.setVisibility(View.GONE));
      Observable.fromArray(secondPageIconLeft, secondPageIconCenter, secondPageIconRight)
          .subscribe(imageView -> imageView.setVisibility(View.VISIBLE));
    }

    Animation showAnimation1 = AnimationUtils.loadAnimation(getContext(), R.anim.anim_new_user_guide_dialog_1_show);
    Animation showAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.anim_new_user_guide_dialog_2_show);

    // The current page is read from the first centre icon's visibility. From page one a tap hides
    // it, shows page two, marks the second guide shown and starts its animation; a later tap, now
    // on page two, stops that animation and dismisses.
    rootView.setOnClickListener(v -> {
      if (firstPageIconCenter.getVisibility() == View.VISIBLE) {
        firstPageIconCenter.clearAnimation();

        Observable.fromArray(firstPageIconLeft, firstPageIconCenter, firstPageIconRight)
            .subscribe(imageView -> imageView.setVisibility(View.GONE));
        Observable.fromArray(secondPageIconLeft, secondPageIconCenter, secondPageIconRight)
            .subscribe(imageView -> imageView.setVisibility(View.VISIBLE));
        AppContext.Companion.putBooleanPref("sp_key_guide2_showed", true);
        secondPageIconCenter.startAnimation(showAnimation2);
      } else {
        secondPageIconCenter.clearAnimation();
        dismiss();
      }
    });

    // Preferences are written when the dialog is shown rather than when it is built, so a dialog
    // that is built but never shown does not count as seen.
    setOnShowListener(dialog -> {
      if (firstPageIconCenter.getVisibility() == View.VISIBLE) {
        AppContext.Companion.putBooleanPref("sp_key_guide1_showed", true);
        firstPageIconCenter.startAnimation(showAnimation1);
      } else if (secondPageIconCenter.getVisibility() == View.VISIBLE) {
        AppContext.Companion.putBooleanPref("sp_key_guide2_showed", true);
        secondPageIconCenter.startAnimation(showAnimation2);
      }
    });
  }

  @Override
  public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
    // Returning true for the back key consumes it without calling the base handler; every other
    // key returns false.
    return keyCode == KeyEvent.KEYCODE_BACK;
  }
}
