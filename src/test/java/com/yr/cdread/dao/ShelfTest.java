/*
 * Checks the shelf view model against the device's shelf store and the server's copy. Each test
 * gets a fresh backend and device in setUp, then calls the view model with blocking calls so each
 * step finishes before the next assertion. BookInfoModel is called directly to create groups and
 * to write entries. Uid 0 serves as the guest shelf. A signed-in uid is also checked against the
 * server through the remote repository, and results that land later are polled with
 * AppHarness.waitFor. Shelves are compared as sorted text, so entry order never affects a result.
 */
package com.yr.cdread.dao;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfGroupInfo;
import com.yr.cdread.bean.data.ShelfInfo;
import com.yr.cdread.dao.helper.BookInfoModel;
import com.yr.cdread.vm.ShelfViewModel;
import com.yr.cdread.vm.ViewModelFactoryProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The shelf in the app's own database, through the view model the shelf screen uses (local
 * BookInfoModel, remote ShelfSyncService against the stand-in server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShelfTest {
    /**
     * Built once per test from the app's view-model factory, so it shares the app's repositories
     * with the code under test.
     */
    private ShelfViewModel vm;
    private BookInfoModel model;

    @Before
    public void setUp() throws Exception {
        // Both run before the view model and model are built, so those objects are made against
        // the prepared backend and device.
        AppHarness.backend();
        AppHarness.prepareDevice();
        vm = ViewModelFactoryProvider.createViewModelFactory(AppContext.getInstance()).create(ShelfViewModel.class);
        model = new BookInfoModel();
    }

    /**
     * Sets only an id and a placeholder name, e.g. id "1001" gives "书1001"; a sync later replaces
     * the name with the server's.
     */
    private static BookInfo book(String id) {
        BookInfo b = new BookInfo();
        b.setId(id);
        b.setName("书" + id);
        return b;
    }

    private static UserInfo signIn() {
        // Reads the user the user engine reports as current and installs it in AppContext; the
        // returned uid keys every later shelf call for that user.
        UserInfo user = EngineRegistry.getInstance().getUserEngine().getCurrentUser().blockingGet().getData();
        AppContext.getInstance().setCurrentUser(user);
        return user;
    }

    /** the shelf as sorted text: "1003" for a book, "武侠[1001,1002]" for a group */
    private static String text(List<ShelfInfo> shelf) {
        // Type 0 is a book and any other type is read as a group. Member ids are sorted inside
        // brackets, then all entries are sorted and joined with spaces: book 1003 plus group 武侠
        // holding 1002 and 1001 gives "1003 武侠[1001,1002]". An empty shelf gives "".
        return shelf.stream().map(s -> s.getType() == 0 ? s.getBookInfo().getId()
                : s.getGroupInfo().getName() + s.getGroupInfo().getBookInfoList().stream().map(BookInfo::getId)
                .sorted().collect(Collectors.joining(",", "[", "]"))).sorted().collect(Collectors.joining(" "));
    }

    /** the user's shelf as the server keeps it, read through the app's remote repository */
    private static String serverShelf(long uid) {
        // Reads the remote repository directly, so device and server shelves are asserted
        // separately.
        return text(EngineRegistry.getInstance().getShelfRepository().getShelfInfoList(uid).blockingGet());
    }

    private static ShelfInfo entry(List<ShelfInfo> shelf, String idOrName) {
        // Books match by id and groups by name; get() throws when nothing matches, which fails the
        // test at that point.
        return shelf.stream().filter(s -> s.getType() == 0 ? s.getBookInfo().getId().equals(idOrName)
                : s.getGroupInfo().getName().equals(idOrName)).findFirst().get();
    }

    private static BookInfo member(ShelfGroupInfo group, String id) {
        // Finds the group's own copy of a book, which is the object the move calls below are
        // handed.
        return group.getBookInfoList().stream().filter(b -> b.getId().equals(id)).findFirst().get();
    }

    @Test
    public void guestGroupsMovesAndRemovesBooks() {
        // Four loose books go on the guest shelf, then group 武侠 is made from 1001 at time 1000 and
        // 1002 is added to it. Afterwards neither book is listed loose.
        vm.addBooksToShelf(0L, Arrays.asList(book("1001"), book("1002"), book("1003"), book("1004"))).blockingGet();
        model.createShelfGroup("", 0L, "武侠", Collections.singletonList(book("1001")), 1000L).blockingGet();
        ShelfGroupInfo wuxia = entry(vm.getShelfInfoList(0L).blockingGet(), "武侠").getGroupInfo();
        vm.addBookToShelfGroup(0L, wuxia, book("1002")).blockingGet();
        assertEquals("1003 1004 武侠[1001,1002]", text(vm.getShelfInfoList(0L).blockingGet()));
        // A book inside a group is found as an entry of type 1, the kind text() renders as a
        // group, not as a loose book.
        assertEquals(1, vm.searchShelfInfo(0L, "1002").blockingGet().getType());

        model.createShelfGroup("", 0L, "言情", Collections.singletonList(book("1003")), 2000L).blockingGet();
        List<ShelfInfo> shelf = vm.getShelfInfoList(0L).blockingGet();
        // The group is read again from the new listing so that member(wuxia, "1002") finds the
        // current member object.
        wuxia = entry(shelf, "武侠").getGroupInfo();
        // Moves 1002 from 武侠 into 言情 and leaves 1001 behind: "1004 武侠[1001] 言情[1002,1003]".
        vm.moveBookBetweenShelfGroups(0L, wuxia, entry(shelf, "言情").getGroupInfo(), member(wuxia, "1002")).blockingGet();
        shelf = vm.getShelfInfoList(0L).blockingGet();
        assertEquals("1004 武侠[1001] 言情[1002,1003]", text(shelf));

        // the last book out of a group takes the group with it
        wuxia = entry(shelf, "武侠").getGroupInfo();
        // 1001 is the group's only member, so after it returns to the shelf the listing has no 武侠
        // entry at all.
        vm.moveBookFromShelfGroupToShelf(0L, member(wuxia, "1001"), wuxia).blockingGet();
        shelf = vm.getShelfInfoList(0L).blockingGet();
        assertEquals("1001 1004 言情[1002,1003]", text(shelf));

        // edit mode: a whole entry and one chosen book inside a group go
        ShelfInfo chosen = entry(shelf, "言情").clone();
        // The cloned 言情 entry gets a selected-book map holding only 1003. Passed in the second
        // list, it removes just that member, while 1001 in the first list is removed as a whole
        // entry. The result is "1004 言情[1002]".
        Map<String, BookInfo> picked = new java.util.HashMap<>();
        picked.put("1003", member(chosen.getGroupInfo(), "1003"));
        chosen.getGroupInfo().setSelectedBookMap(picked);
        vm.removeShelfInfos(0L, Collections.singletonList(entry(shelf, "1001")), Collections.singletonList(chosen)).blockingGet();
        assertEquals("1004 言情[1002]", text(vm.getShelfInfoList(0L).blockingGet()));
        // A removed book is no longer found anywhere, so the search returns null.
        assertNull(vm.searchShelfInfo(0L, "1001").blockingGet());
    }

    @Test
    public void userShelfFollowsTheServer() {
        // On a signed-in shelf the add reaches the server with no explicit sync, as the very next
        // assertion shows.
        long uid = signIn().getUid();
        vm.addBooksToShelf(uid, Arrays.asList(book("1001"), book("1002"))).blockingGet();
        assertEquals("1001 1002", serverShelf(uid));

        // a group made on this device gets the server's id at the next sync
        model.createShelfGroup("", uid, "武侠", Collections.singletonList(book("1001")), 1000L).blockingGet();
        // The group was made through the local model only; this sync is what carries it to the
        // server.
        vm.syncShelf(uid).blockingAwait();
        // The listing is polled for up to 10000 ms rather than read once.
        assertTrue(AppHarness.waitFor(() -> "1002 武侠[1001]".equals(text(vm.getShelfInfoList(uid).blockingGet())), 10000));
        ShelfGroupInfo wuxia = entry(vm.getShelfInfoList(uid).blockingGet(), "武侠").getGroupInfo();
        // A group made on the device has an id beginning "l-"; after the sync it must carry a
        // different id.
        assertFalse(wuxia.getId().startsWith("l-"));
        // the server's copy of each book replaces the one the shelf kept
        assertTrue(AppHarness.waitFor(() -> "灯火长街".equals(entry(vm.getShelfInfoList(uid).blockingGet(), "1002").getBookInfo().getName()), 10000));
        // The poll above shows that 1002 now carries the server's name 灯火长街 in place of 书1002. The
        // server holds the same shape as the device.
        assertEquals("1002 武侠[1001]", serverShelf(uid));

        // Adding to a group on a user's shelf also updates the server without a sync.
        vm.addBookToShelfGroup(uid, wuxia, book("1002")).blockingGet();
        assertEquals("武侠[1001,1002]", serverShelf(uid));
        // The group is read again so that it holds 1002 as a member for the move.
        wuxia = entry(vm.getShelfInfoList(uid).blockingGet(), "武侠").getGroupInfo();
        vm.moveBookFromShelfGroupToShelf(uid, member(wuxia, "1002"), wuxia).blockingGet();
        List<ShelfInfo> shelf = vm.getShelfInfoList(uid).blockingGet();
        // The empty second list means no books inside groups are removed, only the loose 1002.
        vm.removeShelfInfos(uid, Collections.singletonList(entry(shelf, "1002")), Collections.emptyList()).blockingGet();
        assertEquals("武侠[1001]", text(vm.getShelfInfoList(uid).blockingGet()));
        assertEquals("武侠[1001]", serverShelf(uid));
    }

    @Test
    public void signInTakesTheGuestShelfAndSignOutHandsItBack() {
        vm.addBooksToShelf(0L, Collections.singletonList(book("1004"))).blockingGet();
        // 1004 sits on the guest shelf before sign-in; syncShelfForUser carries it to the user's
        // shelf and to the server.
        long uid = signIn().getUid();
        AppContext.getInstance().syncShelfForUser(uid);
        assertTrue(AppHarness.waitFor(() -> "1004".equals(serverShelf(uid)), 10000));
        assertEquals("1004", text(vm.getShelfInfoList(uid).blockingGet()));

        // After logout the guest shelf gets 1004 back, and the user's local shelf is empty.
        AppContext.getInstance().logoutUser();
        assertTrue(AppHarness.waitFor(() -> "1004".equals(text(vm.getShelfInfoList(0L).blockingGet())), 10000));
        assertEquals("", text(vm.getShelfInfoList(uid).blockingGet()));
        // the guest's book is not the signed-out user's
        assertNull(vm.searchShelfInfo(uid, "1004").blockingGet());
    }

    @Test
    public void aNewerServerCopyReplacesTheDevicesCopy() {
        long uid = signIn().getUid();
        vm.addBooksToShelf(uid, Collections.singletonList(book("1001"))).blockingGet();
        // The user has a single book, so get(0) is 1001; its server time is the value the sync
        // must restore.
        long onServer = EngineRegistry.getInstance().getShelfRepository().getShelfInfoList(uid).blockingGet().get(0).getTime();
        // the device's copy is older, as after reading on another device
        ShelfInfo local = entry(vm.getShelfInfoList(uid).blockingGet(), "1001");
        // The local entry is set 60000 ms older and written back. After the sync its time equals
        // the server's, so the newer copy won.
        local.setTime(onServer - 60000);
        model.updateShelfInfoList(uid, Collections.singletonList(local)).blockingGet();
        vm.syncShelf(uid).blockingAwait();
        assertTrue(AppHarness.waitFor(() -> entry(vm.getShelfInfoList(uid).blockingGet(), "1001").getTime() == onServer, 10000));
    }
}
