/*
 * Shows a landscape video ad detail screen: the ad video plays through the shared
 * ShareAnimationPlayer inside adVideoLayout, and the ad's image, title and description come from
 * the QcAdInfo passed in the intent. If the shared player is already in playback with the same
 * data, it is given null instead of the intent's source, so play receives no new source. Tapping
 * the ad logs two click events keyed by plan id and hands the ad to QCADClickHandleListener, and
 * the close icon finishes. Playback is paused and resumed with the activity, and nothing releases
 * it in onDestroy.
 */
package com.yr.common.ad.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.yr.common.ad.ADContext;
import com.yr.common.ad.R;
import com.yr.common.ad.R2;
import com.yr.common.ad.bean.QcADResult;
import com.yr.common.ad.callback.QCADClickHandleListener;
import com.yr.common.ad.util.CenterCropRoundCornerTransform;
import com.yr.common.ad.util.DisplayUtil;
import com.yr.common.ad.video.ShareAnimationPlayer;
import com.yr.corelib.util.Analytics;

import java.lang.ref.WeakReference;

public class HorizontalVideoAdActivity extends AppCompatActivity {

    /**
     * Intent extra holding the Serializable DataSource to play.
     */
    public static final String KEY_DATA = "data_source";
    /**
     * Intent extra holding the Serializable QcAdInfo whose material fills the views.
     */
    public static final String KEY_AD_DATA = "data_ad_data";
    private boolean isPlay = true;
    private boolean isPause;
    @BindView(R2.id.ad_pic_image_viwe)
    ImageView adPicImageViwe;
    @BindView(R2.id.ad_title_view)
    TextView adTitleView;
    @BindView(R2.id.ad_des_view)
    TextView adDesView;
    @BindView(R2.id.ad_layout)
    ConstraintLayout adLayout;
    @BindView(R2.id.iv_close)
    ImageView closeImage;
    @BindView(R2.id.ad_video_layout)
    FrameLayout adVideoLayout;
    private QcADResult.QcAdInfo qcAdInfo;

    /** PID上报事件 */
    private String getPidEventKey() {
        // Prefixes the plan id, so plan 42 gives the key qc_42.
        return "qc_" + qcAdInfo.getPlanId();
    }

    /** 广告上报事件 */
    private String getAdEventKey() {
        // Same plan id with another prefix, so plan 42 gives ad_42.
        return "ad_" + qcAdInfo.getPlanId();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ad_detail);
        // Read before the views are bound and used below without a null check, so the intent must
        // carry KEY_AD_DATA.
        qcAdInfo = (QcADResult.QcAdInfo) getIntent().getSerializableExtra(KEY_AD_DATA);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        boolean toRest = false;
        DataSource source = (DataSource) getIntent().getSerializableExtra(KEY_DATA);
        DataSource oldDataSource = ShareAnimationPlayer.get().getDataSource();
        // A different source is detected by comparing the data values, so a player holding a.mp4
        // while the intent brings b.mp4 sets toRest; the intent source must be present whenever
        // the player already holds one.
        if (oldDataSource != null && !oldDataSource.getData().equals(source.getData())) {
            toRest = true;
        }
        // The source is dropped only when the player is already in playback and holds the same
        // data; an idle player or different data gets the intent's source.
        if (ShareAnimationPlayer.get().isInPlaybackState() && !toRest) {
            source = null;
        }
        // Turns play-record state on, where QCRewardActivity turns it off.
        PlayerConfig.setPlayRecordState(true);

        ShareAnimationPlayer.get().play(adVideoLayout, source, true);
        // Each material field is optional: an empty image, title or description leaves that view
        // as the layout set it.
        if (!TextUtils.isEmpty(qcAdInfo.getNextShowMaterialInfo().getImage())) {
            Glide.with(this).load(qcAdInfo.getNextShowMaterialInfo().getImage()).apply(new RequestOptions()
                    .transform(new CenterCropRoundCornerTransform(DisplayUtil.dp2px(this, 5.0F)))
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
                Analytics.logEvent(ADContext.getInstance().getApplication(), getPidEventKey(), "click");
                Analytics.logEvent(ADContext.getInstance().getApplication(), getAdEventKey(), "click");
                // The listener gets only a weak reference to this activity.
                QCADClickHandleListener clickHandleListener = new QCADClickHandleListener(new WeakReference<>(HorizontalVideoAdActivity.this));
                clickHandleListener.clicked(qcAdInfo);
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is a shared singleton, so this screen pauses and resumes it with its own
        // lifecycle.
        ShareAnimationPlayer.get().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShareAnimationPlayer.get().resume();
        isPause = false;
    }


}
