/*
 * Playerbase cover showing a centered white-on-black error message. It is hidden when created,
 * shown on any error event (which it also forwards as receiver event -111), and hidden again on
 * player event -99001.
 */
package com.yr.common.ad.video.cover;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * 播放出错时盖在视频上的提示，换视频源后隐藏。
 */
public class ErrorCover extends BaseCover {

    public ErrorCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.BLACK);
        textView.setTextColor(Color.WHITE);
        textView.setText("视频加载失败");
        // The cover starts hidden, so it appears only after the first error event.
        textView.setVisibility(View.GONE);
        return textView;
    }

    @Override
    public int getCoverLevel() {
        // levelHigh(0) places the cover in the high tier, above covers in lower tiers.
        return levelHigh(0);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // -99001：设置了新的视频源
        if (eventCode == -99001) {
            setCoverVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Every error code shows the cover; the code itself is not inspected, and the original
        // bundle is passed on.
        setCoverVisibility(View.VISIBLE);
        // -111：播放错误，由页面处理
        notifyReceiverEvent(-111, bundle);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }
}
