/*
 * Binds ShowAdInfoActivity's rvAdList to the layout's required RecyclerView and clears it again on
 * unbind.
 */
package com.yr.cdread.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.common.ad.R;

public class ShowAdInfoActivity_ViewBinding implements Unbinder {
    private ShowAdInfoActivity target;

    @UiThread
    public ShowAdInfoActivity_ViewBinding(ShowAdInfoActivity target, View source) {
        this.target = target;

        // Throws if rv_ad_list is missing or is not a RecyclerView.
        target.rvAdList = Utils.findRequiredViewAsType(source, R.id.rv_ad_list, "field 'rvAdList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowAdInfoActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAdList = null;
    }
}
