/*
 * Binds a HobbyPickViewHolder's views: it finds the root layout and the name TextView in the item
 * view and assigns them to the holder's fields. Root clicks go through a debouncing listener to
 * onRootLayoutClicked. unbind undoes this by nulling the fields and the listener, and a second
 * call throws.
 */
package com.yr.cdread.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.yr.cdread.R;

public class HobbyPickAdapter$HobbyPickViewHolder_ViewBinding implements Unbinder {
    private HobbyPickAdapter.HobbyPickViewHolder target;
    private View rootLayoutView;

    @UiThread
    public HobbyPickAdapter$HobbyPickViewHolder_ViewBinding(final HobbyPickAdapter.HobbyPickViewHolder target, View view) {
        this.target = target;
        // ButterKnife throws if the id is missing; the description string names the field and
        // method for that error.
        View findRequiredView = Utils.findRequiredView(view, R.id.item_root_layout, "field 'mFrameLayoutRootLayout' and method 'onRootLayoutClicked'");
        target.mFrameLayoutRootLayout = Utils.castView(findRequiredView, R.id.item_root_layout, "field 'mFrameLayoutRootLayout'", FrameLayout.class);
        // Kept so unbind can remove the click listener it sets here.
        this.rootLayoutView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRootLayoutClicked(view);
            }
        });
        target.mTextViewName = Utils.findRequiredViewAsType(view, R.id.item_text_view, "field 'mTextViewName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HobbyPickAdapter.HobbyPickViewHolder hobbyPickViewHolder = this.target;
        if (hobbyPickViewHolder != null) {
            // Nulling target first makes any later unbind reach the throw below.
            this.target = null;
            hobbyPickViewHolder.mFrameLayoutRootLayout = null;
            hobbyPickViewHolder.mTextViewName = null;
            this.rootLayoutView.setOnClickListener(null);
            this.rootLayoutView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
