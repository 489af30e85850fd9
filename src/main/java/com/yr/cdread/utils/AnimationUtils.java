/*
 * Fades a view in or out with an AlphaAnimation and sets its visibility at the start of the fade;
 * AnimationState picks the direction.
 */
package com.yr.cdread.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationUtils {
    public static void animateVisibility(View view, AnimationUtils.AnimationState state, long duration) {
        float start = 1.0F;
        float end;
        // STATE_SHOW makes the view VISIBLE and animates alpha from 0 to 1. STATE_HIDDEN makes it
        // INVISIBLE and animates from 1 to 0. A null state runs a 0-to-0 animation and leaves
        // visibility as it was.
        if(state == AnimationUtils.AnimationState.STATE_SHOW) {
            view.setVisibility(View.VISIBLE);
            end = 1.0F;
            start = 0.0F;
        } else if(state == AnimationUtils.AnimationState.STATE_HIDDEN) {
            view.setVisibility(View.INVISIBLE);
            end = 0.0F;
        } else {
            start = 0.0F;
            end = 0.0F;
        }

        AlphaAnimation anim = new AlphaAnimation(start, end);
        anim.setDuration(duration);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }
        });
        view.setAnimation(anim);
        anim.start();
    }


    public static enum AnimationState {
        STATE_SHOW,
        STATE_HIDDEN
    }
}
