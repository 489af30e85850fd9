/*
 * A TextView that paints GradientHelper's gradient beneath its text. When ClipHelper reports a
 * radius, it renders the whole view into an offscreen layer that ClipHelper trims before the layer
 * is composited. Both helpers read their settings from the same attributes and get the view's size
 * again on every size change.
 */
package com.yr.cdread.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字控件: 文字下方画渐变底色 (GradientHelper), 整体按圆角裁剪 (ClipHelper)。
 * 属性见 styleable TextStrongView。
 */
public class TextStrongView extends AppCompatTextView {

    private final GradientHelper gradientHelper;
    private final ClipHelper clipHelper;

    public TextStrongView(Context context) {
        this(context, null);
    }

    public TextStrongView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextStrongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gradientHelper = new GradientHelper(context, attrs);
        clipHelper = new ClipHelper(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the helpers' bounds equal to the view, so the gradient and the clip cover it
        // exactly.
        gradientHelper.setBounds(0, 0, w, h);
        clipHelper.setRect(0, 0, w, h);
    }

    /**
     * 有圆角时在单独图层里画背景和内容, 画完再裁掉四角。
     */
    @Override
    public void draw(Canvas canvas) {
        // A zero-sized view would give an empty layer rect, so it draws straight through.
        if (!clipHelper.hasRadius() || getWidth() == 0 || getHeight() == 0) {
            super.draw(canvas);
            return;
        }
        int save = canvas.saveLayer(clipHelper.getRect(), null);
        super.draw(canvas);
        clipHelper.clip(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This runs before super.onDraw, so the text lands on top of the gradient.
        gradientHelper.draw2(canvas);
        super.onDraw(canvas);
    }
}
