// Stand-in for the kk taurus playerbase video library (com.kk.taurus.playerbase), which no package
// registry serves. Only the members the app calls; the video view plays nothing.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.render.AspectRatio;

/**
 * A plain view: it keeps what it is given and plays nothing, so no event is ever sent.
 */
public class BaseVideoView extends FrameLayout {
    public static final int STATE_END = -2;
    public static final int STATE_IDLE = 0;
    public static final int STATE_STOPPED = 5;

    private int state = STATE_IDLE;
    private DataSource dataSource;
    private IReceiverGroup receiverGroup;

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
    }

    public void setEventHandler(OnVideoViewEventHandler eventHandler) {
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
    }

    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        this.receiverGroup = receiverGroup;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
        state = STATE_STOPPED;
    }

    public void stopPlayback() {
        state = STATE_END;
    }

    public int getState() {
        return state;
    }
}
