/*
 * Checks reading book 1001 from end to end: opening it from its detail screen, turning pages and
 * chapters, the encoded chapter file on disk, the saved reading place and the end of the book.
 * Pages come back as DocumentRoot.Page objects whose parent is the chapter and whose start and end
 * are character offsets into the chapter text. ReaderRobot's next, swipe, shown and catalogue turn
 * pages or read the shown one. The saved history row and the server's reads map are compared with
 * those offsets, and a second open must show the same start.
 */
package com.yr.cdread.activity.book;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qy.encrypt.XorCipher;
import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.activity.BookInfoDetailActivity;
import com.yr.cdread.activity.TxtReaderActivity;
import com.yr.cdread.activity.book.black.BookCoverPainter;
import com.yr.cdread.activity.book.black.LastPageBlock;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.dao.bean.ReadHistory;
import com.yr.cdread.navigation.ContentCache;
import com.yr.readerlibrary.reader.DocumentRoot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading a book: opened from its detail, its chapters laid out into pages and turned by tap and
 * swipe, chapter to chapter to the end of the book; the chapter text kept on disk encoded; the place
 * read kept in the history and on the server and opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingTest {

    @Before
    public void setUp() throws Exception {
        ReaderRobot.start();
    }

    @After
    public void tearDown() {
        ReaderRobot.closeAll();
    }

    @Test
    public void chapterOpensFromTheDetailAndTurnsToItsNextPageAndTheNextChapter() throws Exception {
        // A BookInfo with only an id is passed to the detail screen, and the wait on the title
        // shows the screen loaded the name itself.
        BookInfo book = new BookInfo();
        book.setId("1001");
        BookInfoDetailActivity detail = Robolectric.buildActivity(BookInfoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookInfoDetailActivity.class).putExtra("bookInfo", book)).setup().get();
        assertTrue(AppHarness.waitFor(() -> "青山剑录".contentEquals(((TextView) detail.findViewById(R.id.book_name)).getText()), 10000));
        ReaderRobot.click(detail.findViewById(R.id.ib_read_btn_hint));
        // The Intent started by the detail screen is passed to follow, which returns the reader
        // opened with it.
        TxtReaderActivity reader = ReaderRobot.follow(shadowOf(detail).getNextStartedActivity());
        // The first shown page is the cover, drawn by a BookCoverPainter as the page's first
        // child, before any chapter text.
        assertTrue(ReaderRobot.shown(reader).getChildren().get(0) instanceof BookCoverPainter);

        DocumentRoot.Page first = ReaderRobot.next(reader);
        assertEquals(0, first.getParent().getIndex());
        assertTrue(ReaderRobot.text(reader).contains("青山脚下的小镇叫做石桥"));
        // swipe turns by gesture and must land on page index 1 of the same chapter.
        DocumentRoot.Page second = ReaderRobot.swipe(reader);
        assertEquals(0, second.getParent().getIndex());
        assertEquals(1, second.getIndex());
        // the second page goes on where the first ended
        assertEquals(first.getEndIndex(), second.getStartIndex());
        // The parent's getTitle is sliced by the page offsets here as the chapter text; line
        // breaks are dropped on both sides so only the characters are compared with the screen.
        assertEquals(first.getParent().getTitle().substring(second.getStartIndex(), second.getEndIndex()).replace("\n", ""),
                ReaderRobot.text(reader).replace("\n", ""));

        // The next turn from page 1 crosses into chapter 1.
        DocumentRoot.Page next = ReaderRobot.next(reader);
        assertEquals(1, next.getParent().getIndex());
        assertTrue(ReaderRobot.text(reader).contains("第二天一早"));
        // The activity's current chapter index must point at the catalogue entry named for chapter
        // two.
        assertEquals("第二章 豆腐坊的师父", reader.getChapterInfoList().get(reader.getCurrentChapterIndex()).getChapterName());

        // the chapter text read is kept on disk encoded with its key in front, not as plain text
        File file = ContentCache.getInstance().getChapterFile("1001", 1);
        assertNotNull(file);
        // Read as UTF-8 and trimmed; the first 64 characters are the key and the remainder is the
        // encoded body.
        String stored = new String(Files.readAllBytes(file.toPath()), "UTF-8").trim();
        assertFalse(stored.contains("青山"));
        // The 64-character prefix is the XOR key, and decoding with GBK must give back the opening
        // sentence shown on the first page.
        XorCipher cipher = new XorCipher(stored.substring(0, 64).toCharArray());
        cipher.setCharset(Charset.forName("GBK"));
        assertTrue(cipher.decode(stored.substring(64)).contains("青山脚下的小镇叫做石桥"));
    }

    @Test
    public void thePlaceReadIsKeptHereAndOnTheServerAndReopened() throws Exception {
        BookInfo book = ReaderRobot.book("1001");
        TxtReaderActivity reader = ReaderRobot.open(book);
        ReaderRobot.next(reader);
        // Two turns from the cover leave the reader on page 1 of chapter 0, the place that must be
        // saved.
        DocumentRoot.Page place = ReaderRobot.next(reader);
        assertEquals(1, place.getIndex());
        // The history row and the upload are checked only after the full pause, stop and destroy
        // sequence.
        ReaderRobot.controller(reader).pause().stop().destroy();

        ReadHistory history = AppContext.getInstance().getDaoSession().getReadHistoryDao().load("1001");
        assertEquals(0, history.getLastChapterIndex());
        assertEquals(place.getStartIndex(), history.getStartIndex());
        // serverShelf returns the server's map keyed by book id; the upload arrives
        // asynchronously, so the key is awaited before its fields are read.
        Map<?, ?> reads = (Map<?, ?>) ReaderRobot.serverShelf("reads");
        assertTrue(AppHarness.waitFor(() -> reads.containsKey("1001"), 10000));
        JsonObject uploaded = (JsonObject) reads.get("1001");
        assertEquals(0, uploaded.get("chapter_index").getAsInt());
        assertEquals(place.getStartIndex(), uploaded.get("start_index").getAsInt());

        // A fresh open with a new BookInfo must land straight on the saved start, with no page
        // turns.
        TxtReaderActivity again = ReaderRobot.open(ReaderRobot.book("1001"));
        DocumentRoot.Page reopened = ReaderRobot.shown(again);
        assertEquals(0, reopened.getParent().getIndex());
        assertEquals(place.getStartIndex(), reopened.getStartIndex());
    }

    @Test
    public void afterTheLastChapterComesTheEndOfTheBook() throws Exception {
        TxtReaderActivity reader = ReaderRobot.open(ReaderRobot.book("1001"));
        // catalogue jumps to chapter 3, from which pages are turned to the end below.
        ReaderRobot.catalogue(reader, 3);
        assertEquals(3, ReaderRobot.shown(reader).getParent().getIndex());
        DocumentRoot.Page page = ReaderRobot.shown(reader);
        // Turns until a page carries a LastPageBlock; the identity assertion inside stops the loop
        // from spinning if next returns the same page.
        while (page.getChildren().stream().noneMatch(b -> b instanceof LastPageBlock)) {
            DocumentRoot.Page next = ReaderRobot.next(reader);
            assertTrue(next != page);
            page = next;
        }
        // the book is finished, and the end page says so
        TextView process = reader.getWindow().getDecorView().findViewById(R.id.tv_update_process);
        // The end page's progress text must equal the string resource looked up by this numeric
        // id.
        assertEquals(reader.getString(2131689891), process.getText().toString());
    }
}
