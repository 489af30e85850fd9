/*
 * Fades a LinearLayout's white background while a companion view slides. layoutDependsOn records
 * the translation range each time it runs and watches the view with id
 * ll_super_charge_title_bar_over. onDependentViewChanged then maps that view's translationY onto
 * the background alpha, using the range that layoutDependsOn set.
 */
package com.yr.cdread.behavior;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.coder.mario.android.utils.ColorUtil;
import com.coder.mario.android.utils.ScreenUtil;
import com.yr.cdread.R;

/**
 * des: 超级充值标题布局
 */
public class SuperChargeTitleLayoutBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    private int minTranslation;
    private int maxTranslation;
    private Context context;

    public SuperChargeTitleLayoutBehavior() {
    }

    public SuperChargeTitleLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent,
                                   @NonNull LinearLayout child,
                                   @NonNull View dependency) {

        View clTopToolbar = parent.findViewById(R.id.ll_super_charge_title_bar);
        int titleBarHeight = clTopToolbar.getMeasuredHeight();
        int translationY = ScreenUtil.dp2px(context, 42f);//标题高度
        // The lower bound is the status bar height plus 90dp. The upper bound is the title bar's
        // measured height plus 42dp.
        minTranslation = ScreenUtil.getStatusBarHeight(context) + ScreenUtil.dp2px(context, 90f);
        maxTranslation = titleBarHeight + translationY;
        return R.id.ll_super_charge_title_bar_over == dependency.getId();
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent,
                                          @NonNull LinearLayout child,
                                          @NonNull View dependency) {
        int translation = (int) dependency.getTranslationY();
        // Clamped to 0..1 between the two bounds. For example, min 150, max 250 and translation
        // 200 give 0.5, so the background is white at half alpha. At or below min the background
        // is fully opaque white.
        float percent = Math.max(0, Math.min(1, (translation - minTranslation) * 1f / (maxTranslation - minTranslation)));

        child.setBackground(new ColorDrawable(ColorUtil.adjustAlpha(Color.WHITE, 1 - percent)));//设置透明度

        // Returning true tells CoordinatorLayout that the child's appearance changed.
        return true;
    }
}
