/*
 * Opens the mall tab of the main activity and checks what its pages render from the server. It
 * covers columns arriving page by page, the "more" screen, the entrance buttons, the guest login
 * row, and channel books filling a limited-free group. The static helpers openMall, rowOf, find
 * and texts are also used by the book-list tests. find and texts search only visible views, so a
 * row must be scrolled into layout before it is read.
 */
package com.yr.cdread.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.activity.BookSortListActivity;
import com.yr.cdread.activity.FragmentActivity;
import com.yr.cdread.activity.LoginActivity;
import com.yr.cdread.activity.MainActivity;
import com.yr.cdread.activity.RankListActivity;
import com.yr.cdread.activity.VipBookSortListActivity;
import com.yr.cdread.bean.data.MallGroup;
import com.yr.cdread.holder.MallLoginHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 书城标签：服务端的栏目和书按页显示，入口按钮、"更多"、限免与登录引导行。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookMallTest {
    /** store.json 的书按点击量排 */
    static final List<String> BY_CLICKS = Arrays.asList("星河拾遗", "青山剑录", "灯火长街", "雾港旧事", "南山小记");

    /**
     * Stays null if a test never opens the activity, and tearDown skips it then.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        // 每日一书的滚动字幕一直在动画，帧按时钟走才能让主线程空下来
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void mallShowsTheServersColumnsPageByPage() {
        RecyclerView list = openMall().rvPlateList;

        // 第一页三个栏目：轮播、入口按钮、热门推荐（书按点击量）
        assertEquals(Arrays.asList("热门推荐"), texts(list, R.id.tvTitle));
        // The entrance buttons in display order, read from their title views.
        assertEquals(Arrays.asList("分类", "排行", "会员", "完本"), texts(list, R.id.adapter_mall_item_title));
        // Names in the hot row follow click count, matching BY_CLICKS.
        assertEquals(BY_CLICKS, texts(list, R.id.name));

        // 划到底接着取第二页：每日一书、限时免费（倒计时）、最近更新，再加页脚
        list.fling(0, 20000);
        // 3 first-page rows + 3 second-page rows + footer = 7.
        assertTrue(AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 7, 10000));
        list.scrollToPosition(4);
        assertTrue(AppHarness.waitFor(() -> texts(list, R.id.tvTitle).contains("限时免费"), 3000));
        assertEquals("星河拾遗", texts(list, R.id.tv_daily_book_name).get(0));
        // Only the prefix "限免剩余 6天" is checked.
        assertTrue(texts(list, R.id.vLimitCountDown).get(0).startsWith("限免剩余 6天"));
    }

    @Test
    public void seeMoreListsThePositionsBooks() {
        BookMallPagerFragment page = openMall();
        ViewGroup row = rowOf(page.rvPlateList, "热门推荐");
        row.findViewById(R.id.vMoreLayout).performClick();

        Intent more = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(FragmentActivity.Action.ACTION_BOOK_POSITION, more.getAction());
        // The MallGroup for the row travels in the "bundle" extra under "position"; 101 is the
        // position id served for 热门推荐.
        assertEquals(101, ((MallGroup) more.getBundleExtra("bundle").getSerializable("position")).getPositionId());
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class, more).setup().get();
        RecyclerView books = screen.findViewById(R.id.rv_book_list);
        // Waits until five names render, then checks their order.
        assertTrue(AppHarness.waitFor(() -> texts(books, R.id.textView_book_name).size() == 5, 10000));
        assertEquals(BY_CLICKS, texts(books, R.id.textView_book_name));
        assertEquals("热门推荐", ((TextView) screen.findViewById(R.id.title_layout_hint)).getText().toString());
    }

    @Test
    public void entranceButtonsOpenTheirScreens() {
        BookMallPagerFragment page = openMall();
        String[] titles = {"分类", "排行", "会员", "完本"};
        Class<?>[] screens = {BookSortListActivity.class, RankListActivity.class, VipBookSortListActivity.class, BookSortListActivity.class};
        for (int i = 0; i < titles.length; i++) {
            // The title's parent view is the clickable button.
            View button = (View) find(page.rvPlateList, R.id.adapter_mall_item_title, titles[i]).getParent();
            button.performClick();
            Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
            // titles[i] as the message names the button that failed.
            assertEquals(titles[i], screens[i].getName(), started.getComponent().getClassName());
            // "完本" must carry type 2 and "分类" type 0; -1 would mean the extra is missing.
            if (screens[i] == BookSortListActivity.class) {
                // "完本"（10002）预选完本，"分类"不限
                assertEquals(titles[i], i == 3 ? 2 : 0, started.getIntExtra("type", -1));
            }
        }
    }

    @Test
    public void guestsSeeALoginRowAfterEveryThreeColumns() {
        // 服务端配置 entry_recommend_num 3；未登录（uid 0）的读者才有登录引导
        AppContext.getInstance().fetchRemoteConfigs();
        // Remote configs arrive asynchronously, so they are polled before the mall opens.
        assertTrue(AppHarness.waitFor(() -> AppContext.getInstance().getCommonConfig() != null, 10000));
        assertEquals(0L, AppContext.getInstance().getCurrentUser().getUid());
        BookMallPagerFragment page = openMall();
        RecyclerView list = page.rvPlateList;
        list.fling(0, 20000);
        // The 7 rows of two pages plus one login row make 8.
        assertTrue(AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 8, 10000));

        // 轮播、按钮、热门推荐，第四行登录，之后是第二页的栏目
        assertEquals(-1, list.getAdapter().getItemViewType(3));
        // View type -1 marks the login row at position 3; it is scrolled in so its holder binds,
        // then clicked to open LoginActivity.
        list.scrollToPosition(3);
        assertTrue(AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(3) instanceof MallLoginHolder, 3000));
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void channelBooksFillTheLimitedFreeGroupForTheFirstShowNumLoads() {
        // 启动时取的初始化数据：渠道书（最新上架的三本），展示次数 2
        AppContext.getInstance().refreshInitData();
        // Init data is polled until present, since the channel books come from it.
        assertTrue(AppHarness.waitFor(() -> AppContext.getInstance().getInitDataResult() != null, 10000));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Page type 2 is requested, and openMall waits for its rows.
        BookMallPagerFragment female = openMall(controller, 2);
        // 第一页：轮播、女生热门、女生限免
        female.rvPlateList.scrollToPosition(2);
        assertTrue(AppHarness.waitFor(() -> texts(female.rvPlateList, R.id.tvTitle).contains("女生限免"), 3000));
        List<String> channelBooks = Arrays.asList("雾港旧事", "星河拾遗", "灯火长街");
        // The channel books in this order replace the group's own books.
        assertEquals(channelBooks, texts(rowOf(female.rvPlateList, "女生限免"), R.id.name));

        // 刷新一次还是渠道书，第三次起是栏目自己的书
        female.fetchPage(1, true);
        // show_num reaches 2 on this refresh; the 1200 ms settle lets the row rebind before it is
        // read.
        assertTrue(AppHarness.waitFor(() -> AppContext.Companion.getIntPref("show_num", 0) == 2, 10000));
        AppHarness.settle(1200);
        assertEquals(channelBooks, texts(rowOf(female.rvPlateList, "女生限免"), R.id.name));
        // On the next refresh the row shows the group's own two books, and show_num stays at 2.
        female.fetchPage(1, true);
        assertTrue(AppHarness.waitFor(() -> Arrays.asList("灯火长街", "南山小记")
                .equals(texts(rowOf(female.rvPlateList, "女生限免"), R.id.name)), 10000));
        assertEquals(2, AppContext.Companion.getIntPref("show_num", 0));
    }

    private BookMallPagerFragment openMall() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return openMall(controller);
    }

    /** 打开主页面的书城标签，等精选页的栏目到来 */
    public static BookMallPagerFragment openMall(ActivityController<MainActivity> controller) {
        return openMall(controller, 0);
    }

    /** 打开书城的这一页（0 精选、1 男生、2 女生），等它的栏目到来 */
    static BookMallPagerFragment openMall(ActivityController<MainActivity> controller, int pageType) {
        controller.get().selectTab(MainActivity.TAB_MALL);
        // A one-element array, because a lambda cannot assign a captured local.
        BookMallPagerFragment[] page = new BookMallPagerFragment[1];
        assertTrue(AppHarness.waitFor(() -> {
            // On every poll pass the mall fragment is set to pageType so that page is created. Its
            // child fragments are then searched for the pager of that type, with the last match
            // winning. The poll ends once that pager's list shows a name.
            controller.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BookMallFragment)
                    .peek(f -> ((BookMallFragment) f).setCurrentPage(pageType))
                    .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                    .filter(f -> f instanceof BookMallPagerFragment && ((BookMallPagerFragment) f).getPageType() == pageType)
                    .forEach(f -> page[0] = (BookMallPagerFragment) f);
            return page[0] != null && page[0].rvPlateList != null && !texts(page[0].rvPlateList, R.id.name).isEmpty();
        }, 10000));
        return page[0];
    }

    /** 列表里带这个标题的那一行 */
    static ViewGroup rowOf(RecyclerView list, String title) {
        View view = find(list, R.id.tvTitle, title);
        // Climbs until the view is a direct child of the list, which is the row. A view outside
        // the list ends in a NullPointerException.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return (ViewGroup) view;
    }

    public static TextView find(View root, int id, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, id, found);
        // First exact text match; get() throws if there is none.
        return found.stream().filter(v -> text.contentEquals(v.getText())).findFirst().get();
    }

    /** 摆出来（可见）的这个 id 的文字，按出现的顺序 */
    public static List<String> texts(View root, int id) {
        // Texts come back in depth-first order of the view tree.
        List<TextView> found = new ArrayList<>();
        collect(root, id, found);
        List<String> out = new ArrayList<>();
        found.forEach(v -> out.add(v.getText().toString()));
        return out;
    }

    private static void collect(View v, int id, List<TextView> out) {
        // A non-visible view stops the search for its whole subtree, even if its children are
        // marked visible.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id && v instanceof TextView) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }
}
