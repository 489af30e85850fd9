/*
 * Checks that a category list loads in pages: it opens 武侠 from the mall's hot-category row after
 * growing the server's catalog by reflection. It then expects 20 books, a second page fetched on
 * reaching the last book, and no further fetch after a short page. tearDown trims the added books
 * so the next test sees the original catalog.
 */
package com.yr.cdread.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.activity.FragmentActivity;
import com.yr.cdread.activity.MainActivity;
import com.yr.cdread.adapter.BookListAdapter;
import com.yr.cdread.bean.data.BookInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 分类书单：一页 20 本，划到最后一本时取下一页，不满一页就停。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookListFragmentClassifyTest {
    /**
     * Used by tearDown, and set by the test itself.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The server's own live book list, so books appended here are served.
     */
    private List<Object> books;
    /**
     * Catalog size before the test; books beyond it are the test's additions.
     */
    private int storeSize;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        StubServer server = AppHarness.backend();
        AppHarness.prepareDevice();
        ShadowChoreographer.setPaused(true);
        // Walks server.accounts.catalog.data.books one declared field per hop. A missing name
        // throws NoSuchFieldException and fails setUp.
        books = (List<Object>) field(field(field(field(server, "accounts"), "catalog"), "data"), "books");
        storeSize = books.size();
    }

    @After
    public void tearDown() {
        // Clears only the entries appended after storeSize.
        books.subList(storeSize, books.size()).clear();
        controller.pause().stop().destroy();
    }

    @Test
    public void categoryListsItsBooksPageByPage() throws Exception {
        // 书城第三页的热门分类里点武侠
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView mall = BookMallTest.openMall(controller).rvPlateList;
        mall.fling(0, 20000);
        // Two flings load pages two and three: 7 then 10 items.
        assertTrue(AppHarness.waitFor(() -> mall.getAdapter().getItemCount() == 7, 10000));
        mall.fling(0, 20000);
        assertTrue(AppHarness.waitFor(() -> mall.getAdapter().getItemCount() == 10, 10000));
        // Brings the hot-category row into layout, since only visible views are searched.
        mall.scrollToPosition(8);
        assertTrue(AppHarness.waitFor(() -> !BookMallTest.texts(mall, R.id.tv_type_name).isEmpty(), 3000));
        // 服务端的武侠只有一本：借它再添 24 本，凑成一页半（书城已取完，它的缓存里没有这些书）
        addWuxiaBooks(24);
        ((View) BookMallTest.find(mall, R.id.tv_type_name, "武侠").getParent().getParent()).performClick();
        // The category click starts a FragmentActivity with ACTION_CLASSIFY, which is built here
        // by hand.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FragmentActivity.Action.ACTION_CLASSIFY, intent.getAction());
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.category_book_list_recycler);

        // One existing 武侠 book plus 24 copies makes 25, so page one holds 20 and page two holds 5.
        assertTrue(AppHarness.waitFor(() -> list.getAdapter() instanceof BookListAdapter && data(list).size() == 20, 10000));
        assertEquals("武侠", BookMallTest.texts(screen.findViewById(R.id.title_layout_hint), R.id.title_layout_hint).get(0));
        assertTrue(data(list).stream().allMatch(b -> "武侠".equals(b.getType())));

        // 划到最后一本：第二页的 5 本接在后面，不满一页就不再取
        list.scrollToPosition(19);
        // Reaching position 19, the last of page one, fetches page two: 20 + 5 = 25.
        assertTrue(AppHarness.waitFor(() -> data(list).size() == 25, 10000));
        // 2 is the load state the adapter reports after the short page.
        assertEquals(2, ((BookListAdapter) list.getAdapter()).getLoadState());
        // Scrolling to the end and settling 500 ms brings no third page, and all 25 ids stay
        // distinct.
        list.scrollToPosition(25);
        AppHarness.settle(500);
        assertEquals(25, data(list).size());
        assertEquals(25, data(list).stream().map(BookInfo::getId).distinct().count());
    }

    private void addWuxiaBooks(int count) throws Exception {
        // Book 1001 is the template. Every field declared on its class is copied across, then the
        // id is set to 3001..3024 and the name to 武侠样书1..24.
        Object model = books.stream().filter(b -> "1001".equals(get(b, "id"))).findFirst().get();
        // Looked up as declared, so a non-public no-argument constructor still works.
        Constructor<?> make = model.getClass().getDeclaredConstructor();
        make.setAccessible(true);
        for (int i = 1; i <= count; i++) {
            Object copy = make.newInstance();
            for (Field f : model.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                f.set(copy, f.get(model));
            }
            set(copy, "id", String.valueOf(3000 + i));
            set(copy, "name", "武侠样书" + i);
            books.add(copy);
        }
    }

    private static List<BookInfo> data(RecyclerView list) {
        return ((BookListAdapter) list.getAdapter()).getData();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Wraps checked exceptions so the lookup can run inside a lambda.
     */
    private static Object get(Object owner, String name) {
        try {
            return field(owner, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        // Only fields declared on the object's own class are found, not inherited ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
