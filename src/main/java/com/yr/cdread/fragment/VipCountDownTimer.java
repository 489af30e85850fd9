/*
 * Counts down a time limit: each tick passes the remaining milliseconds to the LimitCountDownView,
 * and on finish the fragment's VIP book list adapter is told its data changed, so every visible
 * item rebinds.
 */
package com.yr.cdread.fragment;

import android.os.CountDownTimer;

import com.yr.cdread.widget.LimitCountDownView;

/**
 * Interval and total come from the caller; CountDownTimer calls onTick at that interval until
 * millisInFuture has run out.
 */
class VipCountDownTimer extends CountDownTimer {
	final LimitCountDownView countDownView;
	final VipFragment fragment;

	VipCountDownTimer(VipFragment fragment, long millisInFuture, long countDownInterval, LimitCountDownView limitCountDownView) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
		this.countDownView = limitCountDownView;
	}

	@Override public void onFinish() {
		fragment.rvMyVipBooks.getAdapter().notifyDataSetChanged();
	}

	@Override public void onTick(long millisUntilFinished) {
		countDownView.updateTime(millisUntilFinished);
	}
}
