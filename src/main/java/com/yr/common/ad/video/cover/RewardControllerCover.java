/*
 * A player cover that shows playback progress on a countdown button and gives a voice button that
 * mutes or restores the device music stream. Progress reaches the button by two paths: the timer
 * callback onTimerUpdate, and a private event whose bundle carries position and duration. One
 * player event resets the display to zero. onReceiverBind binds the views, looks up the audio
 * service and registers the group-value listener, and onReceiverUnBind undoes these, so the bound
 * views and audioManager are usable only between those two calls.
 */
package com.yr.common.ad.video.cover;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.yr.common.ad.R;
import com.yr.common.ad.view.CountDownButton;

public class RewardControllerCover extends BaseCover implements OnTimerUpdateListener, OnTouchGestureListener {

    /**
     * Filled by ButterKnife in onReceiverBind; both fields stay null until then, so no callback
     * may touch them earlier.
     */
    @BindView(R.id.countdown_view)
    CountDownButton countdownView;
    @BindView(R.id.iv_voice)
    ImageView voiceBtn;

    /**
     * Kept so onReceiverUnBind can release the bindings made in onReceiverBind.
     */
    private Unbinder unbinder;
    private AudioManager audioManager;

    /**
     * Buffer percentage from the latest timer tick; set back to 0 when progress is reset.
     */
    private int mBufferPercentage;

    public RewardControllerCover(Context context) {
        super(context);
    }

    /**
     * Every progress path ends here, so the countdown button always receives the same position and
     * duration pair that setShowTime gets.
     */
    private void setBottomSeekProgress(int currentPosition, int duration) {
        countdownView.updateTime(currentPosition, duration);
    }

    @Override
    public int getCoverLevel() {
        // Asks the library helper for a low cover level at offset 1, which places this cover among
        // the other covers of its receiver group.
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
        // Inflated with no parent; ButterKnife later binds the fields against this returned view
        // through getView().
        return View.inflate(context, R.layout.layout_reward_controller_cover, null);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // For this event, progress is cleared by showing position 0 of duration 0 and zeroing
            // the buffer value.
            case -99001:
                //重置进度和时间
                mBufferPercentage = 0;
                setBottomSeekProgress(0, 0);
                setShowTime(0, 0);
                break;
        }
    }

    @Override
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        // Event -201 carries the position under "int_arg1" and the duration under "int_arg2".
        // Bundle.getInt yields 0 for a missing key, so an absent value shows as 0. Returning null
        // sends no reply bundle.
        if (eventCode == -201) {
            if (bundle != null) {
                int position = bundle.getInt("int_arg1");
                int duration = bundle.getInt("int_arg2");
                setBottomSeekProgress(position, duration);
                setShowTime(position, duration);
            }
        }
        return null;
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // Binding has to come first, because the click listener set below dereferences voiceBtn.
        unbinder = ButterKnife.bind(this, getView());
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Paired with the unregister call in onReceiverUnBind, so that a cover that is no longer
        // bound gets no value updates.
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        voiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's selected state is the mute flag: selected means the stream is
                // muted, so a click flips it.
                if (voiceBtn.isSelected()) {
                    // Unmuting sets 60% of the maximum with integer math. For example, a maximum
                    // of 15 gives 15 * 6 / 10 = 9, and a maximum of 7 gives 42 / 10 = 4. Flag 0
                    // shows no system volume UI.
                    voiceBtn.setSelected(false);
                    //取消静音时恢复到最大音量的六成
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 6 / 10, 0);
                } else {
                    voiceBtn.setSelected(true);
                    // Muting sets the device's music stream volume to 0, so it affects any audio
                    // on that stream, not only this player.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
            }
        });
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        // Runs after the listener is removed; the bound view fields must not be used after this.
        unbinder.unbind();
    }

    /**
     * The group delivers only the keys from filterKeys. Of these, only "complete_show" is handled,
     * and its value is cast to boolean, so a null or non-Boolean value there would throw.
     */
    private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{
                    "complete_show",
                    "timer_update_enable",
                    "data_source",
                    "isLandscape",
                    "controller_top_enable"
            };
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            if (key.equals("complete_show")) {
                boolean isShow = (boolean) value;
            }
        }
    };

    @Override
    public void onTimerUpdate(int currentPosition, int duration, int bufferPercentage) {
        // The timer path drives the same two display updates as private event -201.
        mBufferPercentage = bufferPercentage;
        setBottomSeekProgress(currentPosition, duration);
        setShowTime(currentPosition, duration);
    }

    private void setShowTime(int position, int duration) {

    }

    @Override
    public void onSingleTapUp(MotionEvent event) {

    }

    @Override
    public void onDown(MotionEvent event) {

    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    }

    @Override
    public void onDoubleTap(MotionEvent event) {

    }

    @Override
    public void onEndGesture() {

    }

}
