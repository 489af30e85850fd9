/*
 * Draws the cover effect from the leaving and coming pages; the drawing order decides which page
 * lies on top.
 */
package com.yr.readerlibrary.animation;

import android.graphics.Canvas;

import com.yr.readerlibrary.reader.DocumentView;

/**
 * 覆盖翻页：翻向下一页时当前页向左滑走，露出下面的新页；翻向上一页时上一页从左边盖上来。
 */
public class CoverAnimationProvider extends AnimationProvider {

    public CoverAnimationProvider(DocumentView view, int width, int height) {
        super(view, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        int offset = offset();
        if (direction == Direction.next) {
            drawAt(canvas, coming(), 0);
            drawAt(canvas, leaving(), offset);
        } else {
            drawAt(canvas, leaving(), 0);
            // At offset 0 the page sits just off the left edge; at full width it covers the
            // screen.
            drawAt(canvas, coming(), offset - screenWidth);
        }
    }
}
