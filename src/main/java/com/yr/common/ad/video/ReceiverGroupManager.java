/*
 * Singleton factory that builds a playerbase ReceiverGroup for horizontal video ads, holding a
 * controller cover and an error cover. Each call creates a new group with new cover instances,
 * bound to the context passed in.
 */
package com.yr.common.ad.video;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.GroupValue;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.yr.common.ad.video.cover.ErrorCover;
import com.yr.common.ad.video.cover.HorizontalAdControllerCover;

/**
 * 组装视频广告的封面组。
 */
public final class ReceiverGroupManager {

    private static final ReceiverGroupManager instance = new ReceiverGroupManager();

    private ReceiverGroupManager() {
    }

    public static ReceiverGroupManager get() {
        return instance;
    }

    /**
     * 横屏视频广告：进度条与剩余时间、出错提示。groupValue 为 null 时新建。
     */
    public ReceiverGroup getHorizontalAdReceiverGroup(Context context, GroupValue groupValue) {
        // The covers share this group's value; ShareAnimationPlayer.play writes isLandscape into
        // it before attaching the group to the view.
        ReceiverGroup receiverGroup = new ReceiverGroup(groupValue);
        receiverGroup.addReceiver("controller_cover", new HorizontalAdControllerCover(context));
        receiverGroup.addReceiver("error_cover", new ErrorCover(context));
        return receiverGroup;
    }
}
