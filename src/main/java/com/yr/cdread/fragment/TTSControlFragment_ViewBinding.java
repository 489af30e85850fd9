/*
 * Binds the view fields of TTSControlFragment from its inflated layout and sends clicks on the
 * close option and the four timer options to onTimeClicked. The root, exit and time layouts and
 * the seek bar are only assigned here, because the fragment sets the exit area's click listener
 * and the seek bar listener itself in initViews. unbind nulls every bound field and removes the
 * five click listeners.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qc.pudding.R;

public class TTSControlFragment_ViewBinding implements Unbinder {
    private TTSControlFragment target;

    /**
     * These five view references exist so that unbind can clear their listeners after the target's
     * fields have been nulled.
     */
    private View tvTimeCloseView;

    private View tvTime1View;

    private View tvTime2View;

    private View tvTime3View;

    private View tvTime4View;

    @UiThread
    public TTSControlFragment_ViewBinding(final TTSControlFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field if the id is missing or the
        // view has the wrong type, so construction either binds every field or fails.
        target.ttsRootLayout = Utils.findRequiredViewAsType(source, R.id.tts_root_layout, "field 'ttsRootLayout'", ViewGroup.class);
        target.endTTSLayout = Utils.findRequiredViewAsType(source, R.id.end_tts_layout, "field 'endTTSLayout'", ViewGroup.class);
        target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", ViewGroup.class);
        // All five timer options share one handler; onTimeClicked tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.tv_time_close, "field 'tvTimeClose' and method 'onTimeClicked'");
        target.tvTimeClose = Utils.castView(view, R.id.tv_time_close, "field 'tvTimeClose'", TextView.class);
        tvTimeCloseView = view;
        // A debounced listener ignores a rapid second tap on the same option.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time_1, "field 'tvTime1' and method 'onTimeClicked'");
        target.tvTime1 = Utils.castView(view, R.id.tv_time_1, "field 'tvTime1'", TextView.class);
        tvTime1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time_2, "field 'tvTime2' and method 'onTimeClicked'");
        target.tvTime2 = Utils.castView(view, R.id.tv_time_2, "field 'tvTime2'", TextView.class);
        tvTime2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time_3, "field 'tvTime3' and method 'onTimeClicked'");
        target.tvTime3 = Utils.castView(view, R.id.tv_time_3, "field 'tvTime3'", TextView.class);
        tvTime3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time_4, "field 'tvTime4' and method 'onTimeClicked'");
        target.tvTime4 = Utils.castView(view, R.id.tv_time_4, "field 'tvTime4'", TextView.class);
        tvTime4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTimeClicked(p0);
            }
        });
        target.sbSpeakSpeed = Utils.findRequiredViewAsType(source, R.id.sb_speak_speed, "field 'sbSpeakSpeed'", SeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TTSControlFragment target = this.target;
        // Unbinding twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fragment code that touches these fields, such as updateSelection, would meet
        // null. The timer and phone listener can still call stopTts, which uses no views.
        target.ttsRootLayout = null;
        target.endTTSLayout = null;
        target.timeLayout = null;
        target.tvTimeClose = null;
        target.tvTime1 = null;
        target.tvTime2 = null;
        target.tvTime3 = null;
        target.tvTime4 = null;
        target.sbSpeakSpeed = null;

        // Listeners are removed so the views no longer reference the fragment through their click
        // handlers.
        tvTimeCloseView.setOnClickListener(null);
        tvTimeCloseView = null;
        tvTime1View.setOnClickListener(null);
        tvTime1View = null;
        tvTime2View.setOnClickListener(null);
        tvTime2View = null;
        tvTime3View.setOnClickListener(null);
        tvTime3View = null;
        tvTime4View.setOnClickListener(null);
        tvTime4View = null;
    }
}
