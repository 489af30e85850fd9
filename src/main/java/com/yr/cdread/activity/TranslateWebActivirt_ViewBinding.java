/*
 * Binds TranslateWebActivirt's views and click handlers. The constructor finds six required views
 * by id and assigns them to the activity's fields. It routes the back, more and translate buttons
 * through debouncing listeners to back, onIvMoreClicked and onRlTranslateClicked. The three button
 * views are stored only so unbind can remove their listeners. unbind may run once and leaves the
 * activity's view fields null.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;
import com.yr.cdread.web.x5.QYWebView;

public class TranslateWebActivirt_ViewBinding implements Unbinder {

    private TranslateWebActivirt target;

    private View backButton;

    private View moreButton;

    private View translateButton;

    @UiThread
    public TranslateWebActivirt_ViewBinding(TranslateWebActivirt target, View view) {
        this.target = target;
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        // A view that has this id but a different type fails the typed lookup instead of being
        // assigned.
        target.mQyWebView = Utils.findRequiredViewAsType(view, R.id.qy_webView, "field 'mQyWebView'", QYWebView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.topBarLayout = Utils.findRequiredViewAsType(view, R.id.layoutTopBar, "field 'topBarLayout'", ViewGroup.class);
        target.mSpaceStatusBar = Utils.findRequiredViewAsType(view, R.id.space_status_bar, "field 'mSpaceStatusBar'", Space.class);
        View view1 = Utils.findRequiredView(view, R.id.ivBack, "method 'back'");
        backButton = view1;
        // The debouncing listener drops repeat clicks that arrive before the main thread has run
        // again after the first one, so a fast double tap calls the handler only once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back(p0);
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.iv_more, "method 'onIvMoreClicked'");
        moreButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvMoreClicked(p0);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.rl_translate, "method 'onRlTranslateClicked'");
        translateButton = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onRlTranslateClicked takes no argument, so the clicked view is not passed on.
                target.onRlTranslateClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TranslateWebActivirt target = this.target;
        // The first unbind sets target to null, so a repeated call fails here instead of touching
        // fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mSwipeRefreshLayout = null;
        target.mProgressBar = null;
        target.mQyWebView = null;
        target.mTvTitle = null;
        target.topBarLayout = null;
        target.mSpaceStatusBar = null;

        // Each listener is removed before its field is dropped, so the button views no longer hold
        // a path back to the activity.
        backButton.setOnClickListener(null);
        backButton = null;
        moreButton.setOnClickListener(null);
        moreButton = null;
        translateButton.setOnClickListener(null);
        translateButton = null;
    }
}
