/*
 * Drives the main screen into the book mall, taps the entry titled "完本" and builds the sort-list
 * screen from the intent that tap started. It then checks that the list shows only the two
 * finished books, taps the "连载" filter, and checks that the list switches to the three serialised
 * books. Both activity controllers are kept as fields so tearDown can close whichever ones were
 * built.
 */
package com.yr.cdread.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.fragment.BookMallTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

import static com.yr.cdread.fragment.BookMallTest.find;
import static com.yr.cdread.fragment.BookMallTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 书库：书城的"完本"入口预选完结，只列完结的书；改选连载就只列连载的书。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookSortListTest {
    private ActivityController<MainActivity> main;
    private ActivityController<BookSortListActivity> sortList;

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        // Pauses Robolectric's choreographer so frame callbacks do not run on their own while the
        // test drives the screens.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // sortList stays null if the test fails before the mall tap, so only the main controller
        // is closed without a check.
        if (sortList != null) {
            sortList.pause().stop().destroy();
        }
        main.pause().stop().destroy();
    }

    @Test
    public void finishedEntranceListsFinishedBooksAndTheProcessFilterChangesThem() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        BookMallTest.openMall(main);
        ((View) find(main.get().getWindow().getDecorView(), R.id.adapter_mall_item_title, "完本").getParent()).performClick();
        // The list screen is built from the exact intent the mall tap started, so whatever the
        // entry put into it reaches the activity.
        sortList = Robolectric.buildActivity(BookSortListActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        RecyclerView books = sortList.get().findViewById(R.id.rv_vip_books);
        // The list fills asynchronously from the backend, so this polls for up to 10000 ms until
        // the names match in this order.
        assertTrue(AppHarness.waitFor(() -> texts(books, R.id.vipbook_book_name).equals(Arrays.asList("青山剑录", "南山小记")), 10000));

        ((View) find(books, R.id.txt_name, "连载").getParent()).performClick();
        assertTrue(AppHarness.waitFor(() -> texts(books, R.id.vipbook_book_name).equals(Arrays.asList("星河拾遗", "雾港旧事", "灯火长街")), 10000));
    }
}
