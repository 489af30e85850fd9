/*
 * Paints a left-to-right two-color gradient rectangle with per-corner radii and an optional,
 * possibly dashed, stroke. Colors, radii and stroke come from the TextStrongView attributes; the
 * colors can also be changed through the setters. The owner sets bounds and calls draw2 on each
 * draw. A single GradientDrawable is reconfigured and reused for every draw.
 */
package com.yr.cdread.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.yr.cdread.R;

/**
 * 渐变
 */
public class GradientHelper {
    private Rect bounds;
    private int startColor;
    private int endColor;

    /**
     * Handed to the drawable on every build and refilled from startColor and endColor each time.
     */
    private int[] colors = new int[2];
    private int strokeColor;
    private int strokeWidth;
    private float dashWidth;
    private float dashGap;
    private float[] radii = new float[8];
    private GradientDrawable drawable;

    public GradientHelper(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextStrongView);
            // Same fallback scheme as the clip radii, but using the grad-prefixed attributes.
            float radius = array.getDimension(R.styleable.TextStrongView_gradRadius, 0f);

            float topLeftRadius = array.getDimension(R.styleable.TextStrongView_topLeftGradRadius, radius);
            float topRightRadius = array.getDimension(R.styleable.TextStrongView_topRightGradRadius, radius);
            float bottomLeftRadius = array.getDimension(R.styleable.TextStrongView_bottomLeftGradRadius, radius);
            float bottomRightRadius = array.getDimension(R.styleable.TextStrongView_bottomRightGradRadius, radius);

            // Both colors default to transparent (0); if both stay 0, draw2 paints nothing.
            startColor = array.getColor(R.styleable.TextStrongView_startGradColor, Color.TRANSPARENT);
            endColor = array.getColor(R.styleable.TextStrongView_endGradColor, Color.TRANSPARENT);
            strokeWidth = array.getDimensionPixelSize(R.styleable.TextStrongView_gradStrokeWidth, 0);
            strokeColor = array.getColor(R.styleable.TextStrongView_gradStrokeColor, 0);
            // With dashWidth 0, GradientDrawable draws the stroke as a solid line.
            dashWidth = array.getDimension(R.styleable.TextStrongView_gradDashWidth, 0);
            dashGap = array.getDimension(R.styleable.TextStrongView_gradDashGap, 0);
            array.recycle();

            // x,y pairs clockwise from top-left, as setCornerRadii expects.
            radii[0] = topLeftRadius;
            radii[1] = topLeftRadius;

            radii[2] = topRightRadius;
            radii[3] = topRightRadius;

            radii[4] = bottomRightRadius;
            radii[5] = bottomRightRadius;

            radii[6] = bottomLeftRadius;
            radii[7] = bottomLeftRadius;
        }
        bounds = new Rect();
        drawable = new GradientDrawable();
    }

    /**
     * 设置大小
     */
    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    /**
     * The new value takes effect on the next draw2, since buildDrawable copies both colors again.
     */
    public void setStartColor(int startColor) {
        this.startColor = startColor;

        colors[0] = startColor;
        colors[1] = endColor;
    }

    public void setEndColor(int endColor) {
        this.endColor =endColor;

        colors[0] = startColor;
        colors[1] = endColor;
    }

    public void draw2(Canvas canvas) {
        // Drawing happens if either color is nonzero; for example, a 0 start with an opaque end
        // still draws, fading in from transparent.
        if (startColor != 0 || endColor != 0) {
            GradientDrawable drawable = buildDrawable(bounds);
            drawable.draw(canvas);
        }
    }

    private GradientDrawable buildDrawable(Rect rect) {
        colors[0] = startColor;
        colors[1] = endColor;
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(colors);
        drawable.setBounds(rect);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        // A stroke is applied only when the attribute gave a nonzero width.
        if (strokeWidth != 0) {
            drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        }
        return drawable;
    }
}
