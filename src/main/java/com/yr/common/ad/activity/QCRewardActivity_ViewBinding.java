/*
 * Butter Knife binding that, when constructed, finds six views by id under the given root,
 * including the player's BaseVideoView, and assigns them to the activity's fields; unbind sets
 * them back to null. The one-argument constructor searches the decor view, so it must run after
 * the content view is set.
 */
package com.yr.common.ad.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.yr.common.ad.R;

/**
 * Binds the video view, the ad card and the close icon of the reward screen.
 */
public class QCRewardActivity_ViewBinding implements Unbinder {
    private QCRewardActivity target;

    @UiThread
    public QCRewardActivity_ViewBinding(QCRewardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QCRewardActivity_ViewBinding(QCRewardActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has another type.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", BaseVideoView.class);
        target.adPicImageViwe = Utils.findRequiredViewAsType(source, R.id.ad_pic_image_viwe, "field 'adPicImageViwe'", ImageView.class);
        target.adTitleView = Utils.findRequiredViewAsType(source, R.id.ad_title_view, "field 'adTitleView'", TextView.class);
        target.adDesView = Utils.findRequiredViewAsType(source, R.id.ad_des_view, "field 'adDesView'", TextView.class);
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", ConstraintLayout.class);
        target.mCloseImage = Utils.findRequiredViewAsType(source, R.id.ad_btn_close, "field 'mCloseImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QCRewardActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoView = null;
        target.adPicImageViwe = null;
        target.adTitleView = null;
        target.adDesView = null;
        target.adLayout = null;
        target.mCloseImage = null;
    }
}
