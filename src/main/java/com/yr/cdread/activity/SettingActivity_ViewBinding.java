/*
 * Connects SettingActivity's annotated fields and click handlers to its layout. The constructor
 * finds each required view by id, casts it into the activity's field, and attaches debounced click
 * listeners for logout, about us, clean cache, title back and young mode. The five
 * listener-bearing views are kept in this object so unbind can remove their listeners; only the
 * logout view is also an activity field. unbind nulls each activity field and every listener
 * reference, and throws if called again after the bindings are cleared.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.common.ad.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the bindings as already cleared.
     */
    private SettingActivity target;

    /**
     * Same view as the activity's mTextViewLayoutLogout, kept here so its listener can be
     * detached.
     */
    private View logoutView;

    private View aboutUsView;

    private View cleanCacheView;

    private View titleBackView;

    private View youngView;

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the quoted description if the id is missing or the view
        // is not of the given class, so the layout must keep every id listed here.
        target.mImageViewAboutUsNotify = Utils.findRequiredViewAsType(source, R.id.image_view_about_us_notify, "field 'mImageViewAboutUsNotify'", ImageView.class);
        target.mTextViewAboutUsHint = Utils.findRequiredViewAsType(source, R.id.text_view_about_us_hint, "field 'mTextViewAboutUsHint'", TextView.class);
        target.mTextViewCacheHint = Utils.findRequiredViewAsType(source, R.id.text_view_clean_cache_hint, "field 'mTextViewCacheHint'", TextView.class);
        target.mProgressBarCleanCacheLoading = Utils.findRequiredViewAsType(source, R.id.progress_bar_clean_cache_loading, "field 'mProgressBarCleanCacheLoading'", ProgressBar.class);
        // The logout text view is both a field and a click target, so it is found once and then
        // cast, letting one lookup serve both.
        view = Utils.findRequiredView(source, R.id.text_view_layout_logout, "field 'mTextViewLayoutLogout' and method 'onLogoutLayoutClicked'");
        target.mTextViewLayoutLogout = Utils.castView(view, R.id.text_view_layout_logout, "field 'mTextViewLayoutLogout'", TextView.class);
        logoutView = view;
        // Debounced so quick repeated taps reach onLogoutLayoutClicked once rather than several
        // times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoutLayoutClicked(p0);
            }
        });
        target.mYoungState = Utils.findRequiredViewAsType(source, R.id.text_view_young_state, "field 'mYoungState'", TextView.class);
        target.mTextViewTitleHint = Utils.findRequiredViewAsType(source, R.id.text_view_title_layout_hint, "field 'mTextViewTitleHint'", TextView.class);
        target.mSpaceStatusBar = Utils.findRequiredViewAsType(source, R.id.space_status_bar, "field 'mSpaceStatusBar'", Space.class);
        target.ivAutoBuy = Utils.findRequiredViewAsType(source, R.id.iv_auto_buy, "field 'ivAutoBuy'", ImageView.class);
        target.mLayoutAutoBuy = Utils.findRequiredViewAsType(source, R.id.layout_auto_buy, "field 'mLayoutAutoBuy'", LinearLayout.class);
        // About us, clean cache, back and young mode have no bound fields, so the references kept
        // here are the only way unbind can reach them.
        view = Utils.findRequiredView(source, R.id.layout_about_us, "method 'onAboutUsLayoutClicked'");
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAboutUsLayoutClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_clean_cache, "method 'onCleanCacheLayoutClicked'");
        cleanCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCleanCacheLayoutClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_layout_back_btn, "method 'onTitleLayoutBackBtnClicked'");
        titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleLayoutBackBtnClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_young_model, "method 'onYoungLayoutClicked'");
        youngView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onYoungLayoutClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // Checking and clearing target first turns a second unbind into this exception instead of
        // a null dereference on the listener fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageViewAboutUsNotify = null;
        target.mTextViewAboutUsHint = null;
        target.mTextViewCacheHint = null;
        target.mProgressBarCleanCacheLoading = null;
        target.mTextViewLayoutLogout = null;
        target.mYoungState = null;
        target.mTextViewTitleHint = null;
        target.mSpaceStatusBar = null;
        target.ivAutoBuy = null;
        target.mLayoutAutoBuy = null;

        // Removing listeners drops the anonymous classes that hold the final target, so the views
        // stop referencing the activity.
        logoutView.setOnClickListener(null);
        logoutView = null;

        aboutUsView.setOnClickListener(null);
        aboutUsView = null;

        cleanCacheView.setOnClickListener(null);
        cleanCacheView = null;

        titleBackView.setOnClickListener(null);
        titleBackView = null;

        youngView.setOnClickListener(null);
        youngView = null;

    }
}
