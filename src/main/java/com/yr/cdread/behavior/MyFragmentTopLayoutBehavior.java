/*
 * Moves a FrameLayout and an inner content container in step with the DispatchNestedScrollView's
 * translationY. Above collapseOffset, which matches the scroll behavior's baseOffset, the frame
 * follows the scroll view up one to one. Below collapseOffset, the content container drifts down
 * by at most flingThreshold with an ease-out curve. layoutDependsOn must find the dependency
 * first, since it caches the container and the offsets that onDependentViewChanged uses.
 */
package com.yr.cdread.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.coder.mario.android.utils.ScreenUtil;
import com.yr.cdread.R;
import com.yr.cdread.widget.DispatchNestedScrollView;

/**
 * 我的页面下 Top 部分中内容的浮动布局
 *
 */
public class MyFragmentTopLayoutBehavior extends CoordinatorLayout.Behavior<FrameLayout> {
    private Context context;
    /**
     * Found by id in layoutDependsOn; onDependentViewChanged uses it without a null check.
     */
    private ViewGroup contentContainer;
    private int collapseOffset;
    private int midOffset;
    /**
     * 20dp when inflated from XML and 0 with the no-arg constructor, in which case the content
     * container never moves.
     */
    private final int flingThreshold;
    /**
     * Distance from collapseOffset to the unadjusted midOffset: 362 × scale px.
     */
    private int slideRange;

    public MyFragmentTopLayoutBehavior() {
        flingThreshold = 0;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FrameLayout child, View dependency) {
        if (!(dependency instanceof DispatchNestedScrollView)) {
            return false;
        }

        contentContainer = parent.findViewById(R.id.content_layout_my_fragment);
        View header = parent.findViewById(R.id.toolbar_layout);
        int height = header.getMeasuredHeight() - header.getPaddingBottom() - dependency.getPaddingTop();
        float scale = ScreenUtil.getScreenWidth(context) / 1125.0f;

        // Same formula as the scroll behavior's baseOffset and midOffset, so both behaviors agree
        // on where collapsing starts.
        collapseOffset = (int) (height - 470.0f * scale);
        midOffset = (int) (height - 108.0f * scale);
        slideRange = (int) (midOffset - collapseOffset);

        midOffset += flingThreshold;
        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FrameLayout child, View dependency) {
        float translation = dependency.getTranslationY();
        // Example: collapseOffset 130 and translation 100 move the frame up by 30; at 130 or more
        // it stays put.
        if (collapseOffset > translation) {
            child.setTranslationY(translation - collapseOffset);
        } else {
            child.setTranslationY(0);
        }
        contentContainer.setTranslationY(computeTranslation(translation));
        return true;
    }

    public MyFragmentTopLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        flingThreshold = ScreenUtil.dp2px(context, 20.0f);
    }

    private float computeTranslation(float rawTranslationY) {
        if (collapseOffset >= rawTranslationY) {
            return 0.0f;
        }
        // Example: with slideRange 362, a translation 181px below collapseOffset gives 0.5, which
        // eases to 0.75 and so moves the content three quarters of flingThreshold. From 362px on,
        // it stays at the full amount.
        float ratio = 1.0f * (rawTranslationY - collapseOffset) / slideRange;
        ratio = Math.min(1, ratio);
        ratio = 1 - (1 - ratio) * (1 - ratio);
        return (float) flingThreshold * ratio;
    }
}
