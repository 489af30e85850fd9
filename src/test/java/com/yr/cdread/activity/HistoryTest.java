/*
 * Checks the reading-history screen against the stub backend. A signed-in user's list comes from
 * the server's log and a guest's from the local ReadHistory table; both are newest first with one
 * row per book. Clearing empties the list and the local table, and for a user also the server's
 * log. Adding a row to the shelf disables its button until the book leaves the shelf, and sign-in
 * sync uploads local rows. The read helper plays the reader: it writes an unsynced row to the DAO
 * and uploads it at once for a logged-in uid. shownNames waits for the row count the caller
 * expects before reading names.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.dao.ReadHistoryDao;
import com.yr.cdread.dao.bean.ReadHistory;
import com.yr.cdread.dao.helper.BookInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 阅读历史：登录用户看服务端的阅读记录、游客看本机记录，新读的在前；清空；从历史加入书架。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HistoryTest {
    private ReadHistoryDao dao;

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        dao = AppContext.getInstance().getDaoSession().getReadHistoryDao();
    }

    /** 阅读页离开一页时做的事：记下这本书读到哪里，登录用户再上传 */
    private ReadHistory read(String bookId, String name, long uid, long time) {
        BookInfo book = new BookInfo();
        book.setId(bookId);
        book.setName(name);
        // Reuses the stored row for the book id, so reading a book again updates its time instead
        // of adding a second row.
        ReadHistory history = dao.load(bookId) != null ? dao.load(bookId) : new ReadHistory(book);
        history.setUid(String.valueOf(uid));
        history.setLastChapterIndex(1);
        history.setTime(time);
        history.setSynced(false);
        dao.insertOrReplace(history);
        // Uploads synchronously only when isLogin accepts the uid; the guest tests pass 0.
        if (UserInfo.isLogin(uid)) {
            EngineRegistry.getInstance().getUserEngine().syncReadHistory(String.valueOf(uid), Collections.singletonList(history)).blockingFirst();
        }
        return history;
    }

    /** 历史页打开后列出的书名 */
    private static List<String> shownNames(HistoryActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.rv_history_list);
        // Waits up to 10000 ms for exactly count rows, then reads each row's name in display
        // order.
        assertTrue(AppHarness.waitFor(() -> list.getChildCount() == count, 10000));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_book_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void signedInHistoryListsTheServersReadLogNewestFirstAndClears() {
        UserInfo user = EngineRegistry.getInstance().getUserEngine().getCurrentUser().blockingGet().getData();
        AppContext.getInstance().setCurrentUser(user);
        long now = System.currentTimeMillis();
        read("1001", "青山剑录", user.getUid(), now - 3000);
        read("1002", "灯火长街", user.getUid(), now - 2000);
        // Reading 1001 again gives it the newest time, now-1000 against now-2000 for 1002, so the
        // expected list is 1001 then 1002, with no duplicate.
        read("1001", "青山剑录", user.getUid(), now - 1000);

        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity activity = controller.get();
        assertEquals(List.of("青山剑录", "灯火长街"), shownNames(activity, 2));

        activity.findViewById(R.id.tv_clear).performClick();
        assertTrue(AppHarness.waitFor(() -> activity.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE, 10000));
        // Clearing must also empty the server's record, which is polled through getUserBooks.
        assertTrue(AppHarness.waitFor(() -> EngineRegistry.getInstance().getUserEngine().getUserBooks(String.valueOf(user.getUid()))
                .blockingFirst().getData().isEmpty(), 10000));
        assertEquals(0, dao.count());
        controller.pause().stop().destroy();
    }

    @Test
    public void guestHistoryIsTheDevicesOwnSortedNewestFirstAndAddsToTheShelf() {
        long now = System.currentTimeMillis();
        read("1003", "书1003", 0L, now - 1000);
        read("1004", "书1004", 0L, now - 5000);
        read("1005", "书1005", 0L, now - 3000);

        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity activity = controller.get();
        // Ordered by time, newest first: 1003 at now-1000, 1005 at now-3000, 1004 at now-5000.
        assertEquals(List.of("书1003", "书1005", "书1004"), shownNames(activity, 3));

        // 第二行的“加入书架”
        RecyclerView list = activity.findViewById(R.id.rv_history_list);
        // Row 1 is book 1005, so after the tap the shelf's first entry is 1005.
        TextView add = list.getChildAt(1).findViewById(R.id.tv_add_shelf);
        add.performClick();
        // The button is looked up from the row again on each poll, so the check follows the row as
        // currently bound.
        assertTrue(AppHarness.waitFor(() -> !((TextView) list.getChildAt(1).findViewById(R.id.tv_add_shelf)).isEnabled(), 10000));
        assertEquals("1005", new BookInfoModel().getShelfInfoList(0L).blockingGet().get(0).getBookInfo().getId());
        assertFalse(((TextView) list.getChildAt(0).findViewById(R.id.tv_add_shelf)).getText().toString().isEmpty());

        // 书从书架移走后回到历史页，这一行又能加入书架
        BookInfoModel shelf = new BookInfoModel();
        shelf.deleteShelfInfoList(shelf.getShelfInfoList(0L).blockingGet()).blockingAwait();
        // Pausing and resuming makes the screen recheck shelf state, which enables row 1's button
        // again.
        controller.pause().resume();
        assertTrue(AppHarness.waitFor(() -> ((TextView) list.getChildAt(1).findViewById(R.id.tv_add_shelf)).isEnabled(), 10000));

        activity.findViewById(R.id.tv_clear).performClick();
        // For the guest, the adapter's count reaching zero shows that the clear worked.
        assertTrue(AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 0, 10000));
        assertEquals(0, dao.count());
        controller.pause().stop().destroy();
    }

    @Test
    public void signInSyncUploadsThisUsersAndGuestRowsAndDropsOtherUsersRows() {
        UserInfo user = EngineRegistry.getInstance().getUserEngine().getCurrentUser().blockingGet().getData();
        long now = System.currentTimeMillis();
        // Uploads 1002 and then empties the local table, so 1002 exists only on the server.
        read("1002", "灯火长街", user.getUid(), now - 4000);
        dao.deleteAll();
        // 本机: 本用户未上传的、游客的、另一个用户的
        ReadHistory mine = read("1001", "青山剑录", 0L, now - 3000);
        // Written as a guest so it is not uploaded, then given this user's uid: a local, unsynced
        // row of the user's own.
        mine.setUid(String.valueOf(user.getUid()));
        dao.update(mine);
        read("1003", "书1003", 0L, now - 2000);
        ReadHistory other = read("1004", "书1004", 0L, now - 1000);
        // A row belonging to another uid, which the sync must drop locally.
        other.setUid("999");
        dao.update(other);

        AppContext.getInstance().setCurrentUser(user);
        // The sync runs asynchronously. The server should end with the guest's 1003 (now-2000),
        // the user's own 1001 (now-3000) and the server's 1002 (now-4000), newest first.
        AppContext.getInstance().syncUserData();
        assertTrue(AppHarness.waitFor(() -> EngineRegistry.getInstance().getUserEngine().getUserBooks(String.valueOf(user.getUid()))
                .blockingFirst().getData().size() == 3, 10000));
        assertEquals(List.of("1003", "1001", "1002"), EngineRegistry.getInstance().getUserEngine()
                .getUserBooks(String.valueOf(user.getUid())).blockingFirst().getData().stream().map(BookInfo::getId).collect(Collectors.toList()));
        // 本机留下服务端的记录, 都归本用户
        assertTrue(AppHarness.waitFor(() -> dao.count() == 3 && dao.load("1004") == null, 10000));
        // Every remaining local row, including the former guest row, now carries the user's uid.
        assertTrue(dao.loadAll().stream().allMatch(h -> String.valueOf(user.getUid()).equals(h.getUid())));
    }
}
