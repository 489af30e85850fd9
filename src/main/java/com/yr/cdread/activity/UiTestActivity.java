/*
 * A test screen with two buttons: one does nothing, and the other opens a full-screen,
 * non-cancelable dialog whose image plays a frame animation. The dialog is created once and kept
 * in a Maybe, while its content is inflated again each time it is shown.
 */
package com.yr.cdread.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.OnClick;

import com.yr.cdread.R;
import com.yr.corelib.util.Maybe;

public class UiTestActivity extends BaseActivity {

    private Maybe<AppCompatDialog> dialogHolder = Maybe.empty();

    /**
     * 显示加载动画的dialog
     */
    private void showDialog() {
        // Created only on the first call; later calls reuse the same dialog.
        if (!dialogHolder.isPresent()) {
            dialogHolder = Maybe.of(new AppCompatDialog(this, 2131755716));
        }

        dialogHolder.ifPresent(dialog -> {
            View view = LayoutInflater.from(this).inflate(2131427615, null);
            ImageView img = view.findViewById(R.id.img);
            // The image's drawable must be an AnimationDrawable, or this cast throws.
            AnimationDrawable animation = (AnimationDrawable) img.getDrawable();

            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            dialogWindow.setWindowAnimations(2131755703);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Back presses and taps outside the dialog do not close it.
            dialog.setCancelable(false);
            // The animation starts when the dialog appears and stops when it is dismissed, so it
            // does not run while the dialog is hidden.
            dialog.setOnDismissListener(dialog0 -> animation.stop());
            dialog.setOnShowListener(dialog1 -> animation.start());
            dialog.show();
        });
    }

    @Override
    protected int getLayoutId() {
        return 2131427391;
    }

    @Override
    protected void initViews() {

    }

    @OnClick(R.id.btn_1)
    public void onViewClicked() {




    }
    @OnClick(R.id.btn_2)
    public void onViewClicked1() {
        showDialog();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void onSetupData() {
    }
}
