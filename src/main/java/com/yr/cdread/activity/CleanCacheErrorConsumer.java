/*
 * Restores the cache row of SettingActivity when cache cleaning fails: the hint text comes back,
 * the progress bar is hidden and a toast built from a string resource is shown.
 */
package com.yr.cdread.activity;

import android.view.View;

import com.yr.cdread.utils.ToastUtils;

import io.reactivex.functions.Consumer;

class CleanCacheErrorConsumer implements Consumer<Throwable> {
    final SettingActivity activity;

    CleanCacheErrorConsumer(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        activity.mTextViewCacheHint.setVisibility(View.VISIBLE);
        activity.mProgressBarCleanCacheLoading.setVisibility(View.GONE);
        ToastUtils.show(activity, 2131689615);
    }
}
