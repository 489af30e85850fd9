/*
 * Shows short toasts from any thread. Each public overload ends in the private CharSequence
 * overload, which drops null contexts and empty text, switches to the application context, and
 * posts to the main looper when called from another thread. makeToast builds either the stock
 * toast or, in night mode, a custom dark rounded TextView placed above the bottom edge.
 */
package com.yr.cdread.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.yr.cdread.AppContext;

/**
 * 短时提示。可在任意线程调用，提示总在主线程显示；空文字不提示。
 */
public class ToastUtils {
    /**
     * Bound to the main looper, so posted toasts run on the UI thread whichever thread called
     * show.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 用应用上下文提示。
     */
    public static void show(CharSequence text) {
        show(AppContext.getInstance(), text);
    }

    public static void show(Context context, CharSequence text) {
        show(context, false, text);
    }

    public static void show(Context context, @StringRes int resId) {
        show(context, false, resId);
    }

    /**
     * nightMode 为 true 时用深色底、浅色字的提示（阅读器夜间模式）。
     */
    public static void show(Context context, boolean nightMode, @StringRes int resId) {
        if (context == null) {
            return;
        }
        show(context, nightMode, context.getString(resId));
    }

    private static void show(Context context, boolean nightMode, CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The posted lambda holds only this context rather than the caller's, and it falls back to
        // the given context when getApplicationContext returns null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeToast(appContext, nightMode, text).show();
        } else {
            MAIN.post(() -> makeToast(appContext, nightMode, text).show());
        }
    }

    private static Toast makeToast(Context context, boolean nightMode, CharSequence text) {
        if (!nightMode) {
            return Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        // Sizes are given in dp and converted with the display density: at density 3 the padding
        // is 48 by 30 px, the corner radius 60 px and the bottom offset 192 px.
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor("#B3B3B3"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        view.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6262626"));
        background.setCornerRadius(20 * density);
        view.setBackground(background);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (64 * density));
        return toast;
    }
}
