/*
 * Butter Knife binding that, when constructed, finds six views by id under the given root and
 * assigns them to the activity's fields; unbind later sets those fields back to null. The
 * one-argument constructor uses the window's decor view as the root. It must therefore run after
 * the activity's content view is set.
 */
package com.yr.common.ad.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.common.ad.R;

/**
 * Binds the ad card, the close icon and the video container of the video ad screen.
 */
public class HorizontalVideoAdActivity_ViewBinding implements Unbinder {
    private HorizontalVideoAdActivity target;

    @UiThread
    public HorizontalVideoAdActivity_ViewBinding(HorizontalVideoAdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HorizontalVideoAdActivity_ViewBinding(HorizontalVideoAdActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent under the root or the view has
        // another type.
        target.adPicImageViwe = Utils.findRequiredViewAsType(source, R.id.ad_pic_image_viwe, "field 'adPicImageViwe'", ImageView.class);
        target.adTitleView = Utils.findRequiredViewAsType(source, R.id.ad_title_view, "field 'adTitleView'", TextView.class);
        target.adDesView = Utils.findRequiredViewAsType(source, R.id.ad_des_view, "field 'adDesView'", TextView.class);
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", ConstraintLayout.class);
        target.closeImage = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeImage'", ImageView.class);
        target.adVideoLayout = Utils.findRequiredViewAsType(source, R.id.ad_video_layout, "field 'adVideoLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HorizontalVideoAdActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes the binding single-use.
        this.target = null;

        target.adPicImageViwe = null;
        target.adTitleView = null;
        target.adDesView = null;
        target.adLayout = null;
        target.closeImage = null;
        target.adVideoLayout = null;
    }
}
