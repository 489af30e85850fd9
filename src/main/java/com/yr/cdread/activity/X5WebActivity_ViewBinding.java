/*
 * Binds X5WebActivity's annotated fields to views found under a source view, and wires the back
 * and finish views to the activity's back and finish methods through debouncing click listeners.
 * unbind reverses this: it nulls the bound fields and removes both listeners. A second unbind
 * throws IllegalStateException.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.common.ad.R;
import com.yr.cdread.web.x5.QYWebView;

public class X5WebActivity_ViewBinding implements Unbinder {
    private X5WebActivity target;

    /**
     * The two clickable views are kept only so that unbind can remove their listeners.
     */
    private View view2131231191;

    private View view2131231229;

    @UiThread
    public X5WebActivity_ViewBinding(final X5WebActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails when the id is absent or has another view type; the quoted
        // field name identifies the view in the error.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.v_sr_web_view, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_web, "field 'mProgressBar'", ProgressBar.class);
        target.mQyWebView = Utils.findRequiredViewAsType(source, R.id.wv_container, "field 'mQyWebView'", QYWebView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'topBarLayout'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        view2131231191 = view;
        // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a
        // double tap calls back or finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.finish, "method 'finish'");
        view2131231229 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.finish(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        X5WebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are reset, which is what makes the null check above
        // reject a second unbind.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mProgressBar = null;
        target.mQyWebView = null;
        target.mTvTitle = null;
        target.topBarLayout = null;

        view2131231191.setOnClickListener(null);
        view2131231191 = null;
        view2131231229.setOnClickListener(null);
        view2131231229 = null;
    }
}
