/*
 * Makes the activity's status bar transparent or tinted, choosing the mechanism by SDK level. From
 * API 21 the window draws its own bar background, so the bar color and system UI visibility flags
 * are set directly. On API 19 and 20 the bar is made translucent, and a plain view of status-bar
 * height is added to the decor view as a background or overlay. Below API 19 nothing changes. Tint
 * colors pass through blendColor, which darkens them by alpha and makes them opaque.
 */
package com.yr.corelib.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

/**
 * 状态栏帮助类
 */
public class StatusBar {

    /**
     * 设置状态栏透明，内容延伸到状态栏下方
     *
     * @param activity   活动
     * @param fullscreen 是否设置浅色状态栏样式（api 23 以下改为添加半透明灰色遮罩）
     * @return 设置成功返回true, 否则false
     */
    public static boolean setTranslucent(Activity activity, boolean fullscreen) {
        if (null == activity) {
            return false;
        }
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            // >= api 21,
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色透明
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

            // 内容延伸到状态栏下方
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // OR-ing into the current visibility keeps flags that were already set, such as a
            // light status bar from an earlier call.
            int vis = activity.getWindow().getDecorView().getSystemUiVisibility() | option;
            activity.getWindow().getDecorView().setSystemUiVisibility(vis);

        } else if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            // >= api 19
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            return false;
        }
        if (!fullscreen) {
            // Without the light style the bar is already see-through, so success is reported here.
            return true;
        }
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            // >= api 23, 状态栏字体和图标颜色设置
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // Asks for dark status bar icons over light content. The flag is OR-ed in so the
            // layout flags stay set.
            int vis = activity.getWindow().getDecorView().getSystemUiVisibility() | option;
            activity.getWindow().getDecorView().setSystemUiVisibility(vis);
        } else {
            // < api 23
            View view = new View(activity);
            // Before API 23 the icons cannot be darkened, so a translucent gray view of status-bar
            // height is laid over the top of the decor view instead. Each call adds another one.
            view.setBackgroundColor(Color.parseColor("#32424242"));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity));
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
        }
        return true;
    }

    public static void setStatusBarColorWithAlpha(Activity activity, @ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //api 21
            // setStatusBarColor needs the window to draw system bar backgrounds, and
            // FLAG_TRANSLUCENT_STATUS must be cleared for the color to show.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //关键代码
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(blendColor(color, alpha));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//api 19
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 创建一个和状态栏一样大的矩形条
            View statusView = createStatusBarView(activity, color, alpha);
            // 得到父布局，添加假布局
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // A fake bar is added to the decor view on every call. adjustContentPadding then moves
            // the content so it is not hidden under it.
            decorView.addView(statusView);
            // 设置根布局的参数
            adjustContentPadding(activity);
        }
    }

    /**
     * 设置根布局参数
     */
    private static void adjustContentPadding(Activity activity) {
        // Only direct ViewGroup children of the content frame change. fitsSystemWindows makes them
        // pad for the status bar, and clipToPadding keeps their children out of that padding.
        ViewGroup content = activity.findViewById(android.R.id.content);

        int len = content.getChildCount();
        for (int i = 0; i < len; i++) {
            View child = content.getChildAt(i);
            if (child instanceof ViewGroup) {
                // 为系统窗口预留空间
                child.setFitsSystemWindows(true);
                // 子视图绘制裁剪到内边距内
                ((ViewGroup) child).setClipToPadding(true);
            }
        }
    }

    private static int getStatusBarHeight(Activity context) {
        Resources resources = context.getResources();
        // Reads the framework's status_bar_height dimension by name, truncated to whole pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelOffset(resourceId);
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity Activity
     * @param color    状态栏颜色
     */
    public static void setStatusBarColor2(Activity activity, @ColorInt int color) {
        // 默认透明度 112
        setStatusBarColorWithAlpha(activity, color, 112);
    }

    /**
     * 创建一个和状态栏一样大小的View
     */
    private static View createStatusBarView(Activity activity, @ColorInt int color, int alpha) {
        View statusBarView = new View(activity);
        // 高度与状态栏一致
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(blendColor(color, alpha));
        return statusBarView;
    }

    /**
     * 混合颜色
     */
    private static int blendColor(@ColorInt int color, int alpha) {
        // 获取深色的Color
        if (alpha == 0) return color;
        // alpha is the amount of darkening, not the output alpha: each channel is scaled by 1 -
        // alpha / 255 and rounded. Example: red 200 with alpha 112 gives a of about 0.561, and 200
        // * 0.561 + 0.5 truncates to 112. Alpha 255 gives black.
        float a = 1F - alpha / 255F;
        int red = color >> 16 & 0xFF;
        int green = color >> 8 & 0xFF;
        int blue = color & 0xFF;
        red = (int) ((double) ((float) red * a) + 0.5D);
        green = (int) ((double) ((float) green * a) + 0.5D);
        blue = (int) ((double) ((float) blue * a) + 0.5D);
        // The input color's own alpha byte is dropped, so the result is always fully opaque.
        return 0xFF << 24 | red << 16 | green << 8 | blue;
    }
}
