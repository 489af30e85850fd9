/*
 * Full-screen PopupWindow showing a message with a positive button, a negative button and a close
 * control. The message comes from the constructor title, and the button texts and listeners come
 * from chained setters; a null or empty title leaves the layout's own message text.
 */
package com.yr.cdread.pop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.yr.cdread.R;

/**
 * 消息确认框
 */
public class ConfirmPopup extends PopupWindow {
    private View rootView;
    private TextView messageView;
    private TextView appealButton;
    private TextView exitButton;
    private View closeView;
    private View overlayView;

    public ConfirmPopup(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Anchors to the activity's decor view, so the popup is centred on the whole window rather
     * than on a particular view.
     */
    public void showAtCenter(Activity activity) {
        super.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public ConfirmPopup(@NonNull Context context, String title) {
        this(context, title, R.style.Dialog_FullScreenBottom);
    }

    public ConfirmPopup(@NonNull Context context, String title, @StyleRes int animStyle) {
        super(context);

        this.rootView = View.inflate(context, R.layout.layout_confirm_popup, null);

        closeView = rootView.findViewById(R.id.close_view);
        overlayView = rootView.findViewById(R.id.overlayView);
        appealButton = rootView.findViewById(R.id.btn_appeal);
        messageView = rootView.findViewById(R.id.txt_message);
        exitButton = rootView.findViewById(R.id.btn_exit);

        closeView.setOnClickListener(v -> dismiss());
        // The overlay consumes every touch and reports it as a click, so touches on it do not
        // reach the views beneath the popup.
        overlayView.setOnTouchListener((v, e) -> {
            v.performClick();
            return true;
        });

        if (!TextUtils.isEmpty(title)) {
            messageView.setText(title);
        }

        setContentView(this.rootView);
        // 设置全局参数
        setTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setAnimationStyle(animStyle);
        // Clipping is disabled so the MATCH_PARENT popup may extend past the screen bounds.
        setClippingEnabled(false);
    }

    /**
     * Empty text keeps the current button text and a null listener keeps the current listener; the
     * listener is not wrapped with a dismiss, so it must close the popup itself if that is wanted.
     */
    public ConfirmPopup setPositiveButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text))
            appealButton.setText(text);

        if (listener != null)
            appealButton.setOnClickListener(listener);

        return this;
    }

    public ConfirmPopup setNegativeButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text))
            exitButton.setText(text);

        if (listener != null)
            exitButton.setOnClickListener(listener);

        return this;
    }

}
