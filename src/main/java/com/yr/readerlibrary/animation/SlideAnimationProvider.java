/*
 * Draws both pages at the same offset, one screen width apart.
 */
package com.yr.readerlibrary.animation;

import android.graphics.Canvas;

import com.yr.readerlibrary.reader.DocumentView;

/**
 * 平移翻页：两页并排一起移动。
 */
public class SlideAnimationProvider extends AnimationProvider {

    public SlideAnimationProvider(DocumentView view, int width, int height) {
        super(view, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        int offset = offset();
        drawAt(canvas, leaving(), offset);
        // Next puts the coming page to the right, previous to the left; at offset -1080 with width
        // 1080, the coming page lands at 0.
        drawAt(canvas, coming(), direction == Direction.next ? offset + screenWidth : offset - screenWidth);
    }
}
