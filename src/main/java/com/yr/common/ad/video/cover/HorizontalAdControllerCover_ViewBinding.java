/*
 * ButterKnife binding for the horizontal ad cover. The constructor looks up the seek bar and the
 * time label in source by id and assigns them to the cover's fields, and unbind sets them back to
 * null. findRequiredViewAsType throws when a view is missing or has another type, so the layout
 * must contain both ids with matching view classes.
 */
package com.yr.common.ad.video.cover;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.common.ad.R;

/**
 * Binds the progress bar and the remaining-time label of the video ad cover.
 */
public class HorizontalAdControllerCover_ViewBinding implements Unbinder {
    private HorizontalAdControllerCover target;

    @UiThread
    public HorizontalAdControllerCover_ViewBinding(HorizontalAdControllerCover target, View source) {
        this.target = target;

        target.mBottomSeekBar = Utils.findRequiredViewAsType(source, R.id.bottom_seek_progress, "field 'mBottomSeekBar'", SeekBar.class);
        target.showTime = Utils.findRequiredViewAsType(source, R.id.showTime, "field 'showTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HorizontalAdControllerCover target = this.target;
        // Because target is cleared on the first call, a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomSeekBar = null;
        target.showTime = null;
    }
}
