/*
 * Drives the reader through ReaderRobot to check its settings menu under Robolectric with native
 * graphics on a 360x640dp xhdpi screen. Each test opens book 1001 after ReaderRobot.start() and
 * ends with ReaderRobot.closeAll(). The first test records the shown page, taps font-up in the
 * settings dialog, then taps a colour swatch and waits on the ActivityController for the recreated
 * activity. The second test sets a theme in ReaderConfig before opening the book, then uses the
 * menu's chapter buttons and taps the night toggle twice, checking the stored theme after each
 * tap.
 */
package com.yr.cdread.activity.book;

import android.app.Dialog;
import android.content.Intent;

import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.activity.ThemeSwitchTransitionActivity;
import com.yr.cdread.activity.TxtReaderActivity;
import com.yr.readerlibrary.ReaderConfig;
import com.yr.readerlibrary.reader.DocumentRoot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's menu and settings: a larger font re-lays the page from where it began; a colour theme
 * rebuilds the reader at the same place; the menu turns chapters; night mode and back to the light theme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderSettingsTest {

    @Before
    public void setUp() throws Exception {
        ReaderRobot.start();
    }

    @After
    public void tearDown() {
        ReaderRobot.closeAll();
    }

    @Test
    public void fontSizeAndThemeChangesRelayTheReader() throws Exception {
        TxtReaderActivity reader = ReaderRobot.open(ReaderRobot.book("1001"));
        // the first page of the first chapter, a full page
        DocumentRoot.Page page = ReaderRobot.next(reader);
        // The start offset is what the relaid page must still cover, and page itself is kept so
        // the wait below can tell the new page apart by identity.
        int start = page.getStartIndex();

        // Tapping the middle of the page opens the menu whose bottom bar holds the settings entry
        // clicked next.
        ReaderRobot.center(reader);
        ReaderRobot.click(reader.findViewById(R.id.bottom_setting_layout));
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        ReaderRobot.click(settings.findViewById(R.id.tv_font_up));
        // One tap on font-up moves the size to FONT_SIZE_LARGE, compared as an int.
        assertEquals(ReaderConfig.FONT_SIZE_LARGE, (int) ReaderConfig.getInstance().getFontSize());
        // the page is laid out again from where it began, and holds less text
        assertTrue(AppHarness.waitFor(() -> ReaderRobot.shown(reader) != null && ReaderRobot.shown(reader) != page, 10000));
        DocumentRoot.Page larger = ReaderRobot.shown(reader);
        // The new page must still contain start: with start 300 and a new page spanning 280 to
        // 520, 280 <= 300 and 520 > 300 both hold.
        assertTrue(larger.getStartIndex() <= start && larger.getEndIndex() > start);
        // Larger glyphs fit fewer characters, so end minus start must shrink, for example from 600
        // characters to 240.
        assertTrue(larger.getEndIndex() - larger.getStartIndex() < page.getEndIndex() - page.getStartIndex());

        // Taken before the swatch tap so that screen.get() later returns the recreated activity,
        // which the test compares against reader.
        ActivityController<TxtReaderActivity> screen = ReaderRobot.controller(reader);
        // a colour theme closes the settings, shows the transition and rebuilds the reader at the same place
        ReaderRobot.click(settings.findViewById(R.id.iv_color_glod));
        // The swatch writes theme 1 into ReaderConfig straight away, before any recreation.
        assertEquals(1, ReaderConfig.getInstance().getTheme());
        Intent transition = null;
        // The transition start may be queued after the click, so the loop settles the looper in 50
        // ms steps for up to 10 s and polls the shadow's started-activity queue until an Intent
        // appears.
        for (long end = System.currentTimeMillis() + 10000; transition == null && System.currentTimeMillis() < end; ) {
            AppHarness.settle(50);
            transition = shadowOf(reader).getNextStartedActivity();
        }
        assertNotNull(transition);
        assertEquals(ThemeSwitchTransitionActivity.class.getName(), transition.getComponent().getClassName());
        // Waiting until the controller holds a different activity that already shows a page avoids
        // reading a half-built screen.
        assertTrue(AppHarness.waitFor(() -> screen.get() != reader && ReaderRobot.shown(screen.get()) != null, 10000));
        TxtReaderActivity rebuilt = screen.get();
        assertNotSame(reader, rebuilt);
        DocumentRoot.Page again = ReaderRobot.shown(rebuilt);
        assertEquals(0, again.getParent().getIndex());
        // The rebuilt reader resumes in chapter 0 at the larger-font page's start, not at the
        // earlier page's start.
        assertEquals(larger.getStartIndex(), again.getStartIndex());
    }

    @Test
    public void theMenuTurnsChaptersAndNightModeReturnsToTheLightThemeChosenBefore() throws Exception {
        // the user had chosen the yellow theme, kept in this install's reader settings
        ReaderConfig.init(RuntimeEnvironment.getApplication());
        // ReaderConfig is initialised first so that theme 2 is already stored when the reader
        // opens.
        ReaderConfig.getInstance().setTheme(2);
        TxtReaderActivity reader = ReaderRobot.open(ReaderRobot.book("1001"));
        ReaderRobot.next(reader);
        ReaderRobot.center(reader);
        // no chapter before the first one
        assertFalse(reader.findViewById(R.id.tvPrevChapter).isEnabled());
        // The chapter turn is asynchronous, so the test waits for a shown page whose parent
        // chapter has index 1.
        ReaderRobot.click(reader.findViewById(R.id.tvNextChapter));
        assertTrue(AppHarness.waitFor(() -> ReaderRobot.shown(reader) != null && ReaderRobot.shown(reader).getParent().getIndex() == 1, 10000));
        assertTrue(ReaderRobot.text(reader).contains("第二天一早"));

        // Taken before the night toggle because that toggle recreates the activity, as the wait
        // below shows.
        ActivityController<TxtReaderActivity> screen = ReaderRobot.controller(reader);
        ReaderRobot.center(reader);
        ReaderRobot.click(reader.findViewById(R.id.bottom_night_layout));
        // Night mode stores theme 4 in place of the earlier 2.
        assertEquals(4, ReaderConfig.getInstance().getTheme());
        assertTrue(AppHarness.waitFor(() -> screen.get() != reader && ReaderRobot.shown(screen.get()) != null, 10000));
        TxtReaderActivity night = screen.get();
        // The recreated reader keeps the chapter reached before the toggle.
        assertEquals(1, ReaderRobot.shown(night).getParent().getIndex());

        ReaderRobot.center(night);
        ReaderRobot.click(night.findViewById(R.id.bottom_night_layout));
        // Turning night mode off restores theme 2, the light theme chosen before it.
        assertEquals(2, ReaderConfig.getInstance().getTheme());
    }
}

