/*
 * Tests the VIP tab of MainActivity. openVip selects the tab and waits until its list shows four
 * section titles. rowOf finds a section's row by its title, and the row's books and links are
 * checked. Links are followed through the intents the activity starts; the limited-free intent is
 * then built into a FragmentActivity to check its page.
 */
package com.yr.cdread.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.activity.BookInfoDetailActivity;
import com.yr.cdread.activity.FragmentActivity;
import com.yr.cdread.activity.MainActivity;
import com.yr.cdread.activity.VipBookSortListActivity;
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

import java.util.Arrays;

import static com.yr.cdread.fragment.BookMallTest.BY_CLICKS;
import static com.yr.cdread.fragment.BookMallTest.find;
import static com.yr.cdread.fragment.BookMallTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 会员标签：服务端会员专区的书，"查看更多"和分类入口，限免页。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VipFragmentTest {
    /**
     * Stays null until openVip runs, which is why tearDown checks it first.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        // Pauses Robolectric's choreographer in setUp, before MainActivity is built.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void vipTabShowsItsBooks() {
        RecyclerView rows = openVip();

        // The four section titles must appear in this order.
        assertEquals(Arrays.asList("会员专区", "限时免费", "会员畅读", "主编推荐"), texts(rows, R.id.tv_vip_title));
        // 会员专区只有会员书；会员畅读按点击量分两屏，前四本一屏
        ViewGroup zone = rowOf(rows, "会员专区");
        // The 会员专区 row must list exactly one book.
        assertEquals(Arrays.asList("星河拾遗"), texts(zone, R.id.name));
        assertEquals(BY_CLICKS, texts(rowOf(rows, "会员畅读"), R.id.name));
        // The 会员畅读 row has two screens, each with its own heading.
        assertEquals(Arrays.asList("男生热读汇聚", "女生热读汇聚"), texts(rowOf(rows, "会员畅读"), R.id.tv_title));
        // Only the first countdown text in the 限时免费 row is checked, and only for its prefix.
        assertTrue(texts(rowOf(rows, "限时免费"), R.id.view_limit_count_down).get(0).startsWith("限免剩余"));

        // 点书打开它的详情
        ((View) find(zone, R.id.name, "星河拾遗").getParent().getParent()).performClick();
        // The click must start the detail screen, with a BookInfo whose id is 1003.
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BookInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", ((BookInfo) detail.getSerializableExtra("bookInfo")).getId());
    }

    @Test
    public void seeMoreAndCategoryEntriesOpenTheirLists() {
        RecyclerView rows = openVip();

        // 会员专区（show_more_style 3）去会员书库；固定分类入口带上分类名
        rowOf(rows, "会员专区").findViewById(R.id.tv_more_vip_book).performClick();
        Intent vipBooks = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VipBookSortListActivity.class.getName(), vipBooks.getComponent().getClassName());
        // The category entry is found anywhere in the list; its intent must carry "仙侠" as the
        // "bookType" extra.
        rows.findViewById(R.id.cl_female).performClick();
        assertEquals("仙侠", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("bookType"));

        // 限时免费的"查看更多"是限免页：限免书和倒计时
        rowOf(rows, "限时免费").findViewById(R.id.tv_more_vip_book).performClick();
        Intent limited = shadowOf(controller.get()).getNextStartedActivity();
        // The limited-free link starts FragmentActivity by its action, not by a separate activity
        // class.
        assertEquals(FragmentActivity.Action.ACTION_LIMITED_ACTIVITY, limited.getAction());
        // Builds the started intent into a real screen, so that its list and countdown can be
        // checked.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class, limited).setup().get();
        assertTrue(AppHarness.waitFor(() -> texts(page.findViewById(R.id.rv_book_list), R.id.textView_book_name)
                .equals(Arrays.asList("雾港旧事")), 10000));
        assertTrue(((TextView) page.findViewById(R.id.vLimitCountDown)).getText().toString().startsWith("限免剩余"));
        // The page's own limitTitle must be hidden.
        assertEquals(View.GONE, page.findViewById(R.id.limitTitle).getVisibility());
    }

    /** 打开主页面的会员标签，等它的栏目到来 */
    private RecyclerView openVip() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().selectTab(MainActivity.TAB_VIP);
        // Waits until the VIP list exists and exactly four section titles are bound, for up to 10
        // seconds.
        assertTrue(AppHarness.waitFor(() -> controller.get().findViewById(R.id.rv_my_vip_books) != null
                && texts(controller.get().findViewById(R.id.rv_my_vip_books), R.id.tv_vip_title).size() == 4, 10000));
        return controller.get().findViewById(R.id.rv_my_vip_books);
    }

    /**
     * Climbs from the title view to the list's direct child, so that lookups and clicks cover that
     * whole section row.
     */
    private static ViewGroup rowOf(RecyclerView rows, String title) {
        View view = find(rows, R.id.tv_vip_title, title);
        while (view.getParent() != rows) {
            view = (View) view.getParent();
        }
        return (ViewGroup) view;
    }
}
