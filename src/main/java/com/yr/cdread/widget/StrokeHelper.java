/*
 * Draws a rounded-rectangle outline, optionally dashed, whose width, color, dash pattern and
 * per-corner radii come from layout attributes. The owner sets the bounds with setRect and then
 * calls draw. The setters update both the stored values and the shared paint, so later draws pick
 * up the changes.
 */
package com.yr.cdread.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.yr.cdread.R;

/**
 * 枠線処理 辅助类
 */
public class StrokeHelper {
    private float strokeWidth;
    private int strokeColor;
    /**
     * Radius pairs in Path.addRoundRect order: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] radii=new float[8];
    private float[] dashIntervals=new float[2];
    private Paint strokePaint;
    private RectF rect;
    private Path path;

    public StrokeHelper(Context context, AttributeSet attrs) {
        strokeWidth=0;
        if (attrs != null){
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextStrongView);
            // Read by index from the TextStrongView styleable; each corner radius falls back to
            // the shared radius.
            strokeColor = ta.getColor(43, Color.parseColor("#55000000"));
            strokeWidth = ta.getDimension(51, strokeWidth);
            float dashWidth = ta.getDimension(45, 0);
            float dashGap = ta.getDimension(44, 0);
            dashIntervals[0] = dashWidth;
            dashIntervals[1] = dashGap;
            //总
            float radius = ta.getDimension(46, 0);
            //分
            float tlradius = ta.getDimension(49, radius);
            float trradius = ta.getDimension(50, radius);
            float blradius = ta.getDimension(47, radius);
            float brradius = ta.getDimension(48, radius);
            ta.recycle();
            radii[0] = tlradius;
            radii[1] = tlradius;
            radii[2] = trradius;
            radii[3] = trradius;
            radii[4] = brradius;
            radii[5] = brradius;
            radii[6] = blradius;
            radii[7] = blradius;
        }
        // Without attributes, color and width are both 0, so nothing is drawn until a positive
        // width is set.
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        // Dashing applies only when both the dash length and the gap are non-zero; otherwise the
        // line stays solid.
        if (dashIntervals[0] != 0 && dashIntervals[1] != 0) {
            strokePaint.setPathEffect(new DashPathEffect(dashIntervals, 0));
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        path = new Path();
        rect = new RectF();
    }

    public void setRect(float left, float top, float right, float bottom) {
        // Must be called before draw, because the initial rect is empty.
        rect.set(left, top, right, bottom);
    }

    public void draw(Canvas canvas) {
        if (strokeWidth > 0) {
            path.reset();
            // The stroke is centred on this path, so a 4 px width reaches 2 px outside the rect.
            path.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.drawPath(path, strokePaint);
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        // The field gates draw, so a width of zero or less turns the outline off.
        this.strokeWidth = strokeWidth;
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        strokePaint.setColor(strokeColor);
    }
}
