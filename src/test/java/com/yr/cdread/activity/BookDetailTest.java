/*
 * Checks the book detail screen against the stub backend's books: title, author, chapter preview
 * and catalogue, adding to the shelf, sharing, a missing book and locked paid chapters. Its static
 * helpers are shared with the other screen tests: open records each ActivityController in a static
 * list and closeAll destroys them in reverse order, so every screen a test opens is torn down
 * after it. openDetail and openCatalogue wait until the screen has its server data or chapter rows
 * before returning, and tap reopens the harness's tap gate before each click.
 */
package com.yr.cdread.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfInfo;
import com.yr.cdread.dao.helper.BookInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The book detail: the server's book and catalogue, the shelf, share, locked chapters and the VIP entrance, the book that is gone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookDetailTest {
    /**
     * The logged-in visitor; its uid is the key for the local and remote shelf lookups.
     */
    private UserInfo user;

    @Before
    public void startApp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        user = AppHarness.startAsVisitor();
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    /** the screens a test opened; they are closed after it, so none stays subscribed to the app's events */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * setup runs create, start, resume and visible; the controller is kept so closeAll can destroy
     * the screen later.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    static void closeAll() {
        // Runs backwards so screens opened later, on top of earlier ones, close first.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // The list is static and shared with other test classes, so it must be emptied each time.
        opened.clear();
        // Gives work posted during teardown a short run on the looper.
        AppHarness.settle(50);
    }

    /** opens the detail as a book tap does, with only the book's id known */
    static BookInfoDetailActivity openDetail(String id) {
        // A bare BookInfo with only the id set; the rest must come from the server.
        BookInfo book = new BookInfo();
        book.setId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoDetailActivity.class).putExtra("bookInfo", book);
        BookInfoDetailActivity detail = open(BookInfoDetailActivity.class, intent);
        // the bottom bar comes back when the server has answered
        assertTrue(AppHarness.waitFor(() -> detail.bottomContentLayout.getVisibility() == View.VISIBLE
                || detail.bottomErrorLayout.getVisibility() == View.VISIBLE, 10000));
        // A further pause lets the rest of the answer reach the views after the bottom bar
        // changes.
        AppHarness.settle(300);
        return detail;
    }

    /** opens the catalogue drawer and waits for its chapter rows; the drawer slides as frames are drawn */
    static RecyclerView openCatalogue(BookInfoDetailActivity detail) {
        tap(detail.findViewById(R.id.book_catalog));
        RecyclerView rows = detail.fastScrollRecyclerView;
        View screen = detail.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this needs the decor view already laid
        // out.
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        assertTrue(AppHarness.waitFor(() -> {
            screen.draw(frame);
            // The first row must be a chapter row with its name view, not just any child.
            return rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.tv_catalog_name) != null;
        }, 10000));
        AppHarness.settle(300);
        return rows;
    }

    /** taps a view and lets the main looper run: the screens' click listeners take one tap per looper turn */
    static void tap(View view) {
        try {
            // reopenTapGate throws a checked exception, wrapped here so tap can be used inside
            // lambdas and tests without throws.
            AppHarness.reopenTapGate();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        view.performClick();
        AppHarness.settle(50);
    }

    /**
     * Reads a TextView under the screen's decor view; a view of another type gives
     * ClassCastException.
     */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersBookAndItsChapters() {
        BookInfoDetailActivity detail = openDetail("1001");
        assertEquals("青山剑录", text(detail, R.id.book_name));
        assertTrue(text(detail, R.id.book_author).startsWith("林照"));
        // The preview lists the last three chapters newest first, one per line: with four chapters
        // it shows four, three, two.
        assertEquals("第四章 剑归青山\n第三章 夜访后山\n第二章 豆腐坊的师父", text(detail, R.id.book_catalog));

        RecyclerView rows = openCatalogue(detail);
        assertEquals("已完结/共4章", text(detail, R.id.tv_chapter_count));
        // The full catalogue has all four chapters, oldest first, unlike the preview.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("第一章 山门初雪", text(rows.getChildAt(0), R.id.tv_catalog_name));
    }

    @Test
    public void addingToTheShelfStoresTheBookHereAndOnTheServer() {
        BookInfoDetailActivity detail = openDetail("1002");
        // The button text changes to the on-shelf label when adding succeeds; the latest toast is
        // put in the failure message.
        tap(detail.findViewById(R.id.btn_layout_add));
        assertTrue("toast " + ShadowToast.getTextOfLatestToast(),
                AppHarness.waitFor(() -> text(detail, R.id.btn_layout_add).equals("已在书架"), 10000));

        // The local database lookup by uid and book id must find the stored book with its name.
        ShelfInfo local = new BookInfoModel().searchShelfInfo(user.getUid(), "1002").blockingGet();
        assertNotNull(local);
        assertEquals("灯火长街", local.getBookInfo().getName());
        List<ShelfInfo> remote = EngineRegistry.getInstance().getShelfRepository().getShelfInfoList(user.getUid()).blockingGet();
        // Entries without a BookInfo are skipped before the id is compared.
        assertTrue(remote.stream().anyMatch(s -> s.getBookInfo() != null && "1002".equals(s.getBookInfo().getId())));

        // a second detail of the same book knows it is on the shelf
        BookInfoDetailActivity again = openDetail("1002");
        assertTrue(AppHarness.waitFor(() -> text(again, R.id.btn_layout_add).equals("已在书架"), 10000));
    }

    @Test
    public void sharingGoesThroughTheSharePanel() {
        BookInfoDetailActivity detail = openDetail("1001");
        tap(detail.findViewById(R.id.iv_share));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // Picking a share target starts the share service through the share panel.
        tap(panel.findViewById(R.id.weixinView));
        // the share service starts, and its stand-in answers as a user who cancels
        assertEquals(detail.getString(R.string.share_start), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBookTheServerDoesNotHaveOpensTheSoldOutScreen() {
        // The stub server has no book with this id.
        BookInfoDetailActivity detail = openDetail("9999");
        tap(detail.findViewById(R.id.ib_read_btn_hint));
        Intent reader = shadowOf(detail).getNextStartedActivity();
        assertEquals(TxtReaderActivity.class.getName(), reader.getComponent().getClassName());

        TxtReaderActivity opened = open(TxtReaderActivity.class, reader);
        // A one-element array lets the lambda hand back the intent it found, since a captured
        // local must be effectively final.
        Intent[] next = new Intent[1];
        // The reader only leaves for the sold-out screen after its own request fails, hence the
        // wait.
        assertTrue(AppHarness.waitFor(() -> (next[0] = shadowOf(opened).getNextStartedActivity()) != null, 8000));
        assertEquals(SoldOutActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void paidChaptersPastTheFreeOnesAreLockedForAFreeUser() {
        BookInfoDetailActivity detail = openDetail("1003");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vip_entrance_view).getVisibility());
        RecyclerView rows = openCatalogue(detail);
        // The first two chapters are free and show no lock; from chapter three on the lock shows:
        // i = 1 is chapter two, GONE, i = 2 is chapter three, VISIBLE.
        for (int i = 0; i < 5; i++) {
            View lock = rows.getChildAt(i).findViewById(R.id.iv_catalog_lock);
            assertEquals("chapter " + (i + 1), i < 2 ? View.GONE : View.VISIBLE, lock.getVisibility());
        }

        // The VIP entrance leads a free user to the recharge screen.
        tap(detail.findViewById(R.id.vip_entrance_view));
        Intent charge = shadowOf(detail).getNextStartedActivity();
        assertNotNull(charge);
        assertEquals(SuperChargeActivity.class.getName(), charge.getComponent().getClassName());
    }
}
