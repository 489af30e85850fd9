/*
 * Checks that interests picked on the interest screen or in the first-start flow end up in the
 * stub server's user record for a signed-in user, and only in preferences for a guest. Each test
 * starts with a visitor account; the guest tests call logoutUser first. serverInterests reads the
 * stored interest list by reflection on the server's private fields, so it depends on those field
 * names. pick opens the interest screen and taps labels by their text. onboard walks through the
 * sex step and the label grid, then reports whether the flow went on to the main screen.
 */
package com.yr.cdread.activity;

import android.content.Intent;
import android.view.View;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.bean.UserInfo;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's interests: picked on the interest screen, kept by the server for a user and on the device for a guest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HobbyPickTest {
    private StubServer server;
    private UserInfo visitor;

    @Before
    public void startApp() throws Exception {
        server = AppHarness.backend();
        AppHarness.prepareDevice();
        // The visitor is kept for its uid, which keys its record on the server.
        visitor = AppHarness.startAsVisitor();
    }

    @After
    public void closeScreens() {
        BookDetailTest.closeAll();
    }

    private Object serverInterests() throws ReflectiveOperationException {
        Object users = field(field(server, "accounts"), "users");
        // The users map is keyed by uid; if the uid is absent, get returns null and field throws a
        // NullPointerException.
        return field(((Map<?, ?>) users).get(visitor.getUid()), "interest");
    }

    /**
     * Looks only at fields declared on the owner's own class, not inherited ones, and opens them
     * with setAccessible.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** the interest screen with the server's types shown, after tapping the named ones */
    private static HobbyPickActivity pick(String... names) {
        HobbyPickActivity screen = BookDetailTest.open(HobbyPickActivity.class, new Intent());
        View list = screen.findViewById(R.id.rv_mine_hobby_container);
        // Waits until the list is shown and has rows, so the server's types have loaded before any
        // tap.
        assertTrue(AppHarness.waitFor(() -> list.isShown() && ((androidx.recyclerview.widget.RecyclerView) list).getChildCount() > 0, 10000));
        for (String name : names) {
            LoginTest.clickText(list, name);
        }
        return screen;
    }

    /**
     * the first start's two steps, opened by their action: the sex, then the grid of that sex's types
     * from the start's init data, where the first two are picked before next; true when it went on to
     * the main screen
     */
    private static boolean onboard(boolean male) {
        // Init data must be present before the start screen opens, because its label grid is built
        // from it.
        AppContext.getInstance().refreshInitData();
        assertTrue(AppHarness.waitFor(() -> AppContext.getInstance().getInitDataResult() != null, 10000));
        // Opened with the action.sex intent so the screen starts at its sex step.
        StartupSetActivity screen = BookDetailTest.open(StartupSetActivity.class, new Intent("action.sex"));
        screen.findViewById(male ? R.id.man_tv_layout : R.id.woman_tv_layout).performClick();
        // ButterKnife 的点击要等主线程转一圈才放下一下
        AppHarness.settle(50);
        screen.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppHarness.waitFor(() -> screen.findViewById(R.id.rv_label) != null
                && ((RecyclerView) screen.findViewById(R.id.rv_label)).getChildCount() > 0, 10000));
        RecyclerView grid = screen.findViewById(R.id.rv_label);
        // 三个分类：本性别的两个和不分男女的悬疑
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        screen.findViewById(R.id.label_next_btn).performClick();
        assertTrue(AppHarness.waitFor(screen::isFinishing, 10000));
        // Compares the next started activity with MainActivity; if no intent was started, this
        // throws instead of returning false.
        return MainActivity.class.getName().equals(shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartKeepsAUsersSexAndItsInterestsOnTheServer() throws Exception {
        assertTrue(onboard(true));
        // 男生：玄幻（1）、武侠（2）
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), new HashSet<>((List<?>) serverInterests()));
        // The male choice leaves sex 1 on the current user.
        assertEquals(1, AppContext.getInstance().getCurrentUser().getSex());
    }

    @Test
    public void firstStartKeepsAGuestsSexAndInterestsOnTheDevice() throws Exception {
        AppContext.getInstance().logoutUser();
        assertTrue(onboard(false));
        // 女生：都市言情（3）、古风（4）
        assertEquals(2, AppContext.Companion.getIntPref("sp_key_sex_type", 0));
        assertEquals(new HashSet<>(Arrays.asList("3", "4")),
                new HashSet<>(Arrays.asList(AppContext.Companion.getStringPref("sp_key_label_selected_info", "").split(","))));
        // The logged-out visitor's server record keeps an empty interest list.
        assertEquals(Collections.emptyList(), serverInterests());
    }

    @Test
    public void pickedInterestsReachTheServer() throws Exception {
        HobbyPickActivity screen = pick("武侠", "悬疑");
        screen.findViewById(R.id.iv_mine_hobby_commit_btn).performClick();
        assertTrue(AppHarness.waitFor(screen::isFinishing, 10000));
        // The server keeps the tap order: 武侠 then 悬疑 gives 2 then 5. The same list appears on the
        // current user and in preferences as "2,5".
        assertEquals(Arrays.asList("2", "5"), serverInterests());
        assertEquals(Arrays.asList("2", "5"), AppContext.getInstance().getCurrentUser().getInterestTypeList());
        assertEquals("2,5", AppContext.Companion.getStringPref("sp_key_label_selected_info", ""));

        // the next visit shows them picked, and clearing leaves nothing to commit
        HobbyPickActivity again = pick();
        // The saved picks come back selected, so commit is enabled without any tap; clearing
        // disables it.
        assertTrue(again.findViewById(R.id.iv_mine_hobby_commit_btn).isEnabled());
        again.findViewById(R.id.tv_hobby_clean).performClick();
        assertFalse(again.findViewById(R.id.iv_mine_hobby_commit_btn).isEnabled());
    }

    @Test
    public void aGuestsInterestsStayOnTheDevice() throws Exception {
        AppContext.getInstance().logoutUser();
        HobbyPickActivity screen = pick("玄幻");
        screen.findViewById(R.id.iv_mine_hobby_commit_btn).performClick();
        // No wait is needed here, because the guest's commit finishes the screen straight away.
        assertTrue(screen.isFinishing());
        assertEquals("1", AppContext.Companion.getStringPref("sp_key_label_selected_info", ""));
        assertEquals(Collections.emptyList(), serverInterests());
    }
}
