/*
 * Shows a full-screen, focusable popup with a message, a close icon and a left and a right button.
 * Callers set each button's text and listener, by string or by string resource, then call show to
 * center the popup over an activity's decor view. The setters return the popup, so the calls can
 * be chained.
 */
package com.yr.cdread.pop;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.qc.pudding.R;

public class TwoButtonPopup extends PopupWindow {
    private View contentView;
    private View closeView;
    private View maskView;
    private TextView primaryButton;
    private TextView messageText;
    private TextView secondaryButton;

    public TwoButtonPopup(@NonNull Context context) {
        // A null message keeps the layout's default title text.
        this(context, null);
    }

    public TwoButtonPopup(@NonNull Context context, String message) {
        this(context, message, R.style.CenterPopWindowStyle);
    }

    public TwoButtonPopup(@NonNull Context context, String message, @StyleRes int animStyle) {
        super(context);
        contentView = View.inflate(context, R.layout.layout_two_button_popup, null);
        closeView = contentView.findViewById(R.id.iv_dialog_close);
        maskView = contentView.findViewById(R.id.mask_view);
        primaryButton = (TextView) contentView.findViewById(R.id.tv_btn_right_side);
        messageText = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        secondaryButton = (TextView) contentView.findViewById(R.id.tv_btn_left_side);

        closeView.setOnClickListener(v -> dismiss());
        // Each touch on the mask triggers performClick and is consumed, so nothing behind the
        // popup receives it.
        maskView.setOnTouchListener((v, event) -> {
            v.performClick();
            return true;
        });
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
        setContentView(contentView);
        setTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setAnimationStyle(animStyle);
        setClippingEnabled(false);
    }

    /**
     * Resolves the resource through the content view's context and delegates to the String
     * overload, so the same empty-text and null-listener rules apply.
     */
    public TwoButtonPopup setSecondaryButton(@StringRes int text, View.OnClickListener listener) {
        Resources resources = contentView.getContext().getResources();
        setSecondaryButton(resources.getString(text), listener);
        return this;
    }

    /**
     * Sets the left-side button; empty text keeps the current label and a null listener keeps the
     * current handler.
     */
    public TwoButtonPopup setSecondaryButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            secondaryButton.setText(text);
        }

        if (listener != null) {
            secondaryButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Resolves the resource the same way and delegates to the String overload below.
     */
    public TwoButtonPopup setPrimaryButton(@StringRes int text, View.OnClickListener listener) {
        Resources resources = contentView.getContext().getResources();
        setPrimaryButton(resources.getString(text), listener);
        return this;
    }

    /**
     * Sets the right-side button, with the same rules as the secondary one.
     */
    public TwoButtonPopup setPrimaryButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            primaryButton.setText(text);
        }

        if (listener != null) {
            primaryButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Anchors on the activity's decor view with Gravity.CENTER and a 0,0 offset; with MATCH_PARENT
     * size the popup covers the whole window.
     */
    public void show(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
