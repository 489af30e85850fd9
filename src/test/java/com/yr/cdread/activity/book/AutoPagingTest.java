/*
 * Checks that auto paging and volume-key paging depend on super VIP status, with each test
 * starting a session through ReaderRobot and closing every screen afterwards. Both tests open book
 * 1001 and turn one page, so there is a laid-out page to compare against, then tap the auto-page
 * button. A free user gets a refusal dialog, the state machine stays in its read state and a
 * volume-down key changes nothing. The VIP test edits the server's user record before the book
 * opens and waits for the page to move by itself.
 */
package com.yr.cdread.activity.book;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.activity.TxtReaderActivity;
import com.yr.readerlibrary.reader.DocumentRoot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Auto and volume-key page turning are super-VIP rights: a free user is refused; a super VIP of the server pages on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoPagingTest {

    @Before
    public void setUp() throws Exception {
        ReaderRobot.start();
    }

    @After
    public void tearDown() {
        ReaderRobot.closeAll();
    }

    @Test
    public void autoPagingIsRefusedToAUserWhoIsNotSuperVip() {
        TxtReaderActivity reader = ReaderRobot.open(ReaderRobot.book("1001"));
        DocumentRoot.Page page = ReaderRobot.next(reader);

        ReaderRobot.click(reader.findViewById(R.id.tv_auto_page));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals("自动翻页为超级会员特权哦", ((TextView) refused.findViewById(R.id.messageView)).getText().toString());
        BookReaderStates states = reader.getNetworkMonitor();
        // States are compared by identity: the machine must still be in the very read-state object
        // it started with.
        assertSame(states.getReadState(), states.getStateMachine().getCurrentState());

        // nor do the volume keys turn the page
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // 300 ms of frames in 50 ms steps gives a page-turn animation time to run; the page must
        // still be the same object.
        ReaderRobot.frames(reader, 300);
        assertSame(page, ReaderRobot.shown(reader));
    }

    @Test
    public void aSuperVipOfTheServerPagesOnByItself() throws Exception {
        // The vipEnd array is changed in place, one day past the wall clock. The serverUser call
        // below reloads the user, and that reload is what brings the new VIP end into the app.
        long[] vipEnd = (long[]) ReaderRobot.get(ReaderRobot.serverUserObject(), "vipEnd");
        vipEnd[0] = System.currentTimeMillis() + 86_400_000L;
        ReaderRobot.serverUser("voucher", 0);
        // the fastest speed of the auto-page panel: a page every 3 s
        AppContext.Companion.putIntPref("sp_auto_pager_speed", 5);
        TxtReaderActivity reader = ReaderRobot.open(ReaderRobot.book("1001"));
        DocumentRoot.Page page = ReaderRobot.next(reader);

        ReaderRobot.click(reader.findViewById(R.id.tv_auto_page));
        BookReaderStates states = reader.getNetworkMonitor();
        assertSame(states.getNextPagerState(), states.getStateMachine().getCurrentState());
        // Each poll draws another 100 ms of frames and succeeds once a different page object is
        // shown, giving up after 15000.
        assertTrue(AppHarness.waitFor(() -> {
            ReaderRobot.frames(reader, 100);
            return ReaderRobot.shown(reader) != page;
        }, 15000));
    }
}
