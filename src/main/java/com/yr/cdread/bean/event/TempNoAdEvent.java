/*
 * Immutable event. The state is fixed when built.
 */
package com.yr.cdread.bean.event;

/**
 * 激励视频的免广告状态：adState 为 2 时进入限时免广告。
 */
public class TempNoAdEvent {

    private final int adState;

    public TempNoAdEvent(int adState) {
        this.adState = adState;
    }

    public int getAdState() {
        return adState;
    }
}
