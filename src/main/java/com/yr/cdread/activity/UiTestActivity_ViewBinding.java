/*
 * Binds UiTestActivity's two buttons by id, sending btn_2 clicks to onViewClicked1 and btn_1
 * clicks to onViewClicked through debouncing listeners. No fields of the activity are assigned.
 * unbind, allowed only once, removes both listeners and drops the button references.
 */
package com.yr.cdread.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class UiTestActivity_ViewBinding implements Unbinder {

    private UiTestActivity target;

    private View viewClicked1Button;

    private View viewClickedButton;

    @UiThread
    public UiTestActivity_ViewBinding(UiTestActivity target, View view) {
        this.target = target;
        // Both lookups are required, so a layout missing either button makes construction throw.
        View view1 = Utils.findRequiredView(view, R.id.btn_2, "method 'onViewClicked1'");
        viewClicked1Button = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked1();
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.btn_1, "method 'onViewClicked'");
        viewClickedButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        UiTestActivity target = this.target;
        // A null target means unbind has already run, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewClicked1Button.setOnClickListener(null);
        viewClicked1Button = null;
        viewClickedButton.setOnClickListener(null);
        viewClickedButton = null;
    }
}
