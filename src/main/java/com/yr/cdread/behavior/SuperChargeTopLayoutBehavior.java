/*
 * Keeps a ViewPager just above the ll_super_charge_title_bar_over view that the title behavior
 * also watches, moving it again whenever that view's vertical translation changes.
 */
package com.yr.cdread.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.coder.mario.android.utils.ScreenUtil;
import com.yr.cdread.R;

/**
 * des: 超级充值顶部布局
 */
public class SuperChargeTopLayoutBehavior extends CoordinatorLayout.Behavior<ViewPager> {

    private Context context;

    public SuperChargeTopLayoutBehavior() {
    }

    public SuperChargeTopLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent,
                                   @NonNull ViewPager child,
                                   @NonNull View dependency) {
        return R.id.ll_super_charge_title_bar_over == dependency.getId();
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent,
                                          @NonNull ViewPager child,
                                          @NonNull View dependency) {
        // Puts the pager's bottom edge 42dp above the dependency's translated top. For example, a
        // dependency at 600px, 42dp as 126px and a 400px tall pager give a translation of 74px.
        child.setTranslationY(dependency.getTranslationY() - ScreenUtil.dp2px(context, 42f) - child.getMeasuredHeight());

        return true;
    }
}
