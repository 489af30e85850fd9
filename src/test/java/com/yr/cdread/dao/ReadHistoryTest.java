/*
 * Tests reading-history rows in ReadHistoryDao, keyed by book id. setUp registers a visitor, makes
 * it the current user and keeps its uid. The read helper copies what the reader does: it loads or
 * creates the row, sets owner, chapter and time, marks the row unsynced and replaces it. One test
 * reads the rows back through BookInfoModel and then signs out. The other runs syncUserData and
 * compares the table with the server's book list.
 */
package com.yr.cdread.dao;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.dao.bean.ReadHistory;
import com.yr.cdread.dao.helper.BookInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Reading history in the app's database: written and updated as the reader does, read through
 * BookInfoModel, synced with the server after sign-in and handed to the guest on sign-out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadHistoryTest {
    private AppContext app;
    private ReadHistoryDao dao;
    /**
     * The uid of the signed-in visitor; rows written for it carry its string form as owner.
     */
    private long uid;

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        app = AppContext.getInstance();
        dao = app.getDaoSession().getReadHistoryDao();
        UserInfo user = EngineRegistry.getInstance().getUserEngine().getCurrentUser().blockingGet().getData();
        app.setCurrentUser(user);
        uid = user.getUid();
    }

    /** what the reader does on leaving a page: load or create the book's row, move it on, save it */
    private ReadHistory read(String bookId, String owner, int chapter) {
        BookInfo book = new BookInfo();
        book.setId(bookId);
        book.setName("书" + bookId);
        // Loading first keeps one row per book, so a second read of 1005 overwrites the same key
        // rather than adding a row.
        ReadHistory history = dao.load(bookId) != null ? dao.load(bookId) : new ReadHistory(book);
        history.setUid(owner);
        history.setLastChapterIndex(chapter);
        history.setTime(System.currentTimeMillis());
        // Each write clears synced, so the sync test can watch the flag turn true.
        history.setSynced(false);
        dao.insertOrReplace(history);
        return history;
    }

    @Test
    public void historyIsWrittenUpdatedAndHandedToTheGuestOnSignOut() {
        read("1005", String.valueOf(uid), 0);
        read("1005", String.valueOf(uid), 2);
        List<ReadHistory> list = new BookInfoModel().getReadHistoryList(uid).blockingGet();
        // Two reads of the same book leave one row holding the later chapter, 2.
        assertEquals(1, list.size());
        assertEquals(2, list.get(0).getLastChapterIndex());

        // Sign-out hands the row to the guest, uid 0, asynchronously, so the count is awaited.
        app.logoutUser();
        assertTrue(AppHarness.waitFor(() -> new BookInfoModel().getReadHistoryList(0L).blockingGet().size() == 1, 10000));
        assertEquals(2, new BookInfoModel().getReadHistory("1005").blockingGet().getLastChapterIndex());
        // Nothing is left under the old uid after the handover.
        assertEquals(0, new BookInfoModel().getReadHistoryList(uid).blockingGet().size());
    }

    @Test
    public void syncUploadsLocalHistoryKeepsTheServerCopyAndDropsOtherUsers() {
        read("1005", String.valueOf(uid), 2);
        // This row belongs to another uid, 99, so the test can check that sync drops it.
        read("1004", "99", 1);
        app.syncUserData();
        // syncUserData runs in the background; the 1005 row turning synced marks the end of its
        // upload.
        assertTrue(AppHarness.waitFor(() -> dao.load("1005") != null && dao.load("1005").getSynced(), 10000));
        assertEquals(2, dao.load("1005").getLastChapterIndex());
        // The other user's row is gone, and the server lists only book 1005.
        assertNull(dao.load("1004"));
        List<BookInfo> server = EngineRegistry.getInstance().getUserEngine().getUserBooks(String.valueOf(uid)).blockingFirst().getData();
        assertEquals(1, server.size());
        assertEquals("1005", server.get(0).getId());
    }
}
