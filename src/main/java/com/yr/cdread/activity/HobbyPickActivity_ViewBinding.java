/*
 * Connects HobbyPickActivity's annotated fields and click handlers to the inflated layout. The
 * constructor looks up each view by id, assigns it to the matching activity field, and attaches
 * debouncing click listeners that forward to the commit, clean and back handlers. unbind reverses
 * all of this, clearing the fields and detaching the listeners. The ids here must match the
 * BindView and OnClick ids in the activity.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class HobbyPickActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the bindings as already released.
     */
    private HobbyPickActivity target;

    /**
     * The three clickable views are kept only so unbind can detach their listeners.
     */
    private View viewCommitBtn;
    private View viewCleanBtn;
    private View viewBackBtn;

    @UiThread
    public HobbyPickActivity_ViewBinding(final HobbyPickActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or wrong view type fails immediately, naming the quoted field in the
        // message.
        target.mHobbyRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_mine_hobby_container, "field 'mHobbyRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_mine_hobby_commit_btn, "field 'mImageViewCommitBtn' and method 'onHobbyCommitBtnClicked'");
        target.mImageViewCommitBtn = Utils.castView(view, R.id.iv_mine_hobby_commit_btn, "field 'mImageViewCommitBtn'", ImageView.class);
        viewCommitBtn = view;
        // ButterKnife's debouncing listener ignores repeat clicks that arrive before the current
        // click has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onHobbyCommitBtnClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hobby_clean, "field 'mTextViewHobbyClean' and method 'onHobbyCleanBtnClicked'");
        target.mTextViewHobbyClean = Utils.castView(view, R.id.tv_hobby_clean, "field 'mTextViewHobbyClean'", TextView.class);
        viewCleanBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onHobbyCleanBtnClicked(clicked);
            }
        });
        target.mViewStatusBar = Utils.findRequiredView(source, R.id.status_bar_view, "field 'mViewStatusBar'");
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", ViewGroup.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ViewGroup.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", ViewGroup.class);
        target.ivLoadingImage = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoadingImage'", ImageView.class);
        // The back button is bound only as a click target; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.tv_hobby_pick_title_back_btn, "method 'onBackClicked'");
        viewBackBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HobbyPickActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mHobbyRecyclerView = null;
        target.mImageViewCommitBtn = null;
        target.mTextViewHobbyClean = null;
        target.mViewStatusBar = null;
        target.emptyLayout = null;
        target.errorLayout = null;
        target.loadingLayout = null;
        target.ivLoadingImage = null;

        // Removing the listeners drops their references back to the activity.
        viewCommitBtn.setOnClickListener(null);
        viewCommitBtn = null;
        viewCleanBtn.setOnClickListener(null);
        viewCleanBtn = null;
        viewBackBtn.setOnClickListener(null);
        viewBackBtn = null;
    }
}
