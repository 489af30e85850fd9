/*
 * ButterKnife binding for the reward cover. It looks up the countdown view and the mute image by
 * id, assigns them to the cover's fields, and nulls them in unbind. A missing id or a wrong view
 * type makes the constructor throw, so the layout must match these view classes.
 */
package com.yr.common.ad.video.cover;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.common.ad.R;
import com.yr.common.ad.view.CountDownButton;

/**
 * Binds the countdown and the mute button of the reward video cover.
 */
public class RewardControllerCover_ViewBinding implements Unbinder {
    private RewardControllerCover target;

    @UiThread
    public RewardControllerCover_ViewBinding(RewardControllerCover target, View source) {
        this.target = target;

        target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdown_view, "field 'countdownView'", CountDownButton.class);
        target.voiceBtn = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'voiceBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RewardControllerCover target = this.target;
        // The first unbind clears target, so any later unbind fails fast with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countdownView = null;
        target.voiceBtn = null;
    }
}
