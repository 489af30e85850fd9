/*
 * Keeps the reader's settings in one process-wide instance backed by SharedPreferences.
 * getInstance works before init: until init runs, the fields hold their defaults and setters
 * change memory only, because the save helpers find no preferences. init reads each stored key
 * over the defaults, and from then on every setter writes its key with apply. The
 * listening-playback flag is never stored.
 */
package com.yr.readerlibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 阅读器设置：字号、行距、翻页模式、背景主题、亮度与音量键翻页。init 之后每次修改都会保存。
 */
public class ReaderConfig {

    /** 字号档位，即正文的 sp 大小 */
    public static final int FONT_SIZE_SMALL = 16;
    public static final int FONT_SIZE_NORMAL = 19;
    public static final int FONT_SIZE_LARGE = 22;
    /**
     * Bounds of the font range, the same values as the small and large levels, 16 and 22.
     */
    public static final int FONT_SIZE_MIN = FONT_SIZE_SMALL;
    public static final int FONT_SIZE_MAX = FONT_SIZE_LARGE;

    /** 行距档位，即行间额外的像素 */
    public static final float LINE_SPACE_COMPACT = 10f;
    public static final float LINE_SPACE_NORMAL = 20f;
    public static final float LINE_SPACE_SPARSE = 30f;
    /**
     * Second names for the same three line-space values, 10, 20 and 30.
     */
    public static final float LINE_SPACING_COMPACT = LINE_SPACE_COMPACT;
    public static final float LINE_SPACING_NORMAL = LINE_SPACE_NORMAL;
    public static final float LINE_SPACING_SPARSE = LINE_SPACE_SPARSE;

    /** 夜间主题的序号 */
    private static final int THEME_NIGHT = 4;

    private static final String PREF_NAME = "reader_config";
    /**
     * Created lazily by getInstance; getInstance and init both synchronize on the class, so they
     * cannot interleave.
     */
    private static ReaderConfig instance;

    /**
     * Null until init runs; each save helper checks for this, so setters called before init only
     * change memory.
     */
    private SharedPreferences preferences;
    /**
     * These defaults match the fallbacks init passes to each getter, so an unset key and an
     * uninitialised instance read the same.
     */
    private float fontSize = FONT_SIZE_NORMAL;
    private float lineSpace = LINE_SPACE_NORMAL;
    private int pageMode;
    private int theme;
    private float brightness = 0.5f;
    private boolean systemBrightness = true;
    private boolean volumeNextPage;
    private float ttsSpeed = 1f;
    /** 听书是否正在进行，只在内存中 */
    private boolean ttsPlaying;

    public static synchronized void init(Context context) {
        ReaderConfig config = getInstance();
        // Private-mode file named by PREF_NAME, opened through the application context rather than
        // whatever context was passed in.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        config.preferences = sp;
        // Calling init again rereads every stored value and overwrites whatever is in memory.
        config.fontSize = sp.getFloat("font_size", FONT_SIZE_NORMAL);
        config.lineSpace = sp.getFloat("line_space", LINE_SPACE_NORMAL);
        config.pageMode = sp.getInt("page_mode", 0);
        config.theme = sp.getInt("theme", 0);
        config.brightness = sp.getFloat("brightness", 0.5f);
        config.systemBrightness = sp.getBoolean("system_brightness", true);
        config.volumeNextPage = sp.getBoolean("volume_next_page", false);
        config.ttsSpeed = sp.getFloat("tts_speed", 1f);
    }

    public static synchronized ReaderConfig getInstance() {
        if (instance == null) {
            instance = new ReaderConfig();
        }
        return instance;
    }

    private SharedPreferences.Editor edit() {
        // Null before init, which turns every save into a no-op.
        return preferences == null ? null : preferences.edit();
    }

    private void save(String key, float value) {
        SharedPreferences.Editor editor = edit();
        if (editor != null) {
            // apply writes in the background; the field is already set, so getters see the new
            // value at once.
            editor.putFloat(key, value).apply();
        }
    }

    private void save(String key, int value) {
        SharedPreferences.Editor editor = edit();
        if (editor != null) {
            editor.putInt(key, value).apply();
        }
    }

    private void save(String key, boolean value) {
        SharedPreferences.Editor editor = edit();
        if (editor != null) {
            editor.putBoolean(key, value).apply();
        }
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        save("font_size", fontSize);
    }

    /**
     * The cast truncates toward zero: a stored 19.5 gives 19.
     */
    public int getTextSize() {
        return (int) fontSize;
    }

    public float getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        save("line_space", lineSpace);
    }

    /**
     * Returns the same value as getLineSpace and getLineSpacingExtra.
     */
    public float getLineSpacing() {
        return lineSpace;
    }

    public float getLineSpacingExtra() {
        return lineSpace;
    }

    public int getPageMode() {
        return pageMode;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
        save("page_mode", pageMode);
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
        save("theme", theme);
    }

    /**
     * Returns the same value as getTheme.
     */
    public int getThemeIndex() {
        return theme;
    }

    public boolean isNightMode() {
        // Only theme 4 counts as night; every other value, including out-of-range ones, returns
        // false.
        return theme == THEME_NIGHT;
    }

    public float getBrightness() {
        return brightness;
    }

    /**
     * Stored as given, with no clamping; whether it applies is kept in the separate
     * systemBrightness flag.
     */
    public void setBrightness(float brightness) {
        this.brightness = brightness;
        save("brightness", brightness);
    }

    public boolean isSystemBrightness() {
        return systemBrightness;
    }

    public void setSystemBrightness(boolean systemBrightness) {
        this.systemBrightness = systemBrightness;
        save("system_brightness", systemBrightness);
    }

    public boolean isVolumeNextPage() {
        return volumeNextPage;
    }

    public void setVolumeNextPage(boolean volumeNextPage) {
        this.volumeNextPage = volumeNextPage;
        save("volume_next_page", volumeNextPage);
    }

    public float getTtsSpeed() {
        return ttsSpeed;
    }

    public void setTtsSpeed(float ttsSpeed) {
        this.ttsSpeed = ttsSpeed;
        save("tts_speed", ttsSpeed);
    }

    public boolean isTtsPlaying() {
        return ttsPlaying;
    }

    public void setTtsPlaying(boolean ttsPlaying) {
        // Not saved, so it starts as false in every new process.
        this.ttsPlaying = ttsPlaying;
    }

    /**
     * 阅读页底部不留横幅位置，页面占满屏幕高度
     */
    public boolean isBottomBarShown() {
        // Returns false whatever the other settings hold.
        return false;
    }
}
