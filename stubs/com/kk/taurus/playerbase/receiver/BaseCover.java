// Stand-in for the kk taurus playerbase video library (com.kk.taurus.playerbase), which no package
// registry serves. Only the members the app calls; the video view plays nothing.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A receiver with a view laid over the video. It hears the video view's player and error events,
 * and the events it sends go to the video view it is bound to.
 */
public abstract class BaseCover implements IReceiver {
    private final Context context;
    private final View coverView;
    private IReceiverGroup receiverGroup;
    private OnReceiverEventListener receiverEventListener;

    public BaseCover(Context context) {
        this.context = context;
        this.coverView = onCreateCoverView(context);
        coverView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onCoverAttachedToWindow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onCoverDetachedToWindow();
            }
        });
    }

    public abstract View onCreateCoverView(Context context);

    public abstract int getCoverLevel();

    protected int levelLow(int level) {
        return level;
    }

    protected int levelMedium(int level) {
        return (1 << 5) + level;
    }

    protected int levelHigh(int level) {
        return (1 << 6) + level;
    }

    protected void onCoverAttachedToWindow() {
    }

    protected void onCoverDetachedToWindow() {
    }

    @Override
    public void bindGroup(IReceiverGroup receiverGroup) {
        this.receiverGroup = receiverGroup;
    }

    @Override
    public void bindReceiverEventListener(OnReceiverEventListener listener) {
        this.receiverEventListener = listener;
    }

    @Override
    public void onReceiverBind() {
    }

    @Override
    public void onReceiverUnBind() {
    }

    @Override
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        return null;
    }

    protected GroupValue getGroupValue() {
        return receiverGroup.getGroupValue();
    }

    protected Context getContext() {
        return context;
    }

    public View getView() {
        return coverView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) coverView.findViewById(id);
    }

    public void setCoverVisibility(int visibility) {
        coverView.setVisibility(visibility);
    }

    protected void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (receiverEventListener != null) {
            receiverEventListener.onReceiverEvent(eventCode, bundle);
        }
    }

    protected void requestReplay(Bundle bundle) {
    }
}
