/*
 * Shows the reader's settings panel at the bottom of the screen, at full display width. onCreate
 * reads the starting choices from the shared ReaderConfig instance and wires each control. Each
 * tap or drag writes the new value to that config and then reports it. The select* methods only
 * mark which view is highlighted, while setPageMode, setThemeColor, setBrightness and
 * applyFontSize store the value and call ReaderSettingListener when one has been set. Brightness
 * goes through updateBrightness, which reports to a separate ReadProgressListener.
 */
package com.yr.readerlibrary.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.yr.corelib.util.Lists;
import com.yr.readerlibrary.R;
import com.yr.readerlibrary.ReaderConfig;

/**
 * 弹出式窗口，阅读器设置。
 * 字体大小：小、标准、大
 * 行间距：紧凑、标准、宽松
 * 翻页模式：仿真、滑动、无动画
 */
public class ReaderSettingDialog extends Dialog {

    private TextView fontDownView;
    private TextView fontUpView;
    private TextView fontSizeView;
    private ImageButton compactSpaceButton;
    private ImageButton normalSpaceButton;
    private ImageButton sparseSpaceButton;
    private TextView pageSimulationView;
    private TextView pageSlideView;
    private TextView pageNoneView;
    private ImageView colorDefaultView;
    private ImageView colorGoldView;
    private ImageView colorYellowView;
    private ImageView colorRedView;
    private ImageView colorGreenView;
    private LinearLayout volumeNextPagerLayout;
    private View volumeNextPagerIndicator;
    SeekBar readProgressBar;
    View brightnessSystemView;
    /**
     * Copy of config.isSystemBrightness(). The system switch row toggles it, and any user drag of
     * the bar sets it to false.
     */
    boolean systemBrightnessOn;
    /**
     * Copy of config.isVolumeNextPage(). A click on the volume row flips it, and the new value is
     * written straight back to config.
     */
    boolean volumeNextPagerOn;

    /**
     * current font size level
     */
    private int fontSizeLevel;
    private ReaderConfig config;
    private ReadProgressListener settingListener;
    /**
     * Also decides whether the font up and down buttons respond. It starts false and becomes true
     * only at the end of onCreate, unless setLineSpaceEnabled is called afterwards.
     */
    private boolean lineSpaceEnabled;
    private ReaderSettingListener listener;

    public ReaderSettingDialog(Context context) {
        this(context, R.style.setting_dialog);
    }

    public ReaderSettingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gravity is set before the layout is inflated so the panel sits at the bottom of the
        // window.
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.reader_setting_dialog);

        config = ReaderConfig.getInstance();

        TextView fontTitle = (TextView) findViewById(R.id.tv_font_title);
        fontDownView = (TextView) findViewById(R.id.tv_font_down);
        fontUpView = (TextView) findViewById(R.id.tv_font_up);
        fontSizeView = (TextView) findViewById(R.id.tv_font_size);

        pageSimulationView = (TextView) findViewById(R.id.tv_page_simulation);
        pageSlideView = (TextView) findViewById(R.id.tv_page_slide);
        pageNoneView = (TextView) findViewById(R.id.tv_page_none);

        compactSpaceButton = (ImageButton) findViewById(R.id.tv_compact_line_space);
        normalSpaceButton = (ImageButton) findViewById(R.id.tv_normal_line_space);
        sparseSpaceButton = (ImageButton) findViewById(R.id.tv_sparse_line_space);
        colorDefaultView = (ImageView) findViewById(R.id.iv_color_def);
        colorGoldView = (ImageView) findViewById(R.id.iv_color_glod);
        colorYellowView = (ImageView) findViewById(R.id.iv_color_yellow);
        colorRedView = (ImageView) findViewById(R.id.iv_color_red);
        colorGreenView = (ImageView) findViewById(R.id.iv_color_green);
        volumeNextPagerLayout = (LinearLayout) findViewById(R.id.ll_volume_next_pager);
        volumeNextPagerIndicator = findViewById(R.id.v_volume_next_pager);
        ViewGroup root = (ViewGroup) findViewById(R.id.root_layout);
        brightnessSystemView = findViewById(R.id.v_brightness_system);
        readProgressBar = (SeekBar) findViewById(R.id.sb_read_progress);

        volumeNextPagerLayout.setOnClickListener(view -> {
            // Switching the option off is always allowed. Switching it on needs
            // isVolumeNextPageAllowed() to return true; otherwise onVolumeNextPageNotAllowed() is
            // called. This handler calls the listener without checking for null, so setListener
            // must have been called before the user can tap this row.
            if (volumeNextPagerOn || listener.isVolumeNextPageAllowed()) {
                // toggle volume next pager state
                volumeNextPagerOn = !volumeNextPagerOn;
                volumeNextPagerIndicator.setSelected(volumeNextPagerOn);
                config.setVolumeNextPage(volumeNextPagerOn);
            } else {
                // show permission tips
                listener.onVolumeNextPageNotAllowed();
            }
        });

        readProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only changes made by the user are written back. The setReadProgress call after
                // this listener moves the bar with fromUser false, so loading the stored value
                // neither rewrites config nor notifies anyone.
                if (b) {
                    // A drag always passes false for systemBrightness, so moving the bar switches
                    // system brightness off.
                    updateBrightness(false, progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        setReadProgress(config.getBrightness());
        systemBrightnessOn = config.isSystemBrightness();
        volumeNextPagerOn = config.isVolumeNextPage();
        brightnessSystemView.setSelected(systemBrightnessOn);
        volumeNextPagerIndicator.setSelected(volumeNextPagerOn);

        pageSimulationView.setOnClickListener(v -> {
            MobclickAgent.onEvent(v.getContext(), "reader_choose_simulate_mode");
            // The highlight is updated first, then the mode is stored. The views map to modes 0, 2
            // and 3; no view here selects mode 1.
            selectPageMode(0);
            setPageMode(0);
        });

        // Passes the inverted system flag together with the bar's current position, with fromUser
        // true.
        findViewById(R.id.ll_light_system)
                .setOnClickListener(v -> updateBrightness(!systemBrightnessOn,
                        readProgressBar.getProgress(), true));

        pageSlideView.setOnClickListener(view -> {
            MobclickAgent.onEvent(view.getContext(), "reader_choose_slide_mode");
            selectPageMode(2);
            setPageMode(2);
        });
        pageNoneView.setOnClickListener(view -> {
            selectPageMode(3);
            setPageMode(3);
        });

        compactSpaceButton.setOnClickListener(view -> {
            selectLineSpace(ReaderConfig.LINE_SPACE_COMPACT);
            // selectLineSpace only moves the highlight. setBrightness stores the constant as the
            // line space in config and reports it through onBrightnessChanged.
            setBrightness(ReaderConfig.LINE_SPACE_COMPACT);
        });
        normalSpaceButton.setOnClickListener(view -> {
            selectLineSpace(ReaderConfig.LINE_SPACE_NORMAL);
            setBrightness(ReaderConfig.LINE_SPACE_NORMAL);
        });
        sparseSpaceButton.setOnClickListener(view -> {
            selectLineSpace(ReaderConfig.LINE_SPACE_SPARSE);
            setBrightness(ReaderConfig.LINE_SPACE_SPARSE);
        });

        fontDownView.setOnClickListener(view -> {
            // The font buttons are blocked by the same flag that setLineSpaceEnabled controls.
            if (!isLineSpaceEnabled()) {
                return;
            }
            // Moves one step at a time: LARGE goes to NORMAL, NORMAL goes to SMALL, and SMALL does
            // nothing. setFontSizeLevel must run before applyFontSize, because applyFontSize
            // reports the fontSizeLevel field rather than its own argument.
            if (fontSizeLevel > ReaderConfig.FONT_SIZE_NORMAL) {
                setFontSizeLevel(ReaderConfig.FONT_SIZE_NORMAL);
                applyFontSize(ReaderConfig.FONT_SIZE_NORMAL);
            } else if (fontSizeLevel == ReaderConfig.FONT_SIZE_NORMAL) {
                setFontSizeLevel(ReaderConfig.FONT_SIZE_SMALL);
                applyFontSize(ReaderConfig.FONT_SIZE_SMALL);
            }
        });
        fontUpView.setOnClickListener(view -> {
            if (!isLineSpaceEnabled()) {
                return;
            }
            if (fontSizeLevel < ReaderConfig.FONT_SIZE_NORMAL) {
                setFontSizeLevel(ReaderConfig.FONT_SIZE_NORMAL);
                applyFontSize(ReaderConfig.FONT_SIZE_NORMAL);
            } else if (fontSizeLevel == ReaderConfig.FONT_SIZE_NORMAL) {
                setFontSizeLevel(ReaderConfig.FONT_SIZE_LARGE);
                applyFontSize(ReaderConfig.FONT_SIZE_LARGE);
            }
        });

        // color set listener
        colorDefaultView.setOnClickListener(view -> {
            // Theme ids are 0, 1, 2, 3 and 5; no view here selects 4. The value is stored before
            // the highlight moves, and setThemeColor may close the dialog first.
            setThemeColor(0);
            selectThemeColor(0);
        });
        colorGoldView.setOnClickListener(view -> {
            setThemeColor(1);
            selectThemeColor(1);
        });
        colorYellowView.setOnClickListener(view -> {
            setThemeColor(2);
            selectThemeColor(2);
        });
        colorRedView.setOnClickListener(view -> {
            setThemeColor(3);
            selectThemeColor(3);
        });
        colorGreenView.setOnClickListener(view -> {
            setThemeColor(5);
            selectThemeColor(5);
        });

        selectPageMode(config.getPageMode());

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Makes the dialog as wide as the display.
        params.width = display.getWidth();
        getWindow().setAttributes(params);

        // The stored float is cut to an int. If the result is outside SMALL..LARGE, the field
        // still holds it, but setFontSizeLevel leaves the label text unchanged.
        fontSizeLevel = (int) config.getFontSize();
        setFontSizeLevel(fontSizeLevel);
        selectThemeColor(config.getTheme());
        selectLineSpace(config.getLineSpace());
        lineSpaceEnabled = true;
    }

    private void setFontSizeLevel(int fontSize) {
        // Values outside SMALL..LARGE are ignored, and the previous level and label are kept.
        // Inside the range, the label shows large, small, or standard for every other level.
        if (fontSize >= ReaderConfig.FONT_SIZE_SMALL && fontSize <= ReaderConfig.FONT_SIZE_LARGE) {
            fontSizeLevel = fontSize;
            if (fontSize == ReaderConfig.FONT_SIZE_LARGE) {
                fontSizeView.setText("大");
            } else if (fontSize == ReaderConfig.FONT_SIZE_SMALL) {
                fontSizeView.setText("小");
            } else {
                fontSizeView.setText("标准");
            }
        }
    }

    private void setBrightness(float lightness) {
        // The value is stored as the line space, while the callback used is onBrightnessChanged.
        config.setLineSpace(lightness);
        if (listener != null) {
            listener.onBrightnessChanged(lightness);
        }
    }

    private void setThemeColor(int theme) {
        config.setTheme(theme);
        // The dialog is dismissed only when a listener is set, and before onThemeChanged runs.
        // Without a listener, the theme is still written to config but the dialog stays open.
        if (listener != null) {
            dismiss();
            listener.onThemeChanged(theme);
        }
    }

    private void applyFontSize(int fontSize) {
        // The same range guard as setFontSizeLevel. Note that the listener receives the
        // fontSizeLevel field, not fontSize.
        if (fontSize < ReaderConfig.FONT_SIZE_SMALL || fontSize > ReaderConfig.FONT_SIZE_LARGE) {
            return;
        }
        config.setFontSize((float) fontSize);
        if (listener != null) {
            listener.onFontSizeChanged(fontSizeLevel);
        }
    }

    private void setPageMode(int mode) {
        config.setPageMode(mode);
        if (listener != null) {
            listener.onPageModeChanged(mode);
        }
    }

    private void selectThemeColor(int theme) {
        colorDefaultView.setSelected(theme == 0);
        colorGoldView.setSelected(theme == 1);
        colorYellowView.setSelected(theme == 2);
        colorRedView.setSelected(theme == 3);
        colorGreenView.setSelected(theme == 5);
    }

    private void selectPageMode(int mode) {
        pageNoneView.setSelected(mode == 3);
        pageSimulationView.setSelected(mode == 0);
        pageSlideView.setSelected(mode == 2);
    }

    private void selectLineSpace(float space) {
        // Exact float comparison against the constants. A stored value that matches none of them
        // leaves all three buttons unselected.
        compactSpaceButton.setSelected(space == ReaderConfig.LINE_SPACE_COMPACT);
        normalSpaceButton.setSelected(space == ReaderConfig.LINE_SPACE_NORMAL);
        sparseSpaceButton.setSelected(space == ReaderConfig.LINE_SPACE_SPARSE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void setListener(ReaderSettingListener listener) {
        this.listener = listener;
    }

    public boolean isLineSpaceEnabled() {
        return lineSpaceEnabled;
    }

    public void setLineSpaceEnabled(boolean enabled) {
        lineSpaceEnabled = enabled;
        // Only the three line-space buttons are disabled. The flag set here also silences the font
        // buttons through isLineSpaceEnabled.
        Lists.forEach(Lists.listOf(compactSpaceButton, normalSpaceButton, sparseSpaceButton),
                button -> button.setEnabled(enabled));
    }

    public void setReadProgress(float progress) {
        // The fraction is scaled by 100 and truncated, for example 0.357 becomes 35.
        readProgressBar.setProgress((int) (progress * 100));
    }

    public void updateBrightness(Boolean systemBrightness, int progress, boolean fromUser) {
        // The reverse of setReadProgress, for example 35 becomes 0.35. Both the system flag and
        // the brightness are written to config on every call, even when only the switch changed.
        float brightness = (float) (progress / 100.0);
        systemBrightnessOn = systemBrightness;
        brightnessSystemView.setSelected(systemBrightness);
        config.setSystemBrightness(systemBrightness);
        config.setBrightness(brightness);
        if (settingListener != null) {
            settingListener.onReadProgressChanged(systemBrightness, brightness, fromUser);
        }
    }

    public void setSettingListener(ReadProgressListener settingListener) {
        this.settingListener = settingListener;
    }

    /**
     * Callbacks for the controls on this panel. Every method here except the two volume-key
     * methods is called only when a listener has been set.
     */
    public interface ReaderSettingListener {
        /**
         * Whether paging with the volume keys may be switched on
         */
        boolean isVolumeNextPageAllowed();

        /**
         * Called when paging with the volume keys may not be switched on
         */
        void onVolumeNextPageNotAllowed();

        void onThemeChanged(int theme);

        void onFontSizeChanged(int fontSizeLevel);

        void onPageModeChanged(int mode);

        void onBrightnessChanged(float lightness);
    }
}
