/*
 * Draws a row of digit slots with an underline under each slot, collects number key presses into a
 * buffer, and reports the code once the buffer reaches the slot count. The view takes focus when
 * attached, opens the soft keyboard on click, and asks the input method for a number pad. Key
 * events then go through onKeyDown, which edits the buffer, redraws and calls dispatchChanged.
 * onDraw works out slot positions from the current width on every pass. The keyboard is hidden
 * when the code is complete and when the view is detached.
 */
package com.yr.cdread.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

/**
 * function 验证码的控件
 */
public class VerifyCodeView extends View {
    private final int mLineColor = Color.parseColor("#EEEEEE");    // 底下的线颜色
    private final int mNumberColor = Color.parseColor("#333333"); // 文字的颜色
    private StringBuilder mCurrentCode;    // 当前控件里面的文字
    private InputMethodManager inputMethodManager; // 键盘管理器
    private Paint mLinePaint;    // 画笔
    private Paint mNumberPaint;    // 数字的画笔
    private int mInputCount = 6;    // 输入验证的数量
    /**
     * Field initializers run after the superclass constructor, so getContext() is already set when
     * sp2px and dp2px read the display metrics here.
     */
    private int mTextSize = sp2px(20);    // 文字大小
    private int mLineHeight = dp2px(1);    // 线条的高度
    private int mSpace = dp2px(10);    // 底下的文字和线条的距离
    private OnCodeCompleteListener mCallBack;    // 回调

    public VerifyCodeView(Context context) {
        super(context);
        mCurrentCode = new StringBuilder();
        init();
    }

    public VerifyCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCurrentCode = new StringBuilder();
        init();
    }

    public VerifyCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCurrentCode = new StringBuilder();
        init();
    }

    private void init() {
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Without this, requestFocus in onAttachedToWindow fails in touch mode and key events
        // never reach onKeyDown.
        setFocusableInTouchMode(true);  // 获得焦点
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeWidth(mLineHeight);

        mNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mNumberPaint.setTextSize(mTextSize);
        mNumberPaint.setTextAlign(Paint.Align.CENTER);
        mNumberPaint.setColor(mNumberColor);
        Typeface font = Typeface.DEFAULT_BOLD;
        mNumberPaint.setTypeface(font);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyBoard();
            }
        });
    }

    // 清空文字
    public void cleanCode() {
        // Skips the redraw when the buffer is already empty; postInvalidate also works off the UI
        // thread, and clearing fires no callback.
        if (mCurrentCode.length() > 0) {
            mCurrentCode.delete(0, mCurrentCode.length());
            postInvalidate();
        }
    }

    // 当前控件中的文字
    public String getCurrentCode() {
        return mCurrentCode.toString();
    }

    // 隐藏键盘
    public void hideKeyBoard() {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Focus is what sends keyboard key events to this view.
        requestFocus();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // 输入类型为数字
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        // The number type asks the input method for a digit keypad; the digits typed still arrive
        // as key events, which onKeyDown handles.
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps the soft keyboard from staying open after the view leaves the window.
        hideKeyBoard();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int length = mCurrentCode.length();

        // Every slot is as wide as one digit, measured with 8 as the sample glyph.
        float textWidth = mNumberPaint.measureText("8");
        int width = getWidth();
        // 除去所有文字后剩余的宽度
        float lineWidth = width - mInputCount * textWidth;
        // 每个间隔的宽度
        float space = lineWidth / (mInputCount + 1);

        // 文字基线的纵坐标
        float offsetY = getHeight() / 2 - mNumberPaint.getFontMetrics().ascent / 2;
        // Example: width 600, digit width 30 and six slots leave 420 px, so space is 60; digit i
        // is centered at 60 + 15 + 90*i, giving 75, 165, up to 525. The ascent is negative, so the
        // baseline moves down from mid-height by half of it, which roughly centers the digits.
        for (int i = 0; i < length; i++) {
            canvas.drawText(mCurrentCode.charAt(i) + "", space + textWidth / 2 + ((space + textWidth) * i), offsetY, mNumberPaint);
        }

        // Underlines sit mSpace below the digit baseline and are drawn for every slot, filled or
        // not.
        drawLine(canvas, textWidth, space, offsetY + mSpace);
    }

    private void drawLine(Canvas canvas, float textWidth, float space, float offsetY) {
        for (int i = 0; i < mInputCount; i++) {
            // Slot i starts at (i+1)*space + i*textWidth; each line runs from one digit width
            // before that start to two digit widths after it, so it is three digits long and
            // centered on the slot.
            canvas.drawLine((i - 1) * textWidth + ((i + 1) * space), offsetY,
                    (i + 2) * textWidth + ((i + 1) * space), offsetY, mLinePaint);
        }
    }

    // 监听键盘事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断是否是删除键
        if (KeyEvent.KEYCODE_DEL == keyCode) {
            // Delete on an empty buffer does nothing; after a deletion the buffer is shorter than
            // the slot count, so dispatchChanged does not report it.
            if (mCurrentCode.length() > 0) {
                mCurrentCode.deleteCharAt(mCurrentCode.length() - 1);
                invalidate();
                dispatchChanged();    // 进行状态判断
            }
        } else if (KeyEvent.KEYCODE_0 <= keyCode && KeyEvent.KEYCODE_9 >= keyCode) {// 0-9验证
            // Once all slots are full, more digits are ignored here and only passed on to the
            // superclass.
            if (mCurrentCode.length() >= mInputCount) return super.onKeyDown(keyCode, event);

            // KEYCODE_0 to KEYCODE_9 are consecutive, so the difference is the digit 0 to 9,
            // appended as its decimal text.
            mCurrentCode.append(keyCode - KeyEvent.KEYCODE_0);
            invalidate();
            dispatchChanged();    // 进行状态判断
        }
        // Every path also hands the key to the superclass, so keys other than delete and digits
        // keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Wrap-content or unspecified heights use text size plus twice mSpace plus 20dp; at
        // density and scaled density 3 that is 60 + 60 + 60 = 180 px. Width is always the size
        // from the spec.
        int finalH = mTextSize + mSpace * 2 + dp2px(20);
        setMeasuredDimension(width, heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED ? finalH : height);
    }


    private void dispatchChanged() {
        if (mCurrentCode != null) {
            // Fires only when the length equals the slot count exactly, which happens on the digit
            // that fills the last slot.
            if (mCurrentCode.length() == mInputCount) {
                hideKeyBoard();

                if (mCallBack != null) {
                    mCallBack.onCodeComplete(mCurrentCode.toString());
                }
            }
        }
    }

    /**
     * sp转px
     */
    private int sp2px(int spValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest whole number;
        // 20sp at scale 2.75 gives 55.5, stored as 55.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * dp转px
     */
    private int dp2px(int spValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().density;
        // The half carries the sign, so negative values also round to the nearest whole number:
        // -1dp at density 2.75 gives -3.25, truncated to -3.
        return (int) (spValue * fontScale + 0.5f * (spValue >= 0 ? 1 : -1));
    }

    public void setCallBack(OnCodeCompleteListener mCallBack) {
        this.mCallBack = mCallBack;
    }

    public OnCodeCompleteListener getCallBack() {
        return mCallBack;
    }

    public int getInputCount() {
        return mInputCount;
    }

    public void setInputCount(int inputCount) {
        // Does not trim an existing longer code or redraw; the new count takes effect on the next
        // draw and key press.
        this.mInputCount = inputCount;
    }

    /**
     * 显示键盘
     */
    public void showKeyBoard() {
        // viewClicked tells the input method that this view was clicked; SHOW_FORCED asks it to
        // show the keyboard even where it otherwise would not.
        inputMethodManager.viewClicked(this);
        inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }

    public interface OnCodeCompleteListener {
        /**
         * Receives the full code string once all slots are filled.
         */
        void onCodeComplete(String code);
    }

}
