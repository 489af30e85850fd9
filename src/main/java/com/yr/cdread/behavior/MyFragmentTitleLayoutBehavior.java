/*
 * Fades the title text and the white background of a LinearLayout as the DispatchNestedScrollView
 * moves below a start offset. The offset is computed in layoutDependsOn with the same formula as
 * the scroll behavior's baseOffset, less the child's own height. onDependentViewChanged then turns
 * the dependency's translationY into an alpha.
 */
package com.yr.cdread.behavior;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.coder.mario.android.utils.ColorUtil;
import com.coder.mario.android.utils.ScreenUtil;
import com.yr.cdread.R;
import com.yr.cdread.widget.DispatchNestedScrollView;

/**
 * 我的页面下名字的逐渐消失效果
 *
 */
public class MyFragmentTitleLayoutBehavior extends CoordinatorLayout.Behavior<LinearLayout> {
    private Context context;
    /**
     * Scroll-view translation at which fading begins; fading ends one child height lower, at
     * baseOffset.
     */
    private int fadeStartOffset;

    public MyFragmentTitleLayoutBehavior() {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {
        // Any DispatchNestedScrollView is a dependency, and each check also recomputes
        // fadeStartOffset from measured sizes.
        if (!(dependency instanceof DispatchNestedScrollView)) {
            return false;
        }

        View header = parent.findViewById(R.id.toolbar_layout);
        fadeStartOffset = (int) (header.getMeasuredHeight() - header.getPaddingBottom() - dependency.getPaddingTop() - ScreenUtil.getScreenWidth(context) / 1125.0f * 470.0f) - child.getMeasuredHeight();
        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {
        int translationY = (int) dependency.getTranslationY();
        // Example: with fadeStartOffset 30 and a 100px child, translation 80 gives 0.5, so title
        // and background are half transparent. Translations at 30 or less stay fully opaque, and
        // 130 or more are fully transparent.
        float offset = 1.0f * (translationY - fadeStartOffset) / child.getMeasuredHeight();
        offset = Math.max(0, Math.min(1, offset));

        View title = child.findViewById(R.id.tv_title_my_fragment);
        title.setAlpha(1 - offset);

        // A new ColorDrawable is set on every change, with white's alpha scaled to match the
        // title.
        child.setBackground(new ColorDrawable(ColorUtil.adjustAlpha(0xffffffff, 1 - offset)));
        return true;
    }

    public MyFragmentTitleLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ScreenUtil.dp2px(context, 20.0f);
    }
}
