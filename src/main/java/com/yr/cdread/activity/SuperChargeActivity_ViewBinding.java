/*
 * Links the activity's annotated fields and click handlers to the views in its layout, and undoes
 * those links on unbind. The constructor lets the base binding run first, then looks up each view
 * by id and assigns it to the activity. For tab_01, tab_02, tv_pay and view_title_back it also
 * installs a click listener that forwards to the matching activity method. Those clickable views
 * are kept here so that unbind can detach their listeners after clearing the activity's fields.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class SuperChargeActivity_ViewBinding extends SuperChargeBaseActivity_ViewBinding {
    /**
     * Set to null by unbind; a second unbind sees the null and throws.
     */
    private SuperChargeActivity target;

    /**
     * These views are held only so unbind can remove the click listeners; tv_pay and
     * view_title_back are kept for the same reason.
     */
    private View tab01View;
    private View tab02View;
    private View titleBackView;
    private View payView;

    @UiThread
    public SuperChargeActivity_ViewBinding(final SuperChargeActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws, naming the quoted field or method, when the id is missing
        // or the view has the wrong type, so the layout and the fields must stay in step.
        target.mViewGroupCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.view_group_coordinatorLayout, "field 'mViewGroupCoordinatorLayout'", ViewGroup.class);
        target.mViewPagerSuperChargeBottom = Utils.findRequiredViewAsType(source, R.id.vp_vip_pager, "field 'mViewPagerSuperChargeBottom'", ViewPager.class);
        target.mViewGroupTitleLayout = Utils.findRequiredViewAsType(source, R.id.view_group_title_layout, "field 'mViewGroupTitleLayout'", ViewGroup.class);
        View view = Utils.findRequiredView(source, R.id.tab_01, "field 'mViewSuperChargeTab01' and method 'onTabView01Clicked'");
        target.mViewSuperChargeTab01 = view;
        tab01View = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabView01Clicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_02, "field 'mViewSuperChargeTab02' and method 'onTabView02Clicked'");
        target.mViewSuperChargeTab02 = view;
        tab02View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTabView02Clicked(v);
            }
        });
        target.mTvSuperVipTitle = Utils.findRequiredViewAsType(source, R.id.tv_vip_title, "field 'mTvSuperVipTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mViewGroupCommitLayout' and method 'onPayOnClick'");
        // tv_pay is looked up once and then cast because the same view is both the
        // mViewGroupCommitLayout field and the pay click source, so it must be a ConstraintLayout.
        target.mViewGroupCommitLayout = Utils.castView(view, R.id.tv_pay, "field 'mViewGroupCommitLayout'", ConstraintLayout.class);
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPayOnClick(v);
            }
        });

        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'tvPrice'", TextView.class);

        target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);

        target.tvPricePrefix = Utils.findRequiredViewAsType(source, R.id.tv_vip_price_prefix, "field 'tvPricePrefix'", TextView.class);

        target.tvPayText = Utils.findRequiredViewAsType(source, R.id.tv_pay_txt, "field 'tvPayText'", TextView.class);

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

        // view_title_back has no field; it is bound only for its click handler.
        view = Utils.findRequiredView(source, R.id.view_title_back, "method 'onTitleBackClicked'");
        titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTitleBackClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading and clearing target first makes a repeated unbind fail at once instead of
        // touching views that are already cleared.
        SuperChargeActivity target = this.target;
        if(null == target){
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mViewGroupCoordinatorLayout = null;
        target.mViewPagerSuperChargeBottom = null;
        target.mViewGroupTitleLayout = null;
        target.mViewSuperChargeTab01 = null;
        target.mViewSuperChargeTab02 = null;
        target.mTvSuperVipTitle = null;
        target.mViewGroupCommitLayout = null;

        target.tvPrice = null;

        target.tvOriginalPrice = null;

        target.tvPricePrefix = null;

        target.tvPayText = null;

        target.tvTitle = null;

        // The listeners are removed so these views stop calling into the activity after unbind.
        tab01View.setOnClickListener(null);
        tab01View = null;

        tab02View.setOnClickListener(null);
        tab02View = null;

        payView.setOnClickListener(null);
        payView = null;

        titleBackView.setOnClickListener(null);
        titleBackView = null;

        // Base bindings are released last, the reverse of the constructor, which binds them first.
        super.unbind();
    }
}
