/*
 * Rounds a view's corners by painting over what has already been drawn. Corner radii are read once
 * from the TextStrongView attributes. The owner passes its size through setRect, then calls clip
 * on the canvas after its content is drawn. With every radius zero the rect stays empty, so clip
 * has nothing to cover.
 */
package com.yr.cdread.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.yr.cdread.R;

/**
 * 圆角
 */
public class ClipHelper {
    private Paint paint;
    /**
     * 圆角 矩阵
     */
    private float[] radii = new float[8];
    private RectF rect;
    private Path path;

    public ClipHelper(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextStrongView);
            // Each corner falls back to the shared radius, which itself defaults to 0.
            float radius = array.getDimension(R.styleable.TextStrongView_radius, 0f);
            float topLeftRadius = array.getDimension(R.styleable.TextStrongView_topLeftRadius, radius);
            float topRightRadius = array.getDimension(R.styleable.TextStrongView_topRightRadius, radius);
            float bottomLeftRadius = array.getDimension(R.styleable.TextStrongView_bottomLeftRadius, radius);
            float bottomRightRadius = array.getDimension(R.styleable.TextStrongView_bottomRightRadius, radius);
            array.recycle();

            // Stored as x,y pairs clockwise from top-left (top-left, top-right, bottom-right,
            // bottom-left), the order Path.addRoundRect expects.
            radii[0] = topLeftRadius;
            radii[1] = topLeftRadius;

            radii[2] = topRightRadius;
            radii[3] = topRightRadius;

            radii[4] = bottomRightRadius;
            radii[5] = bottomRightRadius;

            radii[6] = bottomLeftRadius;
            radii[7] = bottomLeftRadius;
        }

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        path = new Path();
        rect = new RectF();
    }

    /**
     * 设置大小
     */
    public void setRect(int left, int top, int right, int bottom) {
        // The rect is only updated when some corner is rounded.
        if (hasRadius()) {
            rect.set(left, top, right, bottom);
        }
    }

    /**
     * 判断角度
     */
    public boolean hasRadius() {
        // True when any of the eight radius components is nonzero.
        return radii[0] != 0 || radii[1] != 0
                || radii[2] != 0 || radii[3] != 0
                || radii[4] != 0 || radii[5] != 0
                || radii[6] != 0 || radii[7] != 0;
    }

    public RectF getRect() {
        return rect;
    }

    public void clip(Canvas canvas) {
        // The path is rebuilt on every call, so it follows the current rect and radii.
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);

        // On API 27 and below, the rounded shape is drawn with DST_IN, keeping existing pixels
        // only where the shape covers. Above 27, the rect minus the rounded shape is drawn with
        // DST_OUT, erasing only the corner areas. The white paint only supplies full alpha for
        // either mode.
        if (Build.VERSION.SDK_INT <= 27) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawPath(path, paint);
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Path roadPath = new Path();
            roadPath.addRect(rect, Path.Direction.CW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                roadPath.op(path, Path.Op.DIFFERENCE);
            }
            canvas.drawPath(roadPath, paint);
        }
    }
}
