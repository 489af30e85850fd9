/*
 * Wires ApplyBookActivity's annotated view fields and click handlers to views found under a source
 * view, and undoes that wiring in unbind. The constructor assigns each field by id through Butter
 * Knife's Utils, which throws when a required view is missing or has the wrong type. It also
 * attaches debouncing click listeners that forward to the activity's handler methods. The three
 * clicked views are kept, so unbind can detach their listeners after nulling the activity's
 * fields.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class ApplyBookActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private ApplyBookActivity target;

    private View viewCommitBtn;
    private View viewTitleBack;
    private View viewJumpMall;

    @UiThread
    public ApplyBookActivity_ViewBinding(final ApplyBookActivity target, View source) {
        this.target = target;

        View view;
        target.mEditTextBookAuthor = Utils.findRequiredViewAsType(source, R.id.apply_book_author_editor, "field 'mEditTextBookAuthor'", EditText.class);
        target.mEditTextBookName = Utils.findRequiredViewAsType(source, R.id.apply_book_name_editor, "field 'mEditTextBookName'", EditText.class);
        target.mLinearLayoutCompletePager = Utils.findRequiredViewAsType(source, R.id.apply_book_pager_complete, "field 'mLinearLayoutCompletePager'", LinearLayout.class);
        target.mTextViewLogoutHint = Utils.findRequiredViewAsType(source, R.id.apply_book_logout_hint, "field 'mTextViewLogoutHint'", TextView.class);
        target.mViewStatusBar = Utils.findRequiredView(source, R.id.apply_book_titlebar_status_bar, "field 'mViewStatusBar'");
        // The description names both the field and the method, so the error for a missing view
        // points at both uses.
        view = Utils.findRequiredView(source, R.id.apply_book_commit_btn, "field 'mTextViewCommitBtn' and method 'onCommitBtnClicked'");
        target.mTextViewCommitBtn = Utils.castView(view, R.id.apply_book_commit_btn, "field 'mTextViewCommitBtn'", TextView.class);
        viewCommitBtn = view;
        // A debouncing listener keeps rapid repeated taps from each calling onCommitBtnClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCommitBtnClicked(v);
            }
        });
        target.mImageViewState = Utils.findRequiredViewAsType(source, R.id.apply_book_result_state, "field 'mImageViewState'", ImageView.class);
        // The back view has no field, so only its listener is bound and the view is kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.apply_book_titlebar_back, "method 'onTitleLayoutBackClicked'");
        viewTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTitleLayoutBackClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_book_result_jump, "method 'onJumpMallBtnClicked'");
        viewJumpMall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onJumpMallBtnClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyBookActivity target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so any later call fails the check above.
        this.target = null;

        target.mEditTextBookAuthor = null;
        target.mEditTextBookName = null;
        target.mLinearLayoutCompletePager = null;
        target.mTextViewLogoutHint = null;
        target.mViewStatusBar = null;
        target.mTextViewCommitBtn = null;
        target.mImageViewState = null;

        // Detaching the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable.
        viewCommitBtn.setOnClickListener(null);
        viewCommitBtn = null;
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewJumpMall.setOnClickListener(null);
        viewJumpMall = null;
    }
}
