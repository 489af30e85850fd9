/*
 * Finishes a successful cache clean by restoring the hint, hiding the progress bar, showing a
 * toast and setting the displayed cache size to "0M". The update is posted on the window's decor
 * view, delayed according to how long cleaning took since startTime.
 */
package com.yr.cdread.activity;

import android.view.View;

import com.yr.cdread.utils.ToastUtils;

import io.reactivex.functions.Action;

class CleanCacheSuccessAction implements Action {
    final SettingActivity activity;
    final long startTime;

    CleanCacheSuccessAction(SettingActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void run() throws Exception {
        long endTime = System.currentTimeMillis();

        // Worked example: cleaning that took 300 ms posts the update after 700 ms, while cleaning
        // that took 1500 ms posts it after the minimum of 1 ms.
        long delay = endTime - startTime;

        // Keep the loading indicator visible for at least one second
        activity
                .getWindow()
                .getDecorView()
                .postDelayed(() -> {
                    activity.mTextViewCacheHint.setVisibility(View.VISIBLE);
                    activity.mProgressBarCleanCacheLoading.setVisibility(View.GONE);
                    ToastUtils.show(activity, 2131689616);
                    activity.mTextViewCacheHint.setText("0M");
                }, delay < 1000 ? 1000 - delay : 1);
    }
}
