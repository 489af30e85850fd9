/*
 * Draws a blurred drop shadow for a rounded-rectangle shape configured from layout attributes, so
 * a View can paint it behind its content. The constructor reads radius, colors, offsets,
 * per-corner radii and a clip flag. drawShadow then renders the shape with a shadow layer into an
 * oversized offscreen bitmap and copies that bitmap onto the view canvas. The rect, path and fill
 * paint are shared state reused on every draw, and the two setters only change values that are
 * read on the next draw.
 */
package com.yr.cdread.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;

import com.yr.cdread.R;

/**
 * 阴影/圆角绘制 辅助类，用于帮助View实现相关功能
 */
public class ShadowHelper {
    private Paint fillPaint;
    private Paint shadowPaint;
    private float shadowRadius;
    private int shadowColor;
    private int fillColor;
    private float shadowDx, shadowDy;
    /**
     * Eight values in the x,y-pair order Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left; all zero when no attributes are given.
     */
    private float[] cornerRadii = new float[8];
    private RectF rect;
    private Path path;
    /**
     * 描画形状をclipするか
     */
    private boolean clipShape = true;

    public ShadowHelper(Context context, AttributeSet attrs) {
        shadowRadius = 0;
        shadowDx = 0;
        shadowDy = 0;
        if (attrs != null){
            // Attributes are read by index from the TextStrongView styleable, and each corner
            // falls back to the shared corner radius when it is not set.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextStrongView);
            shadowRadius = ta.getDimension(35, shadowRadius);
            shadowColor = ta.getColor(34, Color.BLACK);
            fillColor = ta.getColor(33, Color.WHITE);
            clipShape = ta.getBoolean(0, clipShape);

            float cornerRadius = ta.getDimension(36, 0);
            float tlRadius = ta.getDimension(39, cornerRadius);
            float trRadius = ta.getDimension(40, cornerRadius);
            float blRadius = ta.getDimension(37, cornerRadius);
            float brRadius = ta.getDimension(38, cornerRadius);
            shadowDx = ta.getDimension(41, 0);
            shadowDy = ta.getDimension(42, 0);
            ta.recycle();
            cornerRadii[0] = tlRadius;
            cornerRadii[1] = tlRadius;
            cornerRadii[2] = trRadius;
            cornerRadii[3] = trRadius;
            cornerRadii[4] = brRadius;
            cornerRadii[5] = brRadius;
            cornerRadii[6] = blRadius;
            cornerRadii[7] = blRadius;
        }
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        rect = new RectF();
        path = new Path();
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
    }

    /**
     * 影をBitmapに描画してからcanvasに描画する
     */
    public void drawShadow(Canvas canvas, int width, int height, boolean isCheckedOrChecking) {
        if (shadowRadius > 0) {
            // The bitmap is larger than the view by the radius on every side so the blur is not
            // cut off; a new one is created on every call.
            Bitmap shadowBitmap = createShadowBitmap((int) (width + shadowRadius * 2), (int) (height + shadowRadius * 2), isCheckedOrChecking);
            // Offsetting by dx minus radius cancels the shape's shift inside the bitmap. Example:
            // width 100, radius 10 and dx 4 give a 120 px bitmap with the shape at 6..106, drawn
            // at x -6, so the shape lands on 0..100 and its shadow on 4..104.
            canvas.drawBitmap(shadowBitmap, shadowDx - shadowRadius, shadowDy - shadowRadius, shadowPaint);
        }
    }

    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, boolean isCheckedOrChecking) {
        Bitmap shadowBitmap = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
        Canvas shadowCanvas = new Canvas(shadowBitmap);
        rect.set(shadowRadius - shadowDx, shadowRadius - shadowDy, shadowWidth - shadowRadius - shadowDx, shadowHeight - shadowRadius - shadowDy);
        fillPaint.setColor(fillColor);
        if (!isCheckedOrChecking) {
            // The checked state suppresses the shadow and leaves only the plain fill.
            fillPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        } else {
            fillPaint.clearShadowLayer();
        }
        path.reset();
        path.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        if (clipShape) {// 形状の内側を除外して影だけを描画する
            shadowCanvas.clipPath(path, Region.Op.DIFFERENCE);
        }
        // With clipping on, only the shadow falling outside the shape reaches the bitmap and the
        // fill itself is discarded; with clipping off the filled shape is drawn as well.
        shadowCanvas.drawPath(path, fillPaint);
        return shadowBitmap;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowRadius(float shadowRadius) {
        // A radius of zero or less makes drawShadow skip drawing entirely.
        this.shadowRadius = shadowRadius;
    }
}
