/*
 * Controls text-to-speech reading through a five-step speed seek bar, a sleep timer with five
 * options and an exit area. Speed changes and stops go to the host through TtsCallback when the
 * attached context implements it, and the speed is also stored in ReaderConfig. A timer is an
 * Observable.interval kept in disposables; its first tick calls stopTts, which clears disposables,
 * so each timer stops reading once. While the fragment is attached, a phone-state listener pauses
 * a running timer when a call rings and restarts it with the remaining time when the line goes
 * idle.
 */
package com.yr.cdread.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.qc.pudding.R;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.umeng.analytics.MobclickAgent;
import com.yr.corelib.adapter.SeekBarChangeListener;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Maybe;
import com.yr.readerlibrary.ReaderConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class TTSControlFragment extends BaseFragment {


    @BindView(R.id.sb_speak_speed)
    SeekBar      sbSpeakSpeed;
    @BindView(R.id.end_tts_layout)
    ViewGroup    endTTSLayout;
    @BindView(R.id.tts_root_layout)
    ViewGroup    ttsRootLayout;
    @BindView(R.id.time_layout)
    ViewGroup    timeLayout;
    @BindView(R.id.tv_time_close)
    TextView     tvTimeClose;
    @BindView(R.id.tv_time_1)
    TextView     tvTime1;
    @BindView(R.id.tv_time_2)
    TextView     tvTime2;
    @BindView(R.id.tv_time_3)
    TextView     tvTime3;
    @BindView(R.id.tv_time_4)
    TextView     tvTime4;

    /**
     * Holds the running stop-timer subscription; clearing it cancels the timer.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Wall-clock time at which the running timer fires, or 0 when none was set; the ringing
     * handler subtracts the current time from it to get the time left.
     */
    private long stopAtMillis;
    /**
     * Id of the chosen timer option; updateSelection marks the child of timeLayout with this id as
     * selected.
     */
    private int selectedTimeId = R.id.tv_time_close;
    private Maybe<TelephonyManager> telephonyOptional = Maybe.empty();
    private
    @NonNull
    Maybe<TtsCallback> ttsCallbackOptional = Maybe.empty();

    // Pauses the stop timer while the phone rings and resumes it with the remaining time afterwards
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Time that was left when the phone rang; a value above 0 means a paused timer is waiting
        // to resume on idle.
        private long remainingMillis;

        @Override
        public void onCallStateChanged(int state, String ignored) {
            super.onCallStateChanged(state, ignored);
            Matcher.of(state)
                   .acceptIfEqual(TelephonyManager.CALL_STATE_IDLE, sb -> {
                       // Resumes only a paused timer and moves stopAtMillis forward so a later
                       // ring measures from the new schedule. Example: 4 minutes left at the ring
                       // is 240000 ms, and the timer fires 240000 ms after the line goes idle.
                       if (remainingMillis > 0) {
                           stopAtMillis = System.currentTimeMillis() + remainingMillis;

                           disposables.add(
                                   Observable.interval(remainingMillis, TimeUnit.MILLISECONDS, Schedulers.io())
                                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(tick -> stopTts(), (Consumer<Throwable>) Throwable::printStackTrace));
                           // Reset so that another idle report does not start a second timer.
                           remainingMillis = 0;
                       }
                   })
                   .ifEqual(TelephonyManager.CALL_STATE_RINGING, sb -> {
                       // Cancels the timer and keeps the time left. With no timer, or one that
                       // already fired, the difference is negative and max turns it into 0, so
                       // nothing resumes.
                       disposables.clear();
                       remainingMillis = Math.max(0L, stopAtMillis - System.currentTimeMillis());
                   });
        }
    };

    /**
     * Used by the exit area and by every timer tick. It cancels any timer, returns the selection
     * to the close option and asks the host to stop if a callback is attached. Views are
     * reselected only on the next updateSelection.
     */
    private void stopTts() {
        disposables.clear();
        selectedTimeId = R.id.tv_time_close;
        ttsCallbackOptional.ifPresent(TtsCallback::stop);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tts_control;
    }

    @Override
    protected void initViews() {
        endTTSLayout.setOnClickListener(view -> {
            MobclickAgent.onEvent(activity, "reader_tts_exit_click");
            stopTts();
        });
        // Matches the initial selectedTimeId, which is the close option.
        tvTimeClose.setSelected(true);
        sbSpeakSpeed.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the speed, so setProgress in updateSelection does not
                // feed back into ReaderConfig or the host; without a host callback a drag changes
                // nothing.
                if (fromUser && ttsCallbackOptional.isPresent()) {
                    // Steps 0, 1, 3 and 4 give 0.25, 0.5, 1.25 and 1.5; any other step, including
                    // the middle step 2, gives normal speed 1. The analytics event name gets 100
                    // times the speed, so 1.25 gives the suffix 125.
                    float speed = (Float) Matcher.of(progress)
                                     .mapIfEqual(0, sb -> 0.25F)
                                     .mapIfEqual(1, sb -> 0.5F)
                                     .mapIfEqual(3, sb -> 1.25F)
                                     .mapIfEqual(4, sb -> 1.5F)
                                     .get(sb -> 1F);

                    MobclickAgent.onEvent(activity, "reader_tts_speed_changed_" + (int) (100 * speed));

                    ReaderConfig.getInstance().setTtsSpeed(speed);
                    ttsCallbackOptional.get().setSpeed(speed);
                }
            }
        });

        onPlayingChanged(ReaderConfig.getInstance().isTtsPlaying());
    }

    @OnClick({R.id.tv_time_close, R.id.tv_time_1, R.id.tv_time_2, R.id.tv_time_3, R.id.tv_time_4})
    void onTimeClicked(View view) {
        // updateSelection then reselects every child of timeLayout by selectedTimeId and resyncs
        // the seek bar from ReaderConfig.
        view.setSelected(true);
        selectedTimeId = view.getId();
        updateSelection();
        // The close option maps to 0 minutes, which only cancels the existing timer.
        int minutes = (Integer) Matcher.of(view.getId())
                             .mapIfEqual(R.id.tv_time_1, tclick -> 15)
                             .mapIfEqual(R.id.tv_time_2, tclick -> 30)
                             .mapIfEqual(R.id.tv_time_3, tclick -> 60)
                             .mapIfEqual(R.id.tv_time_4, tclick -> 90)
                             .get(tclick -> 0);
        MobclickAgent.onEvent(activity, "reader_tts_timer_" + minutes);
        disposables.clear();
        stopAtMillis = 0;
        if (minutes != 0) {
            // Integer arithmetic stays in range for the largest option: 90 * 60 * 1000 = 5,400,000
            // ms.
            stopAtMillis = System.currentTimeMillis() + minutes * 60 * 1000;
            // interval emits its first item after one full period of the chosen minutes. The
            // subscription also ends when the fragment is destroyed, and items are delivered on
            // the main thread, where stopTts runs.
            disposables.add(
                    Observable.interval(minutes, TimeUnit.MINUTES, Schedulers.io())
                     .compose(bindUntilEvent(FragmentEvent.DESTROY))
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(tick -> stopTts(), (Consumer<Throwable>) Throwable::printStackTrace));
        }
    }

    /**
     * Cancels the timer and returns to the close option without stopping playback; the views show
     * this only after updateSelection.
     */
    public void resetTimer() {
        disposables.clear();
        stopAtMillis = 0;
        selectedTimeId = R.id.tv_time_close;
    }

    public void updateSelection() {
        // Reverse of the seek bar mapping; a stored speed other than the four listed, such as 1,
        // selects the middle step 2.
        sbSpeakSpeed.setProgress(
                (Integer) Matcher.of(ReaderConfig.getInstance().getTtsSpeed())
                       .mapIfEqual(0.25F, sb -> 0)
                       .mapIfEqual(0.5F, sb -> 1)
                       .mapIfEqual(1.25F, sb -> 3)
                       .mapIfEqual(1.5F, sb -> 4)
                       .get(sb -> 2));

        for (int i = 0; i < timeLayout.getChildCount(); i++) {
            View time = timeLayout.getChildAt(i);
            time.setSelected(time.getId() == selectedTimeId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is taken only from a host that implements TtsCallback; otherwise speed
        // drags do nothing and stops only cancel the timer.
        if (context instanceof TtsCallback) {
            ttsCallbackOptional = Maybe.ofNullable((TtsCallback) context);
        }
        // Listening to call state starts here and is switched off in onDetach, so the phone
        // listener is active only while the fragment is attached.
        telephonyOptional = Maybe.ofNullable((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        telephonyOptional.ifPresent(tel -> tel.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending timer; the DESTROY binding ends the same subscriptions too.
        disposables.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ttsCallbackOptional = Maybe.empty();
        telephonyOptional.ifPresent(tel -> tel.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE));
    }

    @SuppressLint("CheckResult")
    public void onPlayingChanged(boolean playing) {
    }

    /**
     * Implemented by the host context to apply a new reading speed and to end reading.
     */
    public interface TtsCallback {
        void setSpeed(float speed);

        void stop();
    }
}
