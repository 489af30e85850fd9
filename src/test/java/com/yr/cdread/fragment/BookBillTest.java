/*
 * Drives the book-list screens through real activities. It finds the featured list row on the
 * mall's third page, opens the full list and one list's detail, then collects, uncollects and
 * shares. It also opens a list by id as a guest, whose collect the server refuses. Every activity
 * a test opens is pushed on one stack and destroyed in reverse order in tearDown.
 */
package com.yr.cdread.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.activity.BookBillDetailActivity;
import com.yr.cdread.activity.FragmentActivity;
import com.yr.cdread.activity.MainActivity;
import com.yr.cdread.navigation.Navigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import static com.yr.cdread.fragment.BookMallTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 书单：书城的精选书单和它的"更多"，书单详情的书、收藏与取消收藏、分享；未登录的收藏被服务端拒绝。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookBillTest {
    /**
     * Holds controllers of the opened activities, newest on top, so tearDown closes the latest
     * screen first.
     */
    private final Deque<ActivityController<? extends Activity>> opened = new ArrayDeque<>();

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        // Frames run only as the clock moves, which lets the main thread go idle between waits.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        while (!opened.isEmpty()) {
            // Lifecycle calls follow their required order: pause, stop, then destroy.
            opened.pop().pause().stop().destroy();
        }
    }

    @Test
    public void aBookListIsCollectedAndUncollected() {
        // A signed-in user is needed here; the second test shows that a guest's collect is
        // refused.
        AppContext.getInstance().setCurrentUser(EngineRegistry.getInstance().getUserEngine().getCurrentUser().blockingGet().getData());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        opened.push(home);
        MainActivity main = home.get();
        RecyclerView mall = BookMallTest.openMall(home).rvPlateList;
        // 第三页的精选书单，"更多"列出服务端的全部书单
        mall.fling(0, 20000);
        // Each fling loads one more page: 7 items after page two, 10 after page three.
        assertTrue(AppHarness.waitFor(() -> mall.getAdapter().getItemCount() == 7, 10000));
        mall.fling(0, 20000);
        assertTrue(AppHarness.waitFor(() -> mall.getAdapter().getItemCount() == 10, 10000));
        // Only laid-out, visible views are searched, so the row at position 6 must be scrolled in
        // before its title can be found.
        mall.scrollToPosition(6);
        assertTrue(AppHarness.waitFor(() -> texts(mall, R.id.tvTitle).contains("精选书单"), 3000));
        ViewGroup row = BookMallTest.rowOf(mall, "精选书单");
        // The mall row shows two lists, while the full list below shows three.
        assertEquals(Arrays.asList("江湖夜雨十年灯", "温柔的人间烟火"), texts(row, R.id.title));
        row.findViewById(R.id.vMoreLayout).performClick();
        // Robolectric records the started intent without launching it, so open() builds that
        // activity from it.
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentActivity.Action.ACTION_BILL_POSITION, more.getAction());
        FragmentActivity listScreen = open(FragmentActivity.class, more);
        RecyclerView bills = listScreen.findViewById(R.id.rv_bookBillList);
        assertTrue(AppHarness.waitFor(() -> texts(bills, R.id.title).equals(Arrays.asList("江湖夜雨十年灯", "温柔的人间烟火", "星辰与迷雾")), 10000));

        // 书单详情：它的书，收藏
        bills.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(listScreen).getNextStartedActivity();
        // This detail intent is reused below to open fresh copies of the same list.
        BookBillDetailActivity bill = open(BookBillDetailActivity.class, detail);
        assertTrue(AppHarness.waitFor(() -> texts(bill.findViewById(R.id.rv_book_list), R.id.textView_book_name)
                .equals(Arrays.asList("青山剑录", "南山小记", "雾港旧事")), 10000));
        // Before the click the list has 3 books and 0 collects.
        assertEquals("3本 · 0收藏", text(bill, R.id.tv_book_bill_nums));
        bill.findViewById(R.id.layout_collect).performClick();
        // The label changes only after the collect request completes, so it is polled.
        assertTrue(AppHarness.waitFor(() -> text(bill, R.id.tv_collect).equals("已收藏"), 10000));

        // 再打开：服务端记着这次收藏；取消后又回到没收藏
        BookBillDetailActivity again = open(BookBillDetailActivity.class, detail);
        // A fresh screen loads the count again: 1 collect and 已收藏. The collect therefore outlived
        // the first screen.
        assertTrue(AppHarness.waitFor(() -> text(again, R.id.tv_book_bill_nums).equals("3本 · 1收藏"), 10000));
        assertEquals("已收藏", text(again, R.id.tv_collect));
        again.findViewById(R.id.layout_collect).performClick();
        assertTrue(AppHarness.waitFor(() -> text(again, R.id.tv_collect).equals("收藏"), 10000));
        // After the uncollect a third screen shows the count back at 0.
        BookBillDetailActivity third = open(BookBillDetailActivity.class, detail);
        assertTrue(AppHarness.waitFor(() -> text(third, R.id.tv_book_bill_nums).equals("3本 · 0收藏"), 10000));

        // 分享走分享面板
        third.findViewById(R.id.tv_share).performClick();
        // The share click shows a dialog; tapping its weixinView item leads to the
        // waiting_for_share toast.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.findViewById(R.id.weixinView).performClick();
        assertTrue(AppHarness.waitFor(() -> third.getString(R.string.waiting_for_share).equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    @Test
    public void aListOpenedByIdSharesAtOnceAndAGuestsCollectIsRefused() {
        // 未登录（uid 0）：服务端不收，按钮还是"收藏"
        assertEquals(0L, AppContext.getInstance().getCurrentUser().getUid());
        MainActivity main = open(MainActivity.class, null);
        // Only the id "402" is passed, so the detail screen starts without the list's data.
        Navigator.openBookBillById(main, "402");
        BookBillDetailActivity bill = open(BookBillDetailActivity.class, shadowOf(main).getNextStartedActivity());
        // 书单还没到（只有 id，没有封面）就分享
        bill.findViewById(R.id.tv_share).performClick();
        // Sharing works before the list data arrives; the name appears only in the poll two lines
        // down.
        ShadowDialog.getLatestDialog().findViewById(R.id.weixinView).performClick();
        assertTrue(AppHarness.waitFor(() -> bill.getString(R.string.waiting_for_share).equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(AppHarness.waitFor(() -> text(bill, R.id.tv_book_bill_name).equals("温柔的人间烟火"), 10000));
        bill.findViewById(R.id.layout_collect).performClick();
        // The collect fails for uid 0 with the connect_server_failed toast, and the button keeps
        // its unselected 收藏 state.
        assertTrue(AppHarness.waitFor(() -> bill.getString(R.string.connect_server_failed).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("收藏", text(bill, R.id.tv_collect));
        assertEquals(false, bill.findViewById(R.id.tv_collect).isSelected());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The intent must be null, as for MainActivity above, or must target the requested class.
        assertTrue(intent == null || type.getName().equals(intent.getComponent().getClassName()));
        // setup() runs the activity through create, start and resume; the controller is kept for
        // teardown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.push(controller);
        return controller.get();
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
