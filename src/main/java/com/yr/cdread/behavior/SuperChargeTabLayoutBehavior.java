/*
 * Keeps a LinearLayout tab strip tied to the ViewPager with id vp_super_community. Each time that
 * pager changes, its translationY less the tab's height becomes the tab's translationY.
 */
package com.yr.cdread.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.yr.cdread.R;

/**
 * 让 tab 布局跟随 ViewPager 平移
 *
 */
public class SuperChargeTabLayoutBehavior extends CoordinatorLayout.Behavior<LinearLayout> {
    public SuperChargeTabLayoutBehavior() {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {
        // Depends only on the pager with that id, whichever behavior moves it.
        return R.id.vp_super_community == dependency.getId();
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {
        float translation = dependency.getTranslationY();
        int childHeight = child.getMeasuredHeight();
        // Example: pager translation 300 and tab height 48 give a tab translation of 252. The tab
        // moves pixel for pixel with the pager and keeps a gap equal to its own height.
        child.setTranslationY(translation - childHeight);
        return true;
    }

    public SuperChargeTabLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
