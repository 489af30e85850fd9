/*
 * Shows the auto page-turn controls: an exit button and a speed slider whose level starts from the
 * saved preference. Both controls report through a PagerControlListener taken from the host when
 * it attaches and dropped on detach, so events outside that window are ignored. Night mode is read
 * from the reader config when the views are built and can be reapplied later through
 * applyNightMode.
 */
package com.yr.cdread.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.widget.BlackSpotSlider;
import com.yr.corelib.util.Maybe;
import com.yr.readerlibrary.ReaderConfig;

public class AutoNextPagerControlFragment extends BaseFragment {
    @BindView(R.id.tv_exit)
    TextView tv_exit;
    @BindView(R.id.slider)
    BlackSpotSlider slider;
    /**
     * Empty unless the attaching context implements PagerControlListener; every callback goes
     * through ifPresent, so without such a host, clicks and slider moves do nothing.
     */
    @NonNull
    private Maybe<PagerControlListener> listenerHolder = Maybe.empty();

    private void notifyExit() {
        listenerHolder.ifPresent(PagerControlListener::onExit);
    }

    @Override
    protected void initViews() {
        findView(R.id.tv_exit).setOnClickListener(v -> notifyExit());
        // Starts at level 2 when no speed has been stored.
        int i = AppContext.Companion.getIntPref("sp_auto_pager_speed", 2);
        slider.setLevel(i);
        slider.setOnSliderChangeListener(level -> {
            listenerHolder.ifPresent(listener -> listener.onSpeedChanged(level));
        });
        applyNightMode(ReaderConfig.getInstance().isNightMode());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PagerControlListener) {
            listenerHolder = Maybe.ofNullable((PagerControlListener) context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listenerHolder = Maybe.empty();
    }

    @SuppressLint("CheckResult")
    public void applyNightMode(boolean isNight) {
        slider.setOnIsDark(isNight);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_auto_control_layout;
    }

    public interface PagerControlListener {
        void onSpeedChanged(int speed);

        void onExit();
    }
}
