/*
 * Tests BookMarkModel against the local BookMarkDao and the server's bookmarks for book 1005. For
 * a signed-in visitor, a mark is added, synced, pulled back with its server id, cancelled and
 * synced again; onServer counts the server's copy through the bookmark engine. For a guest with
 * uid "0", a mark stays unsynced after sync and update, and cancelling it deletes the row at once.
 * setUp builds a new model and reads the DAO straight from the session, so rows can be checked in
 * the table itself.
 */
package com.yr.cdread.dao;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.dao.bean.BookMark;
import com.yr.cdread.dao.helper.BookMarkModel;
import com.yr.cdread.network.BookMarkMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Bookmarks through BookMarkModel as the reader uses it: added and cancelled locally, then synced
 * with the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookMarkTest {
    private BookMarkModel model;
    private BookMarkDao dao;

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        model = new BookMarkModel();
        dao = AppContext.getInstance().getDaoSession().getBookMarkDao();
    }

    /**
     * Counts through the engine rather than the DAO, so only what the server holds is counted.
     */
    private static int onServer(String uid) {
        return EngineRegistry.getInstance().getBookMarkEngine().loadBookMarks(uid, "1005").blockingFirst().getData().size();
    }

    @Test
    public void markIsAddedSyncedAndRemovedOnTheServer() {
        UserInfo user = EngineRegistry.getInstance().getUserEngine().getCurrentUser().blockingGet().getData();
        AppContext.getInstance().setCurrentUser(user);
        String uid = String.valueOf(user.getUid());
        // blockingSubscribe waits for the insert to finish before the list is read.
        model.addBookMark(BookMarkMapper.createBookMark(uid, "1005", "100501", 0, 12, "第一章 搬家", "那年春天")).blockingSubscribe();
        assertEquals(1, model.getBookMarkList(uid, "1005").get().size());
        // syncBookMarks returns nothing to wait on, so the server count is polled for up to 10 s.
        model.syncBookMarks(uid, "1005");
        assertTrue(AppHarness.waitFor(() -> onServer(uid) == 1, 10000));

        // opening the book again takes the server's copy, with its id
        model.updateBookMarks(uid, "1005").blockingAwait();
        // After updateBookMarks the stored mark has synced true and a non-empty id from the
        // server.
        BookMark mark = model.getBookMarkList(uid, "1005").get().get(0);
        assertTrue(mark.getSynced());
        assertFalse(mark.getMarkId().isEmpty());

        // a cancelled mark leaves the list at once and the server at the next sync
        model.cancelBookMark(mark).blockingAwait();
        assertEquals(0, model.getBookMarkList(uid, "1005").get().size());
        // opening the book before the sync does not bring it back
        model.updateBookMarks(uid, "1005").blockingAwait();
        assertEquals(0, model.getBookMarkList(uid, "1005").get().size());
        model.syncBookMarks(uid, "1005");
        // The wait covers both the server count reaching zero and the table emptying after this
        // sync.
        assertTrue(AppHarness.waitFor(() -> onServer(uid) == 0 && dao.loadAll().isEmpty(), 10000));
    }

    @Test
    public void guestMarkStaysOnTheDeviceAndGoesAtOnce() {
        BookMark mark = BookMarkMapper.createBookMark("0", "1005", "100502", 1, 0, "第二章 邻家阿婆", "隔壁住着一位阿婆");
        model.addBookMark(mark).blockingSubscribe();
        // For a guest, sync and update leave the mark local, and it is still unsynced afterwards.
        model.syncBookMarks("0", "1005");
        model.updateBookMarks("0", "1005").blockingAwait();
        List<BookMark> list = model.getBookMarkList("0", "1005").get();
        assertEquals(1, list.size());
        assertFalse(list.get(0).getSynced());
        model.cancelBookMark(list.get(0)).blockingAwait();
        // The guest's cancelled mark is gone from the table at once, with no sync needed.
        assertNull(dao.load(mark.getId()));
    }
}
