// Stand-in for the kk taurus playerbase video library (com.kk.taurus.playerbase), which no package
// registry serves. Only the members the app calls; the video view plays nothing.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.widget.BaseVideoView;

/**
 * Handles the events that covers send to the video view.
 */
public class OnVideoViewEventHandler {

    public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
    }
}
