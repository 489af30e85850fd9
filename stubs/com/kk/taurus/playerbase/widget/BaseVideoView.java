// Stand-in for the kk taurus playerbase video library (com.kk.taurus.playerbase), which no package
// registry serves. Only the members the app calls; the video view plays without a picture.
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
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiver;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.render.AspectRatio;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A video view without a decoder and without a picture, standing in for a player that plays: it
 * shows its covers and reports what a device that played the source would. start() reads the
 * source's length from its MP4 header (the mvhd box) off the main thread; the view is then
 * prepared and started, sends a timer update each second over that length, and completes. A
 * source whose length cannot be read ends in the error state with the library's common error.
 * pause() holds playback and resume() goes on. The covers hear the player and error events, and
 * what they send goes to the event handler and the receiver event listener.
 */
public class BaseVideoView extends FrameLayout {
    public static final int STATE_END = -2;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    /** The library's event codes and its common error. */
    private static final int EVENT_DATA_SOURCE_SET = -99001;
    private static final int EVENT_START = -99004;
    private static final int EVENT_PAUSE = -99005;
    private static final int EVENT_RESUME = -99006;
    private static final int EVENT_STOP = -99007;
    private static final int EVENT_DESTROY = -99009;
    private static final int EVENT_PLAY_COMPLETE = -99016;
    private static final int EVENT_PREPARED = -99018;
    private static final int EVENT_TIMER_UPDATE = -99019;
    private static final int ERROR_COMMON = -88011;
    private static final int TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private int state = STATE_IDLE;
    private DataSource dataSource;
    private int duration;
    private int position;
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
        handler.removeCallbacks(tick);
        this.dataSource = dataSource;
        state = STATE_INITIALIZED;
        position = 0;
        dispatchPlayerEvent(EVENT_DATA_SOURCE_SET, null);
    }

    /**
     * Prepares the source off the main thread, then on it starts playing, unless the view was
     * stopped or given another source meanwhile.
     */
    public void start() {
        if (dataSource == null || state != STATE_INITIALIZED) {
            return;
        }
        DataSource source = dataSource;
        new Thread(() -> {
            int length = readDuration(source.getData());
            handler.post(() -> {
                if (state != STATE_INITIALIZED || dataSource != source) {
                    return;
                }
                if (length <= 0) {
                    state = STATE_ERROR;
                    if (receiverGroup != null) {
                        receiverGroup.forEach(receiver -> receiver.onErrorEvent(ERROR_COMMON, null));
                    }
                    if (errorEventListener != null) {
                        errorEventListener.onErrorEvent(ERROR_COMMON, null);
                    }
                    return;
                }
                duration = length;
                state = STATE_PREPARED;
                dispatchPlayerEvent(EVENT_PREPARED, null);
                state = STATE_STARTED;
                dispatchPlayerEvent(EVENT_START, null);
                handler.postDelayed(tick, TICK_MS);
            });
        }, "video-prepare").start();
    }

    public void pause() {
        if (state == STATE_STARTED) {
            handler.removeCallbacks(tick);
            state = STATE_PAUSED;
            dispatchPlayerEvent(EVENT_PAUSE, null);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            state = STATE_STARTED;
            dispatchPlayerEvent(EVENT_RESUME, null);
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        state = STATE_STOPPED;
        dispatchPlayerEvent(EVENT_STOP, null);
    }

    public void stopPlayback() {
        handler.removeCallbacks(tick);
        state = STATE_END;
        dispatchPlayerEvent(EVENT_DESTROY, null);
    }

    public int getState() {
        return state;
    }

    /** One second played: the timer update, then either the next tick or the completion. */
    private void tick() {
        position = Math.min(position + TICK_MS, duration);
        Bundle bundle = new Bundle();
        bundle.putInt("int_arg1", position);
        bundle.putInt("int_arg2", duration);
        bundle.putInt("int_arg3", 100);
        if (receiverGroup != null) {
            receiverGroup.forEach(receiver -> {
                if (receiver instanceof OnTimerUpdateListener) {
                    ((OnTimerUpdateListener) receiver).onTimerUpdate(position, duration, 100);
                }
            });
        }
        dispatchPlayerEvent(EVENT_TIMER_UPDATE, bundle);
        if (position < duration) {
            handler.postDelayed(tick, TICK_MS);
        } else {
            state = STATE_PLAYBACK_COMPLETE;
            dispatchPlayerEvent(EVENT_PLAY_COMPLETE, null);
        }
    }

    /**
     * The length in milliseconds that the MP4 file at the address gives in its mvhd box (version 0
     * or 1), or 0 when it cannot be read.
     */
    private static int readDuration(String address) {
        byte[] data;
        try (InputStream in = new URL(address).openStream()) {
            data = in.readNBytes(1 << 20);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
        byte[] type = "mvhd".getBytes(StandardCharsets.US_ASCII);
        for (int i = 4; i + 36 <= data.length; i++) {
            if (data[i] == type[0] && data[i + 1] == type[1] && data[i + 2] == type[2] && data[i + 3] == type[3]) {
                boolean wide = data[i + 4] == 1;
                long scale = readUnsigned(data, i + (wide ? 24 : 16), 4);
                long length = readUnsigned(data, i + (wide ? 28 : 20), wide ? 8 : 4);
                return scale <= 0 ? 0 : (int) Math.min(Integer.MAX_VALUE, length * 1000 / scale);
            }
        }
        return 0;
    }

    private static long readUnsigned(byte[] data, int at, int size) {
        long value = 0;
        for (int i = 0; i < size; i++) {
            value = value << 8 | (data[at + i] & 0xFF);
        }
        return value;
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
