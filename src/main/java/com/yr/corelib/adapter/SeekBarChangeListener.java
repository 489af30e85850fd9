/*
 * It declares no abstract methods yet is abstract, so it must be subclassed, usually anonymously,
 * even when no callback is overridden.
 */
package com.yr.corelib.adapter;

import android.widget.SeekBar;

/**
 * 空实现的 SeekBar.OnSeekBarChangeListener，子类只覆写需要的回调。
 */
public abstract class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
