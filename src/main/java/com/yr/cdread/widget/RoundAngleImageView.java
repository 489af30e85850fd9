/*
 * Rounds the corners by drawing the image into an offscreen layer and then erasing everything
 * outside a rounded rectangle with a DST_OUT paint. The shape is rebuilt whenever the view size
 * changes.
 */
package com.yr.cdread.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 四角为圆角的 ImageView。
 */
public class RoundAngleImageView extends AppCompatImageView {

    /**
     * 圆角半径 (dp)
     */
    private static final float RADIUS_DP = 4f;

    private final float radius;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4 dp converted to pixels, which is 12 px at density 3.
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
        // DST_OUT erases destination pixels wherever the path paints and leaves the rest of the
        // image.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The inverse fill makes the path cover the area outside the rounded rectangle, which is
        // what gets erased.
        path.setFillType(Path.FillType.INVERSE_WINDING);
    }

    /**
     * 先在图层里画出原图, 再用圆角矩形保留其内部。
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A zero-sized view skips the layer and mask and draws straight through.
        if (getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.saveLayer(rect, null);
        super.onDraw(canvas);
        canvas.drawPath(path, maskPaint);
        canvas.restoreToCount(save);
    }
}
