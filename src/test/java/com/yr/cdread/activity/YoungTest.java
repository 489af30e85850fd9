/*
 * Drives teen mode end to end under Robolectric, with the backend and device prepared by
 * AppHarness and a fixed signed-in user. Tests turn teen mode on either through the screens or by
 * writing the preferences directly, then check the preferences, screen texts and toasts. open
 * builds whatever activity an intent names, shows searches a view tree for a text, and type enters
 * a password and drains the main looper so the screen has reacted before the next assertion.
 */
package com.yr.cdread.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.navigation.YoungTimerManager;
import com.yr.cdread.utils.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Teen mode: a guardian password set twice turns it on; the mall then shows the teen
 * mall (the free column) and charging is refused; leaving takes the password (or the day's recovery code) and a
 * wrong one is refused; the reading limit comes round every 40 minutes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class YoungTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        // Set on the shared AppContext before any activity is built, as ReaderRobot.start also
        // does.
        AppContext.getInstance().screenHangState = 1;
        UserInfo user = new UserInfo();
        user.setUid(10001);
        // This account name is hashed into the day's recovery code in the leaving test, so
        // changing it changes the code that test expects.
        user.setUserName("reader10001");
        AppContext.getInstance().setCurrentUser(user);
    }

    @Test
    public void passwordTurnsTeenModeOnWhichBlocksTheMallAndCharging() {
        YoungActivity young = open(new Intent(RuntimeEnvironment.getApplication(), YoungActivity.class));
        young.findViewById(R.id.btn_youth_switch).performClick();
        // The password screen is built from the intent YoungActivity actually started, so its
        // extras are whatever the switch passes and are not written by hand.
        YoungPasswordActivity set = open(shadowOf(young).getNextStartedActivity());
        type(set, "1234");
        // Typing on the first screen starts the confirming screen; only the second matching entry
        // stores the password and turns teen mode on, which the preference checks below prove.
        YoungPasswordActivity confirm = open(shadowOf(set).getNextStartedActivity());
        type(confirm, "1234");

        assertTrue(AppContext.Companion.getBooleanPref("sp_key_is_open_young", false));
        assertEquals("1234", AppContext.Companion.getStringPref("sp_key_young_password", ""));
        assertEquals("青少年专区已开启", ((TextView) young.findViewById(R.id.tv_youth_title)).getText().toString());

        // MainActivity is built only after the preference is written, so it comes up with teen
        // mode already on.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_tab_mall).performClick();
        // Runs the work the tab click posted, so the fragment's visibility is final before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_young).getVisibility());
        // the teen mall shows the server's free column
        assertTrue(AppHarness.waitFor(() -> shows(main.findViewById(R.id.vp_young_mall), "免费好书"), 10000));

        main.findViewById(R.id.main_tab_my).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.my_money_commit_btn).performClick();
        // A null next activity shows that the recharge button started no screen at all; the toast
        // shows why.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast("已开启青少年模式，请退出青少年模式后，进行操作"));
        // Closes MainActivity so it does not carry into the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingTakesThePasswordOrTheRecoveryCodeAndRefusesAWrongOne() throws Exception {
        // Teen mode and its password are written straight into preferences; the same intent is
        // reused for both attempts below.
        AppContext.Companion.putBooleanPref("sp_key_is_open_young", true);
        AppContext.Companion.putStringPref("sp_key_young_password", "1234");
        Intent leave = new Intent(RuntimeEnvironment.getApplication(), YoungPasswordActivity.class)
                .putExtra("key_type", 7).putExtra("last_page_password", "1234");

        YoungPasswordActivity first = open(leave);
        // A wrong entry must toast, leave the screen open and leave teen mode on.
        type(first, "0000");
        assertTrue(ShadowToast.showedToast("密码输入错误"));
        assertFalse(first.isFinishing());
        assertTrue(AppContext.Companion.getBooleanPref("sp_key_is_open_young", false));
        type(first, "1234");
        assertTrue(first.isFinishing());
        assertFalse(AppContext.Companion.getBooleanPref("sp_key_is_open_young", false));

        // a guardian who forgot the password gets the day's code for the account name
        AppContext.Companion.putBooleanPref("sp_key_is_open_young", true);
        // The first ten digits of a millisecond value of thirteen digits are its whole seconds,
        // for example 1700000000000 gives "1700000000". The MD5 of those digits joined to the
        // account name is printed by %032x as 32 lowercase hex digits, zero-padded so a digest
        // starting with a zero byte keeps its length, and the first four digits are the code.
        String day = String.valueOf(DeviceUtils.getTodayStartMillis()).substring(0, 10);
        byte[] md5 = MessageDigest.getInstance("MD5").digest((day + "reader10001").getBytes(StandardCharsets.UTF_8));
        String code = String.format("%032x", new BigInteger(1, md5)).substring(0, 4);
        // The intent still carries "1234" as last_page_password, yet the recovery code alone is
        // enough to leave.
        YoungPasswordActivity second = open(leave);
        type(second, code);
        assertTrue(second.isFinishing());
        assertFalse(AppContext.Companion.getBooleanPref("sp_key_is_open_young", false));
    }

    @Test
    public void readingLimitComesRoundEveryFortyMinutesAndRestartsEachDay() {
        // Today's start with count 1 puts the limit at 40 minutes: 39 minutes read is under it, 40
        // minutes reaches it.
        AppContext.Companion.putLongPref("sp_key_young_temp_time", DeviceUtils.getTodayStartMillis());
        AppContext.Companion.putIntPref("sp_key_young_temp_count", 1);
        AppContext.Companion.putLongPref("sp_key_today_read_time", 39 * 60_000L);
        assertFalse(YoungTimerManager.INSTANCE.isLimitReached());
        AppContext.Companion.putLongPref("sp_key_today_read_time", 40 * 60_000L);
        assertTrue(YoungTimerManager.INSTANCE.isLimitReached());
        // "continue reading" with the password moves the limit to 80 minutes
        YoungTimerManager.INSTANCE.incrementTempCount();
        assertFalse(YoungTimerManager.INSTANCE.isLimitReached());
        AppContext.Companion.putLongPref("sp_key_today_read_time", 80 * 60_000L);
        assertTrue(YoungTimerManager.INSTANCE.isLimitReached());

        // a new day counts from the first 40 minutes again
        AppContext.Companion.putLongPref("sp_key_young_temp_time", DeviceUtils.getTodayStartMillis() - 86_400_000L);
        AppContext.Companion.putLongPref("sp_key_today_read_time", 45 * 60_000L);
        assertTrue(YoungTimerManager.INSTANCE.isLimitReached());
        assertEquals(1, AppContext.Companion.getIntPref("sp_key_young_temp_count", 0));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name its component; a missing class becomes an AssertionError so the
            // test fails without declaring a checked exception.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first: a TextView matches when its text, spans included, equals the given string, and
     * a ViewGroup matches when any child does.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void type(YoungPasswordActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.password_edit_text)).setText(password);
        // Lets the screen react to the new text (toast, finishing, starting the next screen)
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }
}
