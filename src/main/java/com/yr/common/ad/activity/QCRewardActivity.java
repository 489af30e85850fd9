/*
 * Runs a rewarded video ad: the QcAdInfo's video plays in a BaseVideoView with controller,
 * completion and error covers, while the ad's image, title and description fill the views below.
 * Results go to the static adListener along with the static adFacade, and each use of adListener
 * is null-checked. The reward is granted at most once, guarded by isAwarded: either when the video
 * view raises event -112, or when timeRunable has counted past 60 seconds and an adListener is
 * set. Back is ignored until the player reaches one of the listed states or the reward has been
 * granted.
 */
package com.yr.common.ad.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.R;
import com.yr.common.ad.R2;
import com.yr.common.ad.bean.QcADResult;
import com.yr.common.ad.callback.QCADClickHandleListener;
import com.yr.common.ad.facade.ADFacade;
import com.yr.common.ad.util.CenterCropRoundCornerTransform;
import com.yr.common.ad.util.DisplayUtil;
import com.yr.common.ad.video.cover.ErrorCover;
import com.yr.common.ad.video.cover.RewardCompleteCover;
import com.yr.common.ad.video.cover.RewardControllerCover;

import java.lang.ref.WeakReference;

/**
 * 激励视频启动Activity
 */
public class QCRewardActivity extends AppCompatActivity {
    /**
     * Intent extra holding the Serializable QcAdInfo that supplies the video URL and material.
     */
    public static final String KEY_AD_DATA = "data_ad_data";
    /**
     * Static, so this value is shared by every instance and outlives any one activity.
     */
    public static ADFacade adFacade;
    public static ADListener adListener;
    @BindView(R2.id.videoView)
    BaseVideoView mVideoView;
    private ReceiverGroup mReceiverGroup;
    @BindView(R2.id.ad_pic_image_viwe)
    ImageView adPicImageViwe;
    @BindView(R2.id.ad_title_view)
    TextView adTitleView;
    @BindView(R2.id.ad_des_view)
    TextView adDesView;
    @BindView(R2.id.ad_layout)
    ConstraintLayout adLayout;
    @BindView(R2.id.ad_btn_close)
    ImageView mCloseImage;
    private QcADResult.QcAdInfo qcAdInfo;
    private boolean isAwarded = false;
    /**
     * Created during construction on the main thread, so timeRunable and everything it posts run
     * there.
     */
    private Handler mhandle = new Handler();
    private boolean isPause = false;
    /**
     * Holds milliseconds, advanced by 1000 on each tick of timeRunable.
     */
    private long currentSecond = 0;
    private OnVideoViewEventHandler mOnEventAssistHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            switch (eventCode) {
                // Repeated -112 events return early, so both onADLoaded calls happen once.
                case -112: // 首次触发时标记为已奖励
                    if (isAwarded) return;
                    if (adListener != null) {
                        adListener.onADLoaded(adFacade);
                    }
                    (new QCADClickHandleListener(new WeakReference<>(QCRewardActivity.this))).onADLoaded(qcAdInfo);
                    isAwarded = true;

                    break;
                case -111: //播放错误
                    // The error is reported and the screen closes without any reward being
                    // granted.
                    mVideoView.stop();
                    if (adListener != null) {
                        adListener.onADError(adFacade, new RuntimeException("播放错误"));
                    }
                    finish();
                    break;
                case -100: // 关闭页面
                    finish();
                    break;
            }
        }
    };
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            // Counting starts at 0 and adds 1000 per run, so the run that finds 60000 still
            // increments to 61000; the next run, the 62nd, takes this branch.
            if (currentSecond > 60 * 1000) {
                // This branch does not re-post timeRunable, so counting stops here whether or not
                // the award is made.
                mhandle.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAwarded) return;
                        // The award, the close button reveal and setting isAwarded all happen only
                        // when adListener is set.
                        if (adListener != null) {
                            adListener.onADLoaded(adFacade);
                            (new QCADClickHandleListener(new WeakReference<>(QCRewardActivity.this))).onADLoaded(qcAdInfo);
                            isAwarded = true;
                            mCloseImage.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                currentSecond += 1000;
                // While paused the loop is not re-posted; onResume restarts it after one second
                // and keeps the count reached.
                if (!isPause) {
                    mhandle.postDelayed(this, 1000);
                }

            }
        }
    };

    /**
     * PID上报事件
     */
    private String getPidEventKey() {
        return "qc_" + qcAdInfo.getPlanId();
    }

    /**
     * 广告上报事件
     */
    private String getAdEventKey() {
        return "ad_" + qcAdInfo.getPlanId();
    }

    @Override
    public void onBackPressed() {
        // Back is honoured only when the view's state is -2, 6 or -1, or once the reward has been
        // granted.
        if (mVideoView.getState() == -2 || mVideoView.getState() == -2 || mVideoView.getState() == 6 || mVideoView.getState() == -1 || isAwarded) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qc_reward);
        // Read before binding and used without a null check, so the intent must carry KEY_AD_DATA.
        qcAdInfo = (QcADResult.QcAdInfo) getIntent().getSerializableExtra(KEY_AD_DATA);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!TextUtils.isEmpty(qcAdInfo.getNextShowMaterialInfo().getImage())) {
            Glide.with(this).load(qcAdInfo.getNextShowMaterialInfo().getImage()).apply(new RequestOptions()
                    .transform(new CenterCropRoundCornerTransform(DisplayUtil.dp2px(this, 12.0F)))
                    .placeholder(R.drawable.bg_default_image_r8)).into(adPicImageViwe);
        }
        if (!TextUtils.isEmpty(qcAdInfo.getNextShowMaterialInfo().getTitle())) {
            adTitleView.setText(qcAdInfo.getNextShowMaterialInfo().getTitle());
        }
        if (!TextUtils.isEmpty(qcAdInfo.getNextShowMaterialInfo().getDescription())) {
            adDesView.setText(qcAdInfo.getNextShowMaterialInfo().getDescription());
        }
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adListener != null) {
                    adListener.onADClick(adFacade);
                }
                QCADClickHandleListener clickHandleListener = new QCADClickHandleListener(new WeakReference<>(QCRewardActivity.this));
                clickHandleListener.clicked(qcAdInfo);


            }
        });


        // Turns play-record state off, where HorizontalVideoAdActivity turns it on.
        PlayerConfig.setPlayRecordState(false);
        mVideoView.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
        mVideoView.setEventHandler(mOnEventAssistHandler);
        mReceiverGroup = new ReceiverGroup();
        // The ad info, and below it the data source, are stored in the receiver group's shared
        // values under these keys, alongside the two boolean flags.
        mReceiverGroup.getGroupValue().putObject("key_ad_info", qcAdInfo);
        mReceiverGroup.addReceiver("controller_cover", new RewardControllerCover(this));
        mReceiverGroup.addReceiver("complete_cover", new RewardCompleteCover(this));
        mReceiverGroup.addReceiver("error_cover", new ErrorCover(this));
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        // The group is attached before the data source is set and playback starts.
        mVideoView.setReceiverGroup(mReceiverGroup);

        DataSource dataSource = new DataSource(qcAdInfo.getNextShowMaterialInfo().getVideoUrl());
        mReceiverGroup.getGroupValue().putObject("data_source", dataSource);
        mVideoView.setDataSource(dataSource);
        mVideoView.start();
        // The timer starts at once; onResume then removes this post and schedules it again after
        // one second.
        mhandle.post(timeRunable);

        mCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped after the superclass teardown.
        mVideoView.stopPlayback();
    }

    @Override
    protected void onPause() {//页面 pause状态触发
        super.onPause();
        isPause = true;
        // The view is paused only when its state is not -2, 6 or -1.
        if (!(mVideoView.getState() == -2 || mVideoView.getState() == -2 || mVideoView.getState() == 6 || mVideoView.getState() == -1)) {
            mVideoView.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // Removing first leaves at most one pending timeRunable, so repeated resumes never start
        // parallel timers.
        mhandle.removeCallbacks(timeRunable);
        mhandle.postDelayed(timeRunable, 1000);
        // The view is resumed only when its state is not -2 or 6.
        if (!(mVideoView.getState() == -2 || mVideoView.getState() == -2 || mVideoView.getState() == 6)) {
            mVideoView.resume();
        }
    }


}
