/*
 * Shows an end-of-video panel for a reward ad, with the app name, description, icon, a
 * download/open button and a close button. Player event -99016 sends receiver event -112 and shows
 * the panel, while events -99015 and -99001 hide it. Both paths go through setPlayCompleteState,
 * which also writes "complete_show" into the shared group value. Ad data is read once from group
 * key "key_ad_info" in onReceiverBind, so it has to be stored there before this cover is bound.
 * Detaching the cover from the window hides the panel.
 */
package com.yr.common.ad.video.cover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.yr.common.ad.R;
import com.yr.common.ad.activity.QCRewardActivity;
import com.yr.common.ad.bean.QcADResult;
import com.yr.common.ad.callback.QCADClickHandleListener;
import com.yr.common.ad.util.CenterCropRoundCornerTransform;
import com.yr.common.ad.util.DisplayUtil;

import java.lang.ref.WeakReference;

public class RewardCompleteCover extends BaseCover {

    /**
     * Taken from the group value at bind time. When it is null, the texts and icon keep their
     * layout defaults, and the click handler still receives null.
     */
    private QcADResult.QcAdInfo qcAdInfo;
    private TextView mDownBtn;
    private TextView mAdName;
    private TextView mAdDesc;
    private ImageView mAdIcon;
    private ImageView mAdClose;

    public RewardCompleteCover(Context context) {
        super(context);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        // After detaching, the panel stays hidden until the next -99016 event shows it again.
        setCoverVisibility(View.GONE);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_reward_complete_cover, null);
    }

    @Override
    public int getCoverLevel() {
        // Medium-level cover with priority 20, so it stacks above low-level covers such as the
        // horizontal controller.
        return levelMedium(20);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99016:
                // Receiver event -112 goes out before the panel is made visible.
                notifyReceiverEvent(-112, null);
                setPlayCompleteState(true);
                break;
            case -99015:
            case -99001:
                setPlayCompleteState(false);
                break;
        }
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        mDownBtn = (TextView) findViewById(R.id.tv_down);
        mAdName = (TextView) findViewById(R.id.tv_ad_name);
        mAdDesc = (TextView) findViewById(R.id.tv_ad_desc);
        mAdIcon = (ImageView) findViewById(R.id.iv_icon);
        mAdClose = (ImageView) findViewById(R.id.ad_btn_close);
        // Read only here, so later changes to "key_ad_info" are not reflected until the cover is
        // bound again.
        qcAdInfo = (QcADResult.QcAdInfo) getGroupValue().get("key_ad_info");
        if (qcAdInfo != null) {
            mAdName.setText(qcAdInfo.getAppName());
            // The next-show material is dereferenced directly, so it must be non-null whenever
            // qcAdInfo is non-null.
            mAdDesc.setText(qcAdInfo.getNextShowMaterialInfo().getDescription());
            // An empty image string skips loading and leaves the layout's drawable in place.
            // Otherwise a 19dp corner radius, converted to pixels, is applied, with a placeholder
            // shown while loading.
            if(!TextUtils.isEmpty(qcAdInfo.getNextShowMaterialInfo().getImage()))
                Glide.with(getContext()).load(qcAdInfo.getNextShowMaterialInfo().getImage()).apply(((RequestOptions) new RequestOptions().transform(new CenterCropRoundCornerTransform(DisplayUtil.dp2px(getContext(), 19)))).placeholder(R.drawable.bg_default_image_r8)).into(mAdIcon);
        }

        mDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static listener hears of the click first, with the static facade. The click
                // handler then gets a weak reference to the host, which requires getContext() to
                // be an Activity for the cast to succeed.
                if (QCRewardActivity.adListener != null)
                    QCRewardActivity.adListener.onADClick(QCRewardActivity.adFacade);
                new QCADClickHandleListener(new WeakReference<Activity>((Activity) getContext())).clicked(qcAdInfo);
            }
        });

        mAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close only emits receiver event -100 and does not hide the panel itself;
                // whichever receiver handles -100 decides what happens.
                notifyReceiverEvent(-100, null);
            }
        });

        // Checked once at bind time, so the label keeps its layout text unless an app can already
        // handle the link at that moment.
        if (isShowOpen())
            mDownBtn.setText("打开");
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    // True when the ad's universal link can be opened by an installed app
    private boolean isShowOpen() {
        // All six conditions must hold: non-null ad and material, promotion type 1, non-empty URL
        // and universal link, and arouse flag 1.
        if (qcAdInfo != null && qcAdInfo.getNextShowMaterialInfo()!=null && qcAdInfo.getPromotionType() == 1 && !TextUtils.isEmpty(qcAdInfo.getUrl()) && !TextUtils.isEmpty(qcAdInfo.getUniversalLink()) && qcAdInfo.getIsArouse() == 1) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(qcAdInfo.getUniversalLink()));
            // MATCH_DEFAULT_ONLY limits matches to activities accepting CATEGORY_DEFAULT, which is
            // what an implicit startActivity would resolve to.
            if (getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                return true;
            }
        }
        return false;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.id_btn_replay) {
                requestReplay(null);
            }
            setPlayCompleteState(false);
        }
    };

    private void setPlayCompleteState(boolean complete) {
        setCoverVisibility(complete ? View.VISIBLE : View.GONE);
        // HorizontalAdControllerCover subscribes to this key through its group value listener.
        getGroupValue().putBoolean("complete_show", complete);
    }
}
