/*
 * Keeps one lazily created BaseVideoView, built on the application context, and moves it into
 * whichever container calls play, so the same playback continues across screens. The view has a
 * single listener slot per event kind; each slot fans events out to copy-on-write lists, so
 * several screens can observe one player. All of this lives in the singleton until destroy.
 * destroy stops playback, detaches the view, drops the data source and clears every listener, and
 * the next play builds a new view.
 */
package com.yr.common.ad.video;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.yr.common.ad.ADContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 信息流与详情页共用的一个播放器：换页面时把同一个视频视图移到新容器里，播放不中断。
 */
public final class ShareAnimationPlayer {

    /**
     * Player state codes compared against getState; any state other than these five counts as
     * being in playback.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_END = -2;

    private static ShareAnimationPlayer instance;

    /**
     * Null until the first getVideoView call, and null again after destroy.
     */
    private BaseVideoView videoView;
    private DataSource dataSource;
    private ReceiverGroup receiverGroup;
    /**
     * Copy-on-write lists let a listener be added while an event is being dispatched without a
     * ConcurrentModificationException.
     */
    private final List<OnPlayerEventListener> playerEventListeners = new CopyOnWriteArrayList<>();
    private final List<OnErrorEventListener> errorEventListeners = new CopyOnWriteArrayList<>();
    private final List<OnReceiverEventListener> receiverEventListeners = new CopyOnWriteArrayList<>();

    private ShareAnimationPlayer() {
    }

    /**
     * Synchronized, so two threads calling get at the same time cannot create two instances.
     */
    public static synchronized ShareAnimationPlayer get() {
        if (instance == null) {
            instance = new ShareAnimationPlayer();
        }
        return instance;
    }

    private BaseVideoView getVideoView() {
        if (videoView == null) {
            videoView = new BaseVideoView(ADContext.getInstance().getApplication());
            // Each lambda is installed once per view, when the view is created, and forwards each
            // event to every registered listener in registration order.
            videoView.setOnPlayerEventListener((eventCode, bundle) -> {
                for (OnPlayerEventListener listener : playerEventListeners) {
                    listener.onPlayerEvent(eventCode, bundle);
                }
            });
            videoView.setOnErrorEventListener((eventCode, bundle) -> {
                for (OnErrorEventListener listener : errorEventListeners) {
                    listener.onErrorEvent(eventCode, bundle);
                }
            });
            videoView.setOnReceiverEventListener((eventCode, bundle) -> {
                for (OnReceiverEventListener listener : receiverEventListeners) {
                    listener.onReceiverEvent(eventCode, bundle);
                }
            });
        }
        return videoView;
    }

    /**
     * Only stored here; it is applied to the view on the next play call.
     */
    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        this.receiverGroup = receiverGroup;
    }

    public void addOnPlayerEventListener(OnPlayerEventListener listener) {
        // A duplicate registration is ignored, so a listener added twice still receives each event
        // once.
        if (!playerEventListeners.contains(listener)) {
            playerEventListeners.add(listener);
        }
    }

    public void addOnErrorEventListener(OnErrorEventListener listener) {
        if (!errorEventListeners.contains(listener)) {
            errorEventListeners.add(listener);
        }
    }

    public void addOnReceiverEventListener(OnReceiverEventListener listener) {
        if (!receiverEventListeners.contains(listener)) {
            receiverEventListeners.add(listener);
        }
    }

    /**
     * 把视频移到 container 中播放。source 为 null 时接着播当前的视频；isLandscape 写入封面组的值。
     */
    public void play(ViewGroup container, DataSource source, boolean isLandscape) {
        BaseVideoView view = getVideoView();
        ViewParent parent = view.getParent();
        // The view is moved only when it is not already in container, which avoids a needless
        // remove and re-add. A view in another parent is detached first, because Android throws if
        // a view that already has a parent is added elsewhere.
        if (parent != container) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // isLandscape is written into the group value before the group is attached, so the covers
        // see the current orientation. With no group set, the view keeps whatever group it already
        // had.
        if (receiverGroup != null) {
            receiverGroup.getGroupValue().putBoolean("isLandscape", isLandscape);
            view.setReceiverGroup(receiverGroup);
        }
        // A null source only moves the view, so playback continues in the new container. A
        // non-null source replaces the remembered one and starts playing it.
        if (source != null) {
            dataSource = source;
            view.setDataSource(source);
            view.start();
        }
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public boolean isInPlaybackState() {
        // Returns false before the view exists or after destroy. Otherwise it returns true for any
        // state outside the five listed, so pause and resume do nothing while the player is idle,
        // initialized, stopped, errored or ended.
        if (videoView == null) {
            return false;
        }
        int state = videoView.getState();
        return state != STATE_END && state != STATE_ERROR && state != STATE_IDLE
                && state != STATE_INITIALIZED && state != STATE_STOPPED;
    }

    public void pause() {
        if (isInPlaybackState()) {
            videoView.pause();
        }
    }

    public void resume() {
        if (isInPlaybackState()) {
            videoView.resume();
        }
    }

    /**
     * 停止并释放视频视图，下次播放时重新创建。
     */
    public void destroy() {
        // After destroy every screen must register its listeners again. The next getVideoView
        // builds a fresh view with new forwarding lambdas, and receiverGroup stays set for it.
        if (videoView != null) {
            videoView.stopPlayback();
            ViewParent parent = videoView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(videoView);
            }
            videoView = null;
        }
        dataSource = null;
        playerEventListeners.clear();
        errorEventListeners.clear();
        receiverEventListeners.clear();
    }
}
