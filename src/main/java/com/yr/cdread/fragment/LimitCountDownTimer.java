/*
 * Drives a countdown view: each tick passes the remaining milliseconds to the view, and on finish
 * the fragment's whole plate list is rebound through notifyDataSetChanged.
 */
package com.yr.cdread.fragment;

import android.os.CountDownTimer;

import com.yr.cdread.widget.LimitCountDownView;

class LimitCountDownTimer extends CountDownTimer {
    final BookMallPagerFragment fragment;
    final LimitCountDownView countDownView;

    LimitCountDownTimer(BookMallPagerFragment fragment, long totalTime, long countTime, LimitCountDownView countDownView) {
        // totalTime is the full span and countTime is the tick interval, both in milliseconds as
        // CountDownTimer expects.
        super(totalTime, countTime);
        this.fragment = fragment;
        this.countDownView = countDownView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        countDownView.updateTime(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        fragment.rvPlateList.getAdapter().notifyDataSetChanged();
    }
}
