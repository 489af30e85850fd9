/*
 * Checks that a long press on the my tab's settings row starts TestActivity only when the
 * clipboard holds the expected word. With only part of the word on the clipboard, nothing starts.
 * The test then checks that TestActivity's UI-test button starts UiTestActivity. The main screen
 * is destroyed before the tools screen is built from the intent it started, and the UI test screen
 * is then built from TestActivity's intent to show that it sets up.
 */
package com.yr.cdread.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Debug tools: a long press on the settings row opens them only when the clipboard holds
 * the word the code checks for (this build's channel is not the development one); from there the
 * UI test screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DebugToolsTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        AppContext.getInstance().screenHangState = 1;
    }

    @Test
    public void longPressOnSettingsOpensTheToolsOnlyWithTheWord() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_tab_my).performClick();
        // Runs queued main-thread work so the my tab's views exist before they are looked up.
        ShadowLooper.idleMainLooper();

        // A clipboard holding only part of the word must start nothing.
        clipboard("开门");
        main.findViewById(R.id.my_setting_layout).performLongClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        clipboard("芝麻开门");
        main.findViewById(R.id.my_setting_layout).performLongClick();
        Intent tools = shadowOf(main).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), tools.getComponent().getClassName());
        // The main screen is torn down here, because this class has no tearDown.
        controller.pause().stop().destroy();

        // The tools screen is built from the very intent the long press started.
        TestActivity test = Robolectric.buildActivity(TestActivity.class, tools).setup().get();
        test.findViewById(R.id.btn_open_ui_test).performClick();
        Intent ui = shadowOf(test).getNextStartedActivity();
        assertEquals(UiTestActivity.class.getName(), ui.getComponent().getClassName());
        Robolectric.buildActivity(UiTestActivity.class, ui).setup();
    }

    /**
     * Replaces the system clipboard's primary clip with plain text, where the long-press handler
     * reads it.
     */
    private static void clipboard(String text) {
        ClipboardManager manager = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
