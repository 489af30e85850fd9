/*
 * Shows the leaving page while the finger is down or the turn is cancelled, and otherwise the
 * coming page, always at x 0.
 */
package com.yr.readerlibrary.animation;

import android.graphics.Canvas;

import com.yr.readerlibrary.reader.DocumentView;

/**
 * 无动画翻页：拖动时页面不动，松手后直接换成目标页（取消时留在当前页）。
 */
public class ScrollAnimationProvider extends AnimationProvider {

    public ScrollAnimationProvider(DocumentView view, int width, int height) {
        super(view, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        drawAt(canvas, touching || cancel ? leaving() : coming(), 0);
    }

    @Override
    public void startAnimation(android.widget.Scroller scroller) {
        float endX = cancel ? startX : (direction == Direction.next ? startX - screenWidth : startX + screenWidth);
        // Same end point as the base class, but with zero duration, so the scroller finishes at
        // once.
        scroller.startScroll((int) touchX, (int) touchY, (int) (endX - touchX), 0, 0);
    }
}
