// Stand-in for the kk taurus playerbase video library (com.kk.taurus.playerbase), which no package
// registry serves. Only the members the app calls; the video view plays nothing.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiver;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.render.AspectRatio;

import java.util.ArrayList;
import java.util.List;

/**
 * A video view without a decoder: it shows its covers and reports its states as the library does,
 * but no source can be played, so start() ends in the error state with an error event. The covers
 * hear the player and error events, and what they send goes to the event handler and the receiver
 * event listener.
 */
public class BaseVideoView extends FrameLayout {
    public static final int STATE_END = -2;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_STOPPED = 5;

    /** The library's event codes: data source set, stop, destroy; and its common error. */
    private static final int EVENT_DATA_SOURCE_SET = -99001;
    private static final int EVENT_STOP = -99007;
    private static final int EVENT_DESTROY = -99009;
    private static final int ERROR_COMMON = -88011;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private DataSource dataSource;
    private IReceiverGroup receiverGroup;
    private OnVideoViewEventHandler eventHandler;
    private OnPlayerEventListener playerEventListener;
    private OnErrorEventListener errorEventListener;
    private OnReceiverEventListener receiverEventListener;
    private final OnReceiverEventListener coverEventListener = (eventCode, bundle) -> {
        if (eventHandler != null) {
            eventHandler.onAssistHandle(this, eventCode, bundle);
        }
        if (receiverEventListener != null) {
            receiverEventListener.onReceiverEvent(eventCode, bundle);
        }
    };

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
    }

    public void setEventHandler(OnVideoViewEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.playerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        this.errorEventListener = listener;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        this.receiverEventListener = listener;
    }

    /**
     * Binds the covers to this view and lays their views over it, lowest level first.
     */
    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        this.receiverGroup = receiverGroup;
        removeAllViews();
        if (receiverGroup == null) {
            return;
        }
        List<BaseCover> covers = new ArrayList<>();
        receiverGroup.forEach(receiver -> {
            receiver.bindReceiverEventListener(coverEventListener);
            if (receiver instanceof BaseCover) {
                covers.add((BaseCover) receiver);
            }
        });
        covers.sort((a, b) -> Integer.compare(a.getCoverLevel(), b.getCoverLevel()));
        for (BaseCover cover : covers) {
            View view = cover.getView();
            if (view.getParent() instanceof FrameLayout) {
                ((FrameLayout) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        state = STATE_INITIALIZED;
        dispatchPlayerEvent(EVENT_DATA_SOURCE_SET, null);
    }

    /**
     * Nothing can be decoded: once the source is being prepared, on the main thread, the view goes
     * to the error state and sends the common error, unless it was stopped meanwhile.
     */
    public void start() {
        if (dataSource == null) {
            return;
        }
        handler.post(() -> {
            if (state != STATE_INITIALIZED) {
                return;
            }
            state = STATE_ERROR;
            if (receiverGroup != null) {
                receiverGroup.forEach(receiver -> receiver.onErrorEvent(ERROR_COMMON, null));
            }
            if (errorEventListener != null) {
                errorEventListener.onErrorEvent(ERROR_COMMON, null);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
        state = STATE_STOPPED;
        dispatchPlayerEvent(EVENT_STOP, null);
    }

    public void stopPlayback() {
        state = STATE_END;
        dispatchPlayerEvent(EVENT_DESTROY, null);
    }

    public int getState() {
        return state;
    }

    private void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        if (receiverGroup != null) {
            receiverGroup.forEach(receiver -> receiver.onPlayerEvent(eventCode, bundle));
        }
        if (playerEventListener != null) {
            playerEventListener.onPlayerEvent(eventCode, bundle);
        }
    }
}
