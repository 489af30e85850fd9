/*
 * Draws a bottom progress bar and a remaining-time label over ad video playback. Positions arrive
 * in two ways: through the periodic onTimerUpdate callback, or through private event -201 carrying
 * them in a Bundle. Both paths feed setBottomSeekProgress and setShowTime. The buffer percentage
 * is kept in a field so the secondary progress can be scaled against each new duration, and player
 * event -99001 clears it and zeroes the display. Views are bound in onReceiverBind and released in
 * onReceiverUnBind, so the setters rely on running between those two calls.
 */
package com.yr.common.ad.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.utils.TimeUtil;
import com.yr.common.ad.R;
import com.yr.common.ad.R2;

public class HorizontalAdControllerCover extends BaseCover implements OnTimerUpdateListener, OnTouchGestureListener {

    @BindView(R2.id.bottom_seek_progress)
    SeekBar mBottomSeekBar;
    @BindView(R2.id.showTime)
    TextView showTime;

    /**
     * Last buffer percentage from onTimerUpdate; event -201 reuses this value rather than
     * supplying its own.
     */
    private int mBufferPercentage;
    /**
     * Handle returned by ButterKnife.bind, kept so onReceiverUnBind can release the bound views.
     */
    private Unbinder unbinder;

    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{"complete_show", "timer_update_enable", "data_source", "isLandscape", "controller_top_enable"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (key.equals("complete_show")) {
                ((Boolean) value).booleanValue();
            }
        }
    };

    public HorizontalAdControllerCover(Context context) {
        super(context);
    }

    private void setBottomSeekProgress(int currentPosition, int duration) {
        // Max is set before progress so the new position is clamped against the current duration
        // rather than the previous one.
        mBottomSeekBar.setMax(duration);
        mBottomSeekBar.setProgress(currentPosition);
        // Multiplying by 1.0f forces float math: buffer 40 and duration 30000 give 0.4 * 30000 =
        // 12000, whereas integer 40 / 100 would give 0.
        int secondProgress = (int) (mBufferPercentage * 1.0f / 100 * duration);
        mBottomSeekBar.setSecondaryProgress(secondProgress);
    }

    // Shows the remaining playback time
    private void setShowTime(int currentPosition, int duration) {
        // Duration 15000 and position 6000 give 9000. A position past the duration yields a
        // negative value, which is passed on unchanged.
        long time = duration - currentPosition;
        String ct = TimeUtil.getFormat(time);
        showTime.setText(TimeUtil.getTime(ct,time ));
    }


    @Override
    public int getCoverLevel() {
        // Low-level cover with priority 1 inside the low band.
        return levelLow(1);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_horizontal_ad_controller_cover, null);
    }

    @Override
    public void onDoubleTap(MotionEvent e) {

    }

    @Override
    public void onDown(MotionEvent e) {

    }

    @Override
    public void onEndGesture() {

    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // The buffer is cleared before redrawing, so a stale secondary bar from earlier
            // playback is not carried into the reset. Passing 0, 0 gives an empty bar and zero
            // remaining time.
            case -99001:
                mBufferPercentage = 0;
                setBottomSeekProgress(0, 0);
                setShowTime(0, 0);
                break;
        }
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // getView() exists only after onCreateCoverView. Until this line, mBottomSeekBar and
        // showTime are null.
        unbinder = ButterKnife.bind(this, getView());
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        // The listener is unregistered before the views are unbound, so no later value update can
        // arrive for this cover.
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        unbinder.unbind();
    }

    @Override
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -201:
                // A null bundle leaves the display as it was. Missing keys read as 0 through
                // Bundle.getInt.
                if (bundle != null) {
                    int currentPosition = bundle.getInt("int_arg1");
                    int duration = bundle.getInt("int_arg2");
                    setBottomSeekProgress(currentPosition, duration);
                    setShowTime(currentPosition, duration);
                }
                break;
        }
        // No reply bundle is produced for any private event.
        return null;
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    }

    @Override
    public void onSingleTapUp(MotionEvent e) {

    }

    @Override
    public void onTimerUpdate(int currentPosition, int duration, int bufferPercentage) {
        // Stored before setBottomSeekProgress because that method reads this field to compute the
        // secondary progress.
        mBufferPercentage = bufferPercentage;
        setBottomSeekProgress(currentPosition, duration);
        setShowTime(currentPosition, duration);
    }
}
