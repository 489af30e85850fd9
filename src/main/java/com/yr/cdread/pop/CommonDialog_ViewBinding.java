/*
 * Assigns CommonDialog's exit, ok, body and title views from the layout by id, throwing if any is
 * missing or is not a TextView. unbind nulls those fields and detaches the target.
 */
package com.yr.cdread.pop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.common.ad.R;

public class CommonDialog_ViewBinding implements Unbinder {
    private CommonDialog target;

    @UiThread
    public CommonDialog_ViewBinding(CommonDialog target, View source) {
        this.target = target;

        target.exitBtn = Utils.findRequiredViewAsType(source, R.id.exit_btn, "field 'exitBtn'", TextView.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", TextView.class);
        target.bodyView = Utils.findRequiredViewAsType(source, R.id.body_view, "field 'bodyView'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommonDialog target = this.target;
        // A second unbind throws because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exitBtn = null;
        target.okBtn = null;
        target.bodyView = null;
        target.titleView = null;
    }
}
