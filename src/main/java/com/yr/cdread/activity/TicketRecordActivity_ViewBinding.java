/*
 * Connects a TicketRecordActivity to its inflated layout. The constructor looks up the status
 * view, tab layout and view pager by id and stores them in the activity's fields. It also routes
 * clicks on the back image to onTitleBackBtnClicked through a debouncing listener. unbind clears
 * those fields and the listener so the activity and its views are no longer linked.
 */
package com.yr.cdread.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;
import com.yr.cdread.widget.qytab.YJTabLayout;

public class TicketRecordActivity_ViewBinding implements Unbinder {

    private TicketRecordActivity target;

    private View backButton;

    @UiThread
    public TicketRecordActivity_ViewBinding(TicketRecordActivity target, View view) {
        // The target is held so unbind can clear its fields; setting it to null later marks this
        // binding as cleared.
        this.target = target;
        target.mViewStatus = Utils.findRequiredView(view, R.id.viewStatus, "field 'mViewStatus'");
        target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tab_exchange, "field 'mTabLayout'", YJTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.vp_exchange, "field 'mViewPager'", ViewPager.class);
        View view1 = Utils.findRequiredView(view, R.id.img_back, "method 'onTitleBackBtnClicked'");
        // Kept only so unbind can detach the click listener from this view.
        backButton = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleBackBtnClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TicketRecordActivity target = this.target;
        // The first unbind sets target to null, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mViewStatus = null;
        target.mTabLayout = null;
        target.mViewPager = null;

        backButton.setOnClickListener(null);
        backButton = null;
    }
}
