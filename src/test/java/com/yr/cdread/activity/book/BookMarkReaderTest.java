/*
 * Covers the bookmark round trip in the reader for book 1001. After two page turns the bookmark
 * button marks the page on screen, and both the reader's mark list and the server's shelf map
 * (keyed by book id) must hold one entry at that page's start index. The reader is then closed and
 * opened again, and the menu, catalogue and bookmark tab must list the mark under the first
 * chapter's name. A long press and a confirmation remove it from both sides.
 */
package com.yr.cdread.activity.book;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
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

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bookmarks in the reader: one added on the page is kept on the server, listed in the catalogue when the book opens again, and removed by a long press here and there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookMarkReaderTest {

    @Before
    public void setUp() throws Exception {
        ReaderRobot.start();
    }

    @After
    public void tearDown() {
        ReaderRobot.closeAll();
    }

    @Test
    public void aBookmarkIsAddedListedAndRemoved() throws Exception {
        TxtReaderActivity reader = ReaderRobot.open(ReaderRobot.book("1001"));
        // Turning past the first page means the mark is placed on a later page, whose start index
        // is then checked.
        ReaderRobot.next(reader);
        DocumentRoot.Page page = ReaderRobot.next(reader);

        ReaderRobot.click(reader.findViewById(R.id.tv_book_mark));
        assertTrue(AppHarness.waitFor(() -> reader.getMarks().size() == 1, 10000));
        assertEquals(page.getStartIndex(), reader.getMarks().get(0).getChapterOffset());
        // The server's map is fetched once; each poll reads its entry for "1001" again, so an
        // entry added later is still seen.
        Map<?, ?> marks = (Map<?, ?>) ReaderRobot.serverShelf("marks");
        assertTrue(AppHarness.waitFor(() -> marks.get("1001") != null && ((List<?>) marks.get("1001")).size() == 1, 10000));
        assertEquals(page.getStartIndex(), ((JsonObject) ((List<?>) marks.get("1001")).get(0)).get("chapter_offset").getAsInt());

        // opened again, the reader has it from the server, and the catalogue's bookmark list shows it
        ReaderRobot.controller(reader).pause().stop().destroy();
        TxtReaderActivity again = ReaderRobot.open(ReaderRobot.book("1001"));
        assertTrue(AppHarness.waitFor(() -> again.getMarks().size() == 1, 10000));
        ReaderRobot.center(again);
        ReaderRobot.click(again.findViewById(R.id.bottom_directory_layout));
        ReaderRobot.click(again.getChapterListFragment().getView().findViewById(R.id.tv_catalog_book_marks));
        RecyclerView rows = again.getChapterLoader().getView().findViewById(R.id.rv_book_marks);
        assertTrue(AppHarness.waitFor(() -> {
            ReaderRobot.frames(again, 50);
            // Polling goes on until the first row has chapter_name_view, so the row read below is
            // a bound bookmark row.
            return rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.chapter_name_view) != null;
        }, 10000));
        View row = rows.getChildAt(0);
        assertEquals("第一章 山门初雪", ((TextView) row.findViewById(R.id.chapter_name_view)).getText().toString());

        // a long press asks, and the answer removes it here and on the server
        row.performLongClick();
        // Gives the long press time to show its dialog before the latest dialog is taken.
        AppHarness.settle(100);
        Dialog ask = ShadowDialog.getLatestDialog();
        ReaderRobot.click(ask.findViewById(R.id.confirmView));
        assertTrue(AppHarness.waitFor(() -> again.getMarks().isEmpty(), 10000));
        // The entry for "1001" already exists from the add step, so the cast reads a list that
        // must become empty.
        assertTrue(AppHarness.waitFor(() -> ((List<?>) marks.get("1001")).isEmpty(), 10000));
    }
}
