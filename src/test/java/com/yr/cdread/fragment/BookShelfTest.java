/*
 * Drives the shelf tab of the main activity as a user signed in during setUp. Books added on the
 * server appear after a sync, and a book deleted in edit mode leaves it. Dragging one book onto
 * another makes a group, and dragging onto a group adds a book to it. A group is renamed in its
 * panel and deleted with its books. Each step checks the sorted names the list shows and the
 * server's copy read through the remote repository.
 */
package com.yr.cdread.fragment;

import android.view.DragEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.activity.MainActivity;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfInfo;
import com.yr.cdread.network.ShelfConverter;
import com.yr.cdread.vm.ShelfViewModel;
import com.yr.cdread.vm.ViewModelFactoryProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 书架页 (主页面的第一个标签): 与服务端同步的书、编辑模式的选择和删除、分组的建立、移入、改名和删除。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookShelfTest {
    private ActivityController<MainActivity> controller;
    /**
     * Uid of the user set in setUp; keys every server and view-model call.
     */
    private long uid;

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        // The user is signed in before any activity opens, so the shelf screen starts as that
        // user.
        UserInfo user = EngineRegistry.getInstance().getUserEngine().getCurrentUser().blockingGet().getData();
        AppContext.getInstance().setCurrentUser(user);
        uid = user.getUid();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static BookInfo book(String id) {
        // Only the id and a placeholder name are set; the server's names appear after a sync.
        BookInfo b = new BookInfo();
        b.setId(id);
        b.setName("书" + id);
        return b;
    }

    private MainActivity openShelf() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** 书架上显示的书名和分组名, 排好序 */
    private static List<String> shown(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_shelf_list);
        List<String> names = new ArrayList<>();
        // Only attached cells are read. A cell with no book name is read as a group through
        // tv_group_name.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.shelf_book_name);
            names.add((name != null ? name : (TextView) list.getChildAt(i).findViewById(R.id.tv_group_name)).getText().toString());
        }
        // Sorted, so layout order never matters.
        Collections.sort(names);
        return names;
    }

    private static boolean shows(MainActivity activity, String... names) {
        List<String> expected = new ArrayList<>(Arrays.asList(names));
        Collections.sort(expected);
        return expected.equals(shown(activity));
    }

    /** 书架上书名或分组名为 name 的那一格 */
    private static View cell(MainActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rv_shelf_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            // Throws AssertionError when no cell has that name.
            TextView text = cell.findViewById(R.id.shelf_book_name) != null ? cell.findViewById(R.id.shelf_book_name) : cell.findViewById(R.id.tv_group_name);
            if (name.contentEquals(text.getText())) {
                return cell;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    /** 长按一格拖起, 书架为编辑重排一遍之后手指才移到另一格上放下 */
    private static void drag(MainActivity activity, String from, String to) {
        // The long click starts the drag, and a 200 ms settle lets the shelf re-lay for editing.
        // The target is looked up after that relayout and sent DRAG_STARTED, then DROP, with no
        // coordinates.
        cell(activity, from).performLongClick();
        AppHarness.settle(200);
        View target = cell(activity, to);
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
        target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
    }

    /** 服务端存的这个用户的书架: "1002" 为书, "武侠[1001,1003]" 为分组 */
    private String serverShelf() {
        // Same text form as the view shows, e.g. "1002 武侠[1001,1003]".
        return EngineRegistry.getInstance().getShelfRepository().getShelfInfoList(uid).blockingGet().stream()
                .map(s -> s.getType() == 0 ? s.getBookInfo().getId() : s.getGroupInfo().getName() + s.getGroupInfo().getBookInfoList()
                        .stream().map(BookInfo::getId).sorted().collect(Collectors.joining(",", "[", "]")))
                .sorted().collect(Collectors.joining(" "));
    }

    @Test
    public void booksAddedOnTheServerShowAfterSyncAndBooksRemovedHereLeaveIt() {
        // 另一台设备把两本书加进这个用户的书架
        EngineRegistry.getInstance().getShelfRepository().addShelfInfoList(uid, Arrays.asList(
                ShelfConverter.shelfInfoFromBook(uid, book("1001")), ShelfConverter.shelfInfoFromBook(uid, book("1002")))).blockingGet();
        MainActivity activity = openShelf();
        // The server already holds two books, but nothing shows until the sync.
        assertTrue(shows(activity));

        AppContext.getInstance().syncShelfForUser(uid);
        assertTrue(AppHarness.waitFor(() -> shows(activity, "青山剑录", "灯火长街"), 10000));

        // The edit toggle reveals select marks; clicking a cell selects it, and the delete label
        // counts 1.
        activity.findViewById(R.id.text_edit_b).performClick();
        assertTrue(AppHarness.waitFor(() -> cell(activity, "青山剑录").findViewById(R.id.shelf_book_select).isShown(), 10000));
        cell(activity, "青山剑录").performClick();
        TextView delete = activity.findViewById(R.id.tv_bottom_delete);
        assertEquals("删除(1)", delete.getText().toString());
        delete.performClick();

        assertTrue(AppHarness.waitFor(() -> shows(activity, "灯火长街"), 10000));
        // The server keeps only 1002, and the bottom bar is visible again after the delete.
        assertEquals("1002", serverShelf());
        assertTrue(activity.findViewById(R.id.main_bottom_bar).isShown());
    }

    @Test
    public void twoBooksDroppedOneOnTheOtherMakeAGroupThatGetsABookIsRenamedAndIsDeletedWithItsBooks() {
        ShelfViewModel vm = ViewModelFactoryProvider.createViewModelFactory(AppContext.getInstance()).create(ShelfViewModel.class);
        // Four books are added through the view model before the screen opens; the following sync
        // brings their names.
        vm.addBooksToShelf(uid, Arrays.asList(book("1001"), book("1002"), book("1003"), book("1004"))).blockingGet();
        // 书名在同步时从服务端取得
        AppContext.getInstance().syncShelfForUser(uid);
        MainActivity activity = openShelf();
        assertTrue(AppHarness.waitFor(() -> shows(activity, "青山剑录", "灯火长街", "星河拾遗", "雾港旧事"), 10000));

        // 长按一本书拖到另一本书上放下: 两本书成为一个新分组, 本地和服务端都有
        drag(activity, "星河拾遗", "雾港旧事");
        // Dropping 星河拾遗 on 雾港旧事 (1003, 1004) makes a group with the default name 新建分组.
        assertTrue(AppHarness.waitFor(() -> shows(activity, "青山剑录", "灯火长街", "新建分组"), 10000));
        assertEquals("1001 1002 新建分组[1003,1004]", serverShelf());

        // 长按一本书拖到分组上放下
        drag(activity, "青山剑录", "新建分组");
        assertTrue(AppHarness.waitFor(() -> shows(activity, "灯火长街", "新建分组"), 10000));
        // 青山剑录 (1001) joins the group.
        assertEquals("1002 新建分组[1001,1003,1004]", serverShelf());

        // 打开分组改名
        cell(activity, "新建分组").findViewById(R.id.click_area).performClick();
        // The group's click area opens its panel; IME_ACTION_DONE on the name field commits the
        // rename.
        assertTrue(activity.findViewById(R.id.main_shelf_group).isShown());
        EditText name = activity.findViewById(R.id.et_group_name);
        name.setText("仙侠");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppHarness.waitFor(() -> "1002 仙侠[1001,1003,1004]".equals(serverShelf()), 10000));
        assertTrue(AppHarness.waitFor(() -> shows(activity, "灯火长街", "仙侠"), 10000));
        // Back closes the panel without leaving the shelf.
        activity.onBackPressed();
        assertFalse(activity.findViewById(R.id.main_shelf_group).isShown());

        // 选中整个分组删除: 分组和其中的书一起离开书架
        cell(activity, "仙侠").findViewById(R.id.select_icon).performClick();
        TextView delete = activity.findViewById(R.id.tv_bottom_delete);
        // Selecting a whole group counts its three books.
        assertEquals("删除(3)", delete.getText().toString());
        delete.performClick();
        assertTrue(AppHarness.waitFor(() -> shows(activity, "灯火长街"), 10000));
        assertEquals("1002", serverShelf());
        List<ShelfInfo> local = vm.getShelfInfoList(uid).blockingGet();
        // Only 1002 is left in the device's store as well.
        assertEquals(1, local.size());
        assertEquals("1002", local.get(0).getBookInfo().getId());
    }
}
