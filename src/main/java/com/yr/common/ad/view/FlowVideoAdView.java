/*
 * A card ad template that plays a video ad inline through the player from
 * ShareAnimationPlayer.get(), and opens HorizontalVideoAdActivity when the video area is tapped.
 * setQcShowAdInfo fills the logo, name and title and builds the proxied DataSource and the
 * receiver group, and startPlay then plays that source into the video container. The toNext flag
 * links openVideoAdDetailActivity with the host's onPause and onResume calls. While the other
 * activity holds the player, pause is skipped, and on return playback starts again here. The title
 * layout and the download-button pulse work as in the other templates.
 */
package com.yr.common.ad.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.yr.common.ad.ADContext;
import com.yr.common.ad.R;
import com.yr.common.ad.activity.HorizontalVideoAdActivity;
import com.yr.common.ad.bean.QcADResult;
import com.yr.common.ad.util.DisplayUtil;
import com.yr.common.ad.video.ReceiverGroupManager;
import com.yr.common.ad.video.ShareAnimationPlayer;

/**
 * 信息流视频广告样式
 */
public class FlowVideoAdView extends CardView {
    TextView tvTitle, tvName;  //广告标题、广告名称
    FrameLayout adVideoView, adVideoViewClick;  //视频容器、视频点击区域
    ImageView logoImage;  //广告logo

    public FlowVideoAdView(Context context) {
        super(context);
        View convertView = FrameLayout.inflate(context, R.layout.view_flow_video, this);
        tvTitle = convertView.findViewById(R.id.tv_ad_title);
        adVideoView = convertView.findViewById(R.id.fl_ad_video);
        adVideoViewClick = convertView.findViewById(R.id.fl_ad_video_click);
        logoImage = convertView.findViewById(R.id.iv_ad_logo);
        tvName = convertView.findViewById(R.id.tv_ad_name);
        ivDown = convertView.findViewById(R.id.iv_down);
        // Taps are taken from the click overlay rather than the video container; the container
        // itself is the shared-element view.
        adVideoViewClick.setOnClickListener(v -> openVideoAdDetailActivity());
    }

    /**
     * Null until start is called; a non-null value makes onAttachedToWindow restart the pulse.
     */
    AnimatorSet animatorSet;
    public TextView ivDown;  //下载按钮

    /**
     * Kept only so it can be passed to the detail activity as an extra.
     */
    private QcADResult.QcAdInfo qcAdInfo;
    /**
     * True from opening the detail activity until the next onResume; it changes what onPause and
     * onResume do.
     */
    private boolean toNext;

    /**
     * Destroys the player returned by ShareAnimationPlayer.get(), so anything else using that
     * player loses it as well.
     */
    public void onDestroy() {
        ShareAnimationPlayer.get().destroy();
    }

    public void onPause() {
        // While the detail activity is opening, the player is left running so playback can carry
        // over.
        if (!toNext) {
            ShareAnimationPlayer.get().pause();
        }
    }

    public void onResume() {
        // On return from the detail activity, playback is started again in this view's container,
        // then the flag is cleared so later resumes only resume.
        if (toNext) {
            startPlay();
            toNext = false;
        } else {
            ShareAnimationPlayer.get().resume();
        }
    }


    public void openVideoAdDetailActivity() {
        // The receiver group is handed to the player and toNext is set before the activity starts,
        // so onPause, which runs as the new activity opens, already sees toNext.
        ShareAnimationPlayer.get().setReceiverGroup(mReceiverGroup);
        toNext = true;
        Intent intent = new Intent(getContext(), HorizontalVideoAdActivity.class);
        intent.putExtra("data_source", mData);
        intent.putExtra("data_ad_data", qcAdInfo);
        // From API 21, adVideoView is the shared element under VIDEO_SHARE_NAME. The cast requires
        // the view's context to be an Activity, or it throws ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) getContext(), adVideoView, VIDEO_SHARE_NAME);
            ContextCompat.startActivity(getContext(), intent, activityOptions.toBundle());
        } else {
            getContext().startActivity(intent);
        }
    }

    /**
     * Both stay null unless setQcShowAdInfo received a non-empty video URL, and startPlay and the
     * detail activity use them as they are.
     */
    private DataSource mData;
    private ReceiverGroup mReceiverGroup;

    public void setQcShowAdInfo(QcADResult.QcAdInfo qcShowAdInfo) {
        this.qcAdInfo = qcShowAdInfo;

        // Each field is applied only when non-empty, so an empty field leaves the previous content
        // in place. A null qcShowAdInfo, or a null getNextShowMaterialInfo(), throws here.
        if (!TextUtils.isEmpty(qcShowAdInfo.getNextShowMaterialInfo().getImage())) {

            // The logo is circle-cropped, with the same default shape used while loading and on
            // error.
            RequestOptions options = new RequestOptions()
                    .error(getResources().getDrawable(R.drawable.shape_logo_default))
                    .placeholder(getResources().getDrawable(R.drawable.shape_logo_default))
                    .circleCrop();


            RequestBuilder<Drawable> load = Glide.with(this)
                    .load(qcShowAdInfo.getNextShowMaterialInfo().getImage())
                    .apply(options);

            // transition changes this builder, so the cross-fade applies to the into call below.
            load.transition(DrawableTransitionOptions.withCrossFade());

            load.into(logoImage);
        }
        if (!TextUtils.isEmpty(qcShowAdInfo.getAppName())) {
            tvName.setText(qcShowAdInfo.getAppName());
        }

        if (!TextUtils.isEmpty(qcShowAdInfo.getNextShowMaterialInfo().getTitle())) {
            setTitle(qcShowAdInfo.getNextShowMaterialInfo().getTitle());
        }

        if (!TextUtils.isEmpty(qcShowAdInfo.getNextShowMaterialInfo().getVideoUrl())) {
            // The player is given the proxied form of the video URL, not the raw one.
            String proxyUrl1 = ADContext.getInstance().getProxy().getProxyUrl(qcShowAdInfo.getNextShowMaterialInfo().getVideoUrl());
            mData = new DataSource(proxyUrl1);
            // The receiver group is fetched once per ad info, and both startPlay and
            // openVideoAdDetailActivity install it on the player.
            mReceiverGroup = ReceiverGroupManager.get().getHorizontalAdReceiverGroup(getContext(), null);
        }

    }

    /**
     * 设置圆角弧度
     */
    public FlowVideoAdView setRadiusDp(float radiusDp) {
        // The corner radius is given in dp and converted to px for the card.
        setRadius(DisplayUtil.dp2px(getContext(), radiusDp));

        return this;
    }

    /**
     * Defaults to a single-line title. It is read when setTitle's posted runnable runs.
     */
    boolean isSingle = true;

    public FlowVideoAdView setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public FlowVideoAdView setTitle(String title) {
        tvTitle.setText(title);
        // Runs after layout so getLineCount is current: a 2-line title with isSingle false keeps 2
        // lines with 6 dp bottom padding, and every other case gets 1 line with 8 dp.
        tvTitle.post(new Runnable() {
            @Override
            public void run() {
                if (tvTitle.getLineCount() == 2 && !isSingle) {
                    tvTitle.setSingleLine(false);
                    tvTitle.setMaxLines(2);
                    tvTitle.setPadding(16, 10, 16, 4);
                    tvTitle.setPadding(DisplayUtil.dp2px(getContext(), 16), DisplayUtil.dp2px(getContext(), 12), DisplayUtil.dp2px(getContext(), 16), DisplayUtil.dp2px(getContext(), 6));
                } else if (!isSingle) {
                    tvTitle.setSingleLine(true);
                    tvTitle.setMaxLines(1);
                    tvTitle.setPadding(DisplayUtil.dp2px(getContext(), 16), DisplayUtil.dp2px(getContext(), 12), DisplayUtil.dp2px(getContext(), 16), DisplayUtil.dp2px(getContext(), 8));
                } else {
                    tvTitle.setSingleLine(true);
                    tvTitle.setMaxLines(1);
                    tvTitle.setPadding(DisplayUtil.dp2px(getContext(), 16), DisplayUtil.dp2px(getContext(), 12), DisplayUtil.dp2px(getContext(), 16), DisplayUtil.dp2px(getContext(), 8));
                }
            }
        });
        return this;
    }

    /**
     * The shared-element name passed with adVideoView when the detail activity is opened.
     */
    private static final String VIDEO_SHARE_NAME = "videoShare";
    private static final String TAG = "FlowVideoAdView";

    /**
     * The download button pulses 1 → 1.1 → 1 every 800 ms and repeats until the view leaves its
     * window; it starts again when the view returns. Any previous set is cancelled first so calls
     * do not stack.
     */
    public void start() {

        View targetView = ivDown;
        // The previous set is cancelled before it is replaced, so repeated calls leave only one
        // pulse running.
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        this.animatorSet = new AnimatorSet();
        ObjectAnimator widthAnim = ObjectAnimator.ofFloat(targetView, "ScaleX", new float[]{1, 1.1f, 1});
        ObjectAnimator heightAnim = ObjectAnimator.ofFloat(targetView, "ScaleY", new float[]{1, 1.1f, 1});
        widthAnim.setRepeatCount(-1);
        heightAnim.setRepeatCount(-1);
        this.animatorSet.setInterpolator(new LinearInterpolator());
        // The set's 800 ms applies to both children: up to 1.1 by 400 ms, back to 1 at 800 ms,
        // repeating.
        this.animatorSet.setDuration(800);
        this.animatorSet.playTogether(new Animator[]{widthAnim, heightAnim});
        this.animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh set is built rather than resuming the cancelled one.
        if (animatorSet != null) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorSet != null) {
            // The pulse is stopped before the view leaves the window.
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void startPlay() {
        // Turns on the library's play-record state before every play.
        com.kk.taurus.playerbase.config.PlayerConfig.setPlayRecordState(true);
        // The receiver group is installed again on each play, since the detail activity may have
        // used the player.
        ShareAnimationPlayer.get().setReceiverGroup(mReceiverGroup);
        ShareAnimationPlayer.get().play(adVideoView, mData, false);
    }
}
