/*
 * Butter Knife binding for NullSearchResultHolder. The constructor assigns the root layout and
 * empty-image fields and routes clicks on the button to onApplyBookEntranceClicked; unbind clears
 * the fields and removes the listener. unbind may run only once, after the constructor.
 */
package com.yr.cdread.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class NullSearchResultHolder_ViewBinding implements Unbinder {
    private NullSearchResultHolder target;

    /**
     * Kept so that unbind can remove the click listener.
     */
    private View applyBookView;

    @UiThread
    public NullSearchResultHolder_ViewBinding(NullSearchResultHolder target, View source) {
        this.target = target;

        View view;
        target.mLinearLayoutRoot = Utils.findRequiredViewAsType(source, R.id.linear_layout_root, "field 'mLinearLayoutRoot'", LinearLayout.class);
        target.mImageViewEmptyImage = Utils.findRequiredViewAsType(source, R.id.image_view_empty_image, "field 'mImageViewEmptyImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.button, "method 'onApplyBookEntranceClicked'");
        applyBookView = view;
        // Butter Knife's debouncing listener filters out rapid repeat clicks before calling the
        // target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onApplyBookEntranceClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NullSearchResultHolder target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinearLayoutRoot = null;
        target.mImageViewEmptyImage = null;

        // Removing the listener drops its reference to the target.
        applyBookView.setOnClickListener(null);
        applyBookView = null;
    }
}
