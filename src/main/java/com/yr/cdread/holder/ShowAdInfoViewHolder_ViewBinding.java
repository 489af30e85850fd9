/*
 * Binds the ad holder's two text fields and routes clicks on the background view to onViewClicked
 * through a debouncing listener; unbind reverses both steps.
 */
package com.yr.cdread.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qc.pudding.R;

public class ShowAdInfoViewHolder_ViewBinding implements Unbinder {
    private ShowAdInfoViewHolder target;

    /**
     * Kept so unbind can remove the click listener from the same view it was set on.
     */
    private View clickTarget;

    @UiThread
    public ShowAdInfoViewHolder_ViewBinding(ShowAdInfoViewHolder target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvApiName = Utils.findRequiredViewAsType(source, R.id.tv_api_name, "field 'tvApiName'", TextView.class);
        // Throws if the background view is missing, naming the handler method in the error.
        View view = Utils.findRequiredView(source, R.id.layout_background, "method 'onViewClicked'");
        clickTarget = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so quick repeated taps do not open several dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowAdInfoViewHolder target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvApiName = null;

        clickTarget.setOnClickListener(null);
        clickTarget = null;
    }
}
