/*
 * Assigns MainRecommendsDialog's image and close views from the layout, throwing if either is
 * missing or not an ImageView. unbind nulls them, and a second unbind throws.
 */
package com.yr.cdread.pop;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.common.ad.R;

public class MainRecommendsDialog_ViewBinding implements Unbinder {
    private MainRecommendsDialog target;

    @UiThread
    public MainRecommendsDialog_ViewBinding(MainRecommendsDialog target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainRecommendsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.close = null;
    }
}
