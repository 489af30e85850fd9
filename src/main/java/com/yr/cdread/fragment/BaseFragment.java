/*
 * Base for the app's fragments. Subclasses supply a layout id and initViews; this class inflates
 * that layout once, calls onPreInit, binds the annotated fields with ButterKnife, and then calls
 * initViews. It keeps the host as a BaseActivity and routes loading popups through it on the UI
 * thread. Helpers show or hide views, look views up in the kept root view, and set the app fonts
 * on text views.
 */
package com.yr.cdread.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.yr.cdread.R;
import com.yr.cdread.activity.BaseActivity;
import com.yr.cdread.network.FontUtils;

public abstract class BaseFragment extends RxFragment {
    protected Context appContext;
    /**
     * Set in onAttach by casting the context, so a host that is not a BaseActivity fails there
     * with a ClassCastException.
     */
    protected BaseActivity activity;
    @Nullable
    private View rootView;
    private Unbinder unbinder;

    @SuppressLint("ResourceType")
    @Nullable
    public final <T extends View> T findView(@IdRes int viewId) {
        // A negative id gives null without a lookup; callers such as applyTypeface then treat that
        // as a non-TextView.
        if (viewId < 0) {
            return null;
        }
        return rootView.findViewById(viewId);
    }

    public void dismissLoading() {
        // Hides the loading indicator only while the host shows it. It is posted to the UI
        // thread, so callers may be on any thread.
        if (activity != null && isActivityReady()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.dismissLoadingPop();
                }
            });
        }
    }

    /**
     * True only when the host is a BaseActivity that currently shows its loading popup;
     * dismissLoading relies on this check.
     */
    public boolean isActivityReady() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isLoadingPopShowing();
        }
        return false;
    }

    public void showLoading() {
        String loading = getString(R.string.loading);
        showPopup(loading, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored once per instance for subclasses that need a context not tied to the activity.
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept across view recreation, so inflation and initViews run only on
        // the first call for this instance; a kept root view is bound again.
        if (rootView != null) {
            unbinder = ButterKnife.bind(BaseFragment.this, rootView);
            return rootView;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        //根视图若仍挂在父容器上，先将其移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs before binding, so a subclass hook here cannot use the ButterKnife fields yet;
        // initViews below can.
        onPreInit();

        //绑定到butterknife
        unbinder = ButterKnife.bind(BaseFragment.this, rootView);
        initViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Errors from unbinding, such as a binding that was already cleared, are printed and
            // swallowed so the view teardown continues.
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // 不调用 super，不保存任何状态
    }


    @Override
    public void startActivity(Intent intent) {
        // Launches through the host activity so that the slide-in animation can be applied right
        // after.
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_animation_in_right, R.anim.activity_animation_alpha);
    }

    public void showPopup(@Nullable String message, @Nullable PopupWindow.OnDismissListener listener) {
        if (this.activity != null) {
            // Posted to the UI thread so it may be called from a background thread; with no
            // attached activity the call does nothing.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showLoadingPop(message, listener);
                }
            });
        }
    }

    protected abstract int getLayoutId();

    protected void onPreInit() {

    }

    protected abstract void initViews();

    protected void showViews(View... views) {
        // A null or empty array returns at once and null entries are skipped; hideViews follows
        // the same rules.
        if (views == null || views.length <= 0) {
            return;
        }
        for (View itemView : views) {
            if (itemView != null) {
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void hideViews(View... views) {
        if (views == null || views.length <= 0) {
            return;
        }
        for (View itemView : views) {
            if (itemView != null) {
                itemView.setVisibility(View.GONE);
            }
        }
    }

    protected final void applyAltTypeface(@IdRes int... viewIds) {
        if (viewIds == null) {
            return;
        }
        Typeface typeface = FontUtils.getAltTypeface();
        for (int viewId : viewIds) {
            View view = findView(viewId);
            // A null from findView also fails this check, so an unknown or negative id throws
            // instead of being skipped.
            if (!(view instanceof TextView)) {
                throw new IllegalStateException("控件类型不是 TextView，无法设置字体");
            }
            ((TextView) view).setTypeface(typeface);
        }
    }

    protected final void applyTypeface(@IdRes int... viewIds) {
        if (viewIds == null) {
            return;
        }
        Typeface typeface = FontUtils.getTypeface();
        for (int viewId : viewIds) {
            View view = findView(viewId);
            if (!(view instanceof TextView)) {
                throw new IllegalStateException("控件类型不是 TextView，无法设置字体");
            }
            ((TextView) view).setTypeface(typeface);
        }
    }
}
