/*
 * Drives the ranking screens through the shared test backend and checks their book lists, rank
 * numbers and badges. One route opens the mall's "排行" entry into RankListActivity, where each
 * ranking page is found as a RankPagerFragment by its "index" argument. The other clicks the
 * daily-pick row at list position 3, which starts a FragmentActivity with the ranking action.
 * Every screen opened is pushed onto one stack, and tearDown destroys them newest first.
 */
package com.yr.cdread.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.activity.BookInfoDetailActivity;
import com.yr.cdread.activity.FragmentActivity;
import com.yr.cdread.activity.MainActivity;
import com.yr.cdread.activity.RankListActivity;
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

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import static com.yr.cdread.fragment.BookMallTest.BY_CLICKS;
import static com.yr.cdread.fragment.BookMallTest.find;
import static com.yr.cdread.fragment.BookMallTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 排行：书城的"排行"入口（人气榜、推荐榜）和每日一书进的排行榜（会员、推荐、热搜、新书），书按服务端的次序。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RankingTest {
    /** store.json 的书按上架时间排，新的在前 */
    static final List<String> BY_CREATE = Arrays.asList("雾港旧事", "星河拾遗", "灯火长街", "南山小记", "青山剑录");

    /**
     * Controllers pushed by openMall and open; popping from the head destroys a launched screen
     * before the screen that launched it.
     */
    private final Deque<ActivityController<? extends Activity>> opened = new ArrayDeque<>();

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        // Pauses Robolectric's choreographer in setUp, before any activity is built, so the
        // setting holds for every screen each test opens.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Each controller goes through pause, stop and destroy in turn until the stack is empty.
        while (!opened.isEmpty()) {
            opened.pop().pause().stop().destroy();
        }
    }

    @Test
    public void rankListShowsBooksInTheServersOrder() {
        BookMallPagerFragment mall = openMall();
        ((View) find(mall.rvPlateList, R.id.adapter_mall_item_title, "排行").getParent()).performClick();
        // open first asserts that the intent the mall started names RankListActivity, then builds
        // that activity from the same intent.
        RankListActivity ranks = open(RankListActivity.class, shadowOf(mall.getActivity()).getNextStartedActivity());

        // 人气榜按点击量，名次从 1 起
        RecyclerView hits = page(ranks, 0);
        // Polls for up to 10 seconds until the names on the first page match BY_CLICKS exactly, in
        // the same order.
        assertTrue(AppHarness.waitFor(() -> texts(hits, R.id.textView_book_name).equals(BY_CLICKS), 10000));
        // Five books give five rank labels, numbered from 1 in list order.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), texts(hits, R.id.rank));
        // 推荐榜翻到才取，新书在前
        ((androidx.viewpager.widget.ViewPager) ranks.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The second page is looked up only after setCurrentItem(1), since its list may not exist
        // before then.
        RecyclerView recommend = page(ranks, 1);
        assertTrue(AppHarness.waitFor(() -> texts(recommend, R.id.textView_book_name).equals(BY_CREATE), 10000));

        // Clicking the first row should open the detail screen for the first book in BY_CREATE.
        recommend.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(ranks).getNextStartedActivity();
        assertEquals(BookInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent carries the BookInfo as a serializable extra under "bookInfo".
        assertEquals("1004", ((BookInfo) detail.getSerializableExtra("bookInfo")).getId());
    }

    @Test
    public void dailyPickOpensTheRankingsWithBadgesOnTheFirstThree() {
        BookMallPagerFragment mall = openMall();
        RecyclerView list = mall.rvPlateList;
        // The fling pushes the mall list far down; the wait then requires exactly 7 adapter rows,
        // so position 3 exists before it is scrolled to.
        list.fling(0, 20000);
        assertTrue(AppHarness.waitFor(() -> list.getAdapter().getItemCount() == 7, 10000));
        list.scrollToPosition(3);
        // The row at position 3 must be bound and show a daily-pick book name before it is
        // clicked; the wait gives up after 3 seconds.
        assertTrue(AppHarness.waitFor(() -> list.findViewHolderForAdapterPosition(3) != null
                && !texts(list.findViewHolderForAdapterPosition(3).itemView, R.id.tv_daily_book_name).isEmpty(), 3000));
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent intent = shadowOf(mall.getActivity()).getNextStartedActivity();
        assertEquals(FragmentActivity.Action.ACTION_RANKING, intent.getAction());
        FragmentActivity screen = open(FragmentActivity.class, intent);
        RecyclerView books = screen.findViewById(R.id.rvRankBooks);

        // 先是会员榜：只有会员书
        assertTrue(AppHarness.waitFor(() -> texts(books, R.id.textView_book_name).equals(Arrays.asList("星河拾遗")), 10000));
        assertEquals(Arrays.asList("会员榜", "推荐榜", "热搜榜", "新书榜"), texts(screen.findViewById(R.id.rvBookNames), R.id.tvCategoryName));
        // 新书榜：前三名带名次角标，其后没有
        RecyclerView names = screen.findViewById(R.id.rvBookNames);
        // Climbs from the matched text view to the direct child of the category list, so
        // performClick goes to the whole row.
        View row = find(names, R.id.tvCategoryName, "新书榜");
        while (row.getParent() != names) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(AppHarness.waitFor(() -> texts(books, R.id.textView_book_name).equals(BY_CREATE), 10000));
        // Expects badges on positions 0, 1 and 2 only; for example i = 3 expects GONE, and a
        // failure message reads "第4名".
        for (int i = 0; i < BY_CREATE.size(); i++) {
            View badge = books.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_rank);
            assertEquals("第" + (i + 1) + "名", i < 3 ? View.VISIBLE : View.GONE, badge.getVisibility());
        }
    }

    /** 打开主页面的书城标签 */
    private BookMallPagerFragment openMall() {
        // setup takes MainActivity through its create and resume steps, and the push lets tearDown
        // destroy it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.push(main);
        return BookMallTest.openMall(main);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The controller is pushed before the activity is returned, so it is torn down even if a
        // later assertion fails.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.push(controller);
        return controller.get();
    }

    /** 排行页上第 index 个榜的书单 */
    private static RecyclerView page(RankListActivity ranks, int index) {
        // A one-element array, because a lambda cannot assign to a local variable.
        RankPagerFragment[] found = new RankPagerFragment[1];
        assertTrue(AppHarness.waitFor(() -> {
            // Scans every fragment on each poll and keeps the last match whose "index" argument
            // matches and whose list has been created.
            ranks.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof RankPagerFragment && f.getArguments().getInt("index") == index && ((RankPagerFragment) f).rvPlateList != null)
                    .forEach(f -> found[0] = (RankPagerFragment) f);
            return found[0] != null;
        }, 3000));
        return found[0].rvPlateList;
    }
}
