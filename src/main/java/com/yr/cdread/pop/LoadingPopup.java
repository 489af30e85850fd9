/*
 * Full-screen loading overlay built through Builder, which collects a context, a cancelable flag
 * and an optional message into DialogParams; the constructor inflates the layout and applies them.
 * The message row and its spacer appear only when the message is non-empty. The frame animation on
 * the loading image starts in onShowEnd and stops in onDismissStart. The showAsDropDown and
 * showAtLocation overrides throw, while showAtCenter reaches the base showAtLocation through
 * super.
 */
package com.yr.cdread.pop;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.yr.cdread.R;

/**
 * 滚动提示
 */
public class LoadingPopup extends BasePopupDialog {

    private ImageView animationView;
    private TextView messageView;
    private Space spacerView;
    private DialogParams params;

    public LoadingPopup(LoadingPopup.DialogParams params) {
        super(params.context);
        this.params = params;
        // attachMaskView overrides this value right away with params.cancelable.
        setOutsideTouchable(false);
        attachMaskView();
    }

    private void attachMaskView() {
        View contentView = LayoutInflater.from(params.context).inflate(R.layout.dialog_rolling, null);
        setContentView(contentView);
        animationView = contentView.findViewById(R.id.loading_view);
        messageView = contentView.findViewById(R.id.loading_text);
        spacerView = contentView.findViewById(R.id.loading_spacer_view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        messageView.setText(params.message);
        // A null or zero-length message hides both the text and the spacer so the spinner stands
        // alone; a message such as "Loading" shows both.
        if (params.message != null && params.message.length() > 0) {
            messageView.setVisibility(View.VISIBLE);
            spacerView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
            spacerView.setVisibility(View.GONE);
        }
        // 设置外部是否可点击
        setOutsideTouchable(params.cancelable);
        setClippingEnabled(false);
        setFocusable(true);
    }

    public void showAtCenter(View parent) {
        super.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Blocked so callers cannot place the overlay by anchor; showAtCenter calls
     * super.showAtLocation directly and so bypasses the throwing override below.
     */
    @Override
    public void showAsDropDown(View anchor) {
        throw new UnsupportedOperationException("Method call error, call method show(), Please ! ");
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        throw new UnsupportedOperationException("Method call error, call method show(), Please ! ");
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        throw new UnsupportedOperationException("Method call error, call method show(), Please ! ");
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        throw new UnsupportedOperationException("Method call error, call method show(), Please ! ");
    }

    @Override
    @CallSuper
    protected void onShowEnd(Bundle savedInstanceState) {
        // Does nothing if the image view is missing or its drawable is not an AnimationDrawable,
        // so a static image in the layout is also accepted; onDismissStart applies the same checks
        // before stopping.
        if (animationView == null) return;
        Drawable drawable = animationView.getDrawable();
        if (!(drawable instanceof AnimationDrawable)) return;

        ((AnimationDrawable) drawable).start();
    }

    @Override
    @CallSuper
    protected void onDismissStart(Bundle savedInstanceState) {
        if (animationView == null) return;
        Drawable drawable = animationView.getDrawable();
        if (!(drawable instanceof AnimationDrawable)) return;
        ((AnimationDrawable) drawable).stop();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Private, so code outside this class cannot name this type and must build instances through
     * Builder.
     */
    private static class DialogParams {

        public Context context;
        public boolean cancelable = true;
        public CharSequence message = null;

        public DialogParams(Context context) {
            this.context = context;
        }
    }

    public static class Builder {
        private DialogParams params;

        public Builder(Context context) {
            params = new LoadingPopup.DialogParams(context);
        }

        public LoadingPopup.Builder setCancelable(boolean cancelable) {
            this.params.cancelable = cancelable;
            return this;
        }

        public LoadingPopup.Builder setMessage(CharSequence message) {
            this.params.message = message;
            return this;
        }

        public LoadingPopup build() {
            return new LoadingPopup(params);
        }
    }


}
