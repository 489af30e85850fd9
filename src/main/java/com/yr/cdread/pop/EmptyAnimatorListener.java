/*
 * Animator listener whose callbacks all do nothing, inherited unchanged from
 * AnimatorListenerAdapter.
 */
package com.yr.cdread.pop;

import android.animation.AnimatorListenerAdapter;

class EmptyAnimatorListener extends AnimatorListenerAdapter {
}
