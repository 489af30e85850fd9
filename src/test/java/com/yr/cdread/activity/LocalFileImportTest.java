/*
 * Robolectric tests that write text files under external storage, let LocalFileBrowserActivity
 * scan and list them, and add a selected one to the shelf. The first test follows the added book
 * through the shelf database, the main screen's shelf list and TxtReaderActivity, checking that
 * the reader lands on the file's first chapter. The second checks that a later scan leaves out a
 * file already on the shelf and a file not ending in txt. Every screen is driven through an
 * ActivityController and torn down with pause, stop and destroy.
 */
package com.yr.cdread.activity;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfInfo;
import com.yr.cdread.dao.helper.BookInfoModel;
import com.yr.readerlibrary.reader.DocumentView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 导入本地 TXT：扫描存储里的 .txt，选中加入书架，在阅读页按文件里的章节读。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocalFileImportTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
    }

    /**
     * Creates the parent folders first because Files.write does not create missing directories and
     * would throw. The text is stored as bytes in the given charset, so each test controls the
     * encoding the import has to read.
     */
    private static File txt(String path, String text, Charset charset) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(charset));
        return file;
    }

    /** 打开导入页, 等扫描完, 返回列出的文件行 */
    private static RecyclerView scan(ActivityController<LocalFileBrowserActivity> controller, int expected) {
        RecyclerView list = controller.get().findViewById(R.id.rv_search_books);
        // Both counts must reach the expected value: the adapter count says the scan is done, and
        // the child count says the rows are laid out, which callers need before they call
        // getChildAt.
        assertTrue(AppHarness.waitFor(() -> list.getAdapter().getItemCount() == expected && list.getChildCount() == expected, 10000));
        return list;
    }

    @Test
    public void importedTextFileOpensOnItsFirstChapter() throws Exception {
        // Written as GBK rather than UTF-8, so the chapter and text checks below pass only if the
        // import decodes the bytes with that charset.
        File file = txt("小说/山居.txt", "第一章 入山\n山路十八弯，云在脚下。\n第二章 出山\n下山的路更长。\n", Charset.forName("GBK"));

        ActivityController<LocalFileBrowserActivity> controller = Robolectric.buildActivity(LocalFileBrowserActivity.class).setup();
        LocalFileBrowserActivity browser = controller.get();
        // Exactly one row is expected; tapping its select icon puts the count of chosen files into
        // the add button's text.
        scan(controller, 1).getChildAt(0).findViewById(R.id.iv_select).performClick();
        TextView add = browser.findViewById(R.id.tv_add_shelf);
        assertEquals("加入书架(1)", add.getText().toString());
        add.performClick();
        // The browser finishes itself after the add, so waiting for that lets the shelf query
        // below see the stored book.
        assertTrue(AppHarness.waitFor(browser::isFinishing, 10000));

        List<ShelfInfo> shelf = new BookInfoModel().getShelfInfoList(0L).blockingGet();
        assertEquals(1, shelf.size());
        BookInfo book = shelf.get(0).getBookInfo();
        // A local book's id is the absolute path of its file, which is how the shelf ties the
        // entry back to the file.
        assertEquals(file.getAbsolutePath(), book.getId());

        // 书架上点开它：封面之后是文件的第一章
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView shelfList = main.get().findViewById(R.id.rv_shelf_list);
        assertTrue(AppHarness.waitFor(() -> shelfList.getChildCount() == 1, 10000));
        assertEquals("山居.txt", ((TextView) shelfList.getChildAt(0).findViewById(R.id.shelf_book_name)).getText().toString());
        shelfList.getChildAt(0).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(TxtReaderActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<TxtReaderActivity> reader = Robolectric.buildActivity(TxtReaderActivity.class, open).setup();
        DocumentView view = reader.get().findViewById(R.id.reader_view);
        // nextToPage returns false until the text has loaded, so waiting for true moves off the
        // cover the reader opens on.
        assertTrue(AppHarness.waitFor(view::nextToPage, 10000));
        assertEquals(0, view.getCurrentChapter().getIndex());
        // The value checked is the first body line, indented by two U+3000 ideographic spaces and
        // ending in a newline, not the heading line above it.
        assertEquals("\u3000\u3000山路十八弯，云在脚下。\n", view.getCurrentChapter().getTitle());
        // The root holds two nodes besides the file's chapters; 4 children minus 2 leaves the 2
        // headings 第一章 and 第二章.
        assertEquals(2, view.getModel().getRoot().getChildren().size() - 2);
        // Screens are torn down newest first, in the reverse of the order they were opened.
        reader.pause().stop().destroy();
        main.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void filesOnTheShelfAreNotListedAgain() throws Exception {
        txt("a/旧书.txt", "旧的书", StandardCharsets.UTF_8);
        ActivityController<LocalFileBrowserActivity> first = Robolectric.buildActivity(LocalFileBrowserActivity.class).setup();
        // The first scan sees only 旧书.txt and adds it to the shelf.
        scan(first, 1).getChildAt(0).findViewById(R.id.iv_select).performClick();
        first.get().findViewById(R.id.tv_add_shelf).performClick();
        assertTrue(AppHarness.waitFor(first.get()::isFinishing, 10000));
        first.pause().stop().destroy();

        // The upper-case TXT extension is still listed, so the match ignores case; the .md file
        // beside it is not listed.
        txt("b/新书.TXT", "新的书", StandardCharsets.UTF_8);
        txt("b/说明.md", "不是书", StandardCharsets.UTF_8);
        ActivityController<LocalFileBrowserActivity> second = Robolectric.buildActivity(LocalFileBrowserActivity.class).setup();
        // One row means that neither the shelved 旧书.txt nor the .md file appears.
        RecyclerView list = scan(second, 1);
        assertEquals("新书.TXT", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        second.pause().stop().destroy();
    }
}
