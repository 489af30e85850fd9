/*
 * Draws the image twice through the ImageView's own onDraw. The first pass goes into a layer whose
 * paint strips saturation, giving the grey version; the second is clipped to the bottom fraction
 * kAbs at full color on top. At 0 or 1, only the pass that is needed runs.
 */
package com.yr.cdread.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 进度填色的图片: 整图先以灰色画出, 再自下而上按比例 k (0~1) 画出原色部分。
 */
public class ImageColorInView extends AppCompatImageView {

    private final Paint greyPaint = new Paint();
    /**
     * Kept within 0..1 by setKAbs; it starts at 0, so a new view is fully grey.
     */
    private float kAbs;

    public ImageColorInView(Context context) {
        this(context, null);
    }

    public ImageColorInView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageColorInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        greyPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * @param k 原色部分所占高度比例, 超出 0~1 时取边界值
     */
    public void setKAbs(float k) {
        float value = Math.max(0f, Math.min(1f, k));
        if (value != kAbs) {
            kAbs = value;
            // Redraws only on an actual change after clamping.
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (getDrawable() == null || width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        if (kAbs < 1f) {
            int save = canvas.saveLayer(0, 0, width, height, greyPaint);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
        if (kAbs > 0f) {
            int save = canvas.save();
            // The clip top is the height minus the colored part: with height 200 and kAbs 0.3 it
            // is 140, so rows 140 to 200 show color.
            canvas.clipRect(0, height - height * kAbs, width, height);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
