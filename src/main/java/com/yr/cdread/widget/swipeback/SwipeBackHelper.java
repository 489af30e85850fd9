/*
 * Prepares an Activity for swipe-back. initSwipeBack makes the window background transparent and
 * creates the SwipeBackLayout. onPostCreate gives the content root the theme's window background
 * and passes the Activity to SwipeBackLayout.attachToActivity. getSwipeBackLayout creates the
 * layout on first use if initSwipeBack was not called.
 */
package com.yr.cdread.widget.swipeback;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 给 Activity 装上 SwipeBackLayout: onCreate 里调 initSwipeBack, onPostCreate 里调 onPostCreate。
 */
public class SwipeBackHelper {

    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 窗口背景改为透明 (拖动时露出下面的页面), 并建好 SwipeBackLayout。
     */
    public void initSwipeBack() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackground(null);
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /**
     * 内容已建好后把它移进 SwipeBackLayout; 内容用主题的窗口背景垫底。
     */
    public void onPostCreate() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // Skipped when the first decor child is already the swipe layout or already has a
        // background, so existing content backgrounds stay as they are.
        if (decorChild != null && decorChild != getSwipeBackLayout() && decorChild.getBackground() == null) {
            // Reads the theme's windowBackground so the content, rather than the now-transparent
            // window, shows the page's usual background.
            TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            Drawable background = array.getDrawable(0);
            array.recycle();
            if (background != null) {
                decorChild.setBackground(background);
            }
        }
        getSwipeBackLayout().attachToActivity(activity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(activity);
        }
        return swipeBackLayout;
    }
}
