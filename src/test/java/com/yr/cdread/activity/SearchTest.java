/*
 * Robolectric tests of search against the stub server, after the search data the splash would load
 * has been fetched. They cover the mall and shelf entries, results matched on title or author, the
 * ask-for-a-book row when nothing matches, opening a result, suggestions, and the saved history.
 * The history is a newline-joined string preference under "search_history", newest first, holding
 * at most ten words. The helpers open the screen through Navigator, run a search and read back the
 * result titles.
 */
package com.yr.cdread.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.navigation.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search: results from the server matched on title and author, suggestions, the local
 * history, and the ways out to a book's detail and to asking for a missing book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        // as after the splash: it has run, and it loaded the search words and recommendations so
        AppContext.getInstance().screenHangState = 1;
        // The search data loads in the background; the wait below ends once getInitSearchResult is
        // non-null.
        AppContext.getInstance().refreshSearchData();
        assertTrue(AppHarness.waitFor(() -> AppContext.getInstance().getInitSearchResult() != null, 10000));
    }

    @Test
    public void mallAndShelfSearchEntriesOpenTheSearch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.main_tab_mall).performClick();
        // Runs the main-thread work the tab tap posted, so the new tab's search button exists
        // before it is looked up.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.ib_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.main_tab_shelf).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tv_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void searchFindsBooksByTitleOrAuthorAndNoneForOtherWords() {
        SearchActivity search = open();
        // Both books are by the author 林照; they are sorted because the server's order is not
        // checked. The ask-for-a-book entrance is shown when there are results.
        assertEquals(Arrays.asList("南山小记", "青山剑录"), sorted(search(search, "林照")));
        assertEquals(View.VISIBLE, search.findViewById(R.id.apply_book_entrance).getVisibility());
        assertEquals(Arrays.asList("雾港旧事"), search(search, "雾港"));

        // With no match, the entrance is hidden and the first row carries the button that opens
        // ApplyBookActivity.
        assertTrue(search(search, "无此书名").isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.apply_book_entrance).getVisibility());
        RecyclerView rv = search.findViewById(R.id.rv_search_books);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button).performClick();
        assertEquals(ApplyBookActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultOpensTheBookDetail() {
        SearchActivity search = open();
        search(search, "青山");
        RecyclerView rv = search.findViewById(R.id.rv_search_books);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(BookInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the book as the serializable "bookInfo" extra, with id "1001" for
        // 青山.
        assertEquals("1001", ((BookInfo) detail.getSerializableExtra("bookInfo")).getId());
    }

    @Test
    public void suggestionsFollowTheTypedWordAndRunTheSearch() {
        SearchActivity search = open();
        ((TextView) search.findViewById(R.id.edit_search)).setText("林");
        // Typing 林 is enough to get two suggestions; the suggestion list may not exist yet, hence
        // the null check in the wait.
        assertTrue(AppHarness.waitFor(() -> search.findViewById(R.id.recycler_view) != null
                && texts(search.findViewById(R.id.recycler_view), R.id.tv_search_key).size() == 2, 10000));
        assertEquals(Arrays.asList("南山小记", "青山剑录"), sorted(texts(search.findViewById(R.id.recycler_view), R.id.tv_search_key)));

        View row = search.findViewById(R.id.recycler_view);
        findText(row, "南山小记").performClick();
        // Tapping a suggestion puts it in the search box and runs the search for that title alone.
        assertTrue(AppHarness.waitFor(() -> resultTitles(search).equals(Arrays.asList("南山小记")), 10000));
        assertEquals("南山小记", ((TextView) search.findViewById(R.id.edit_search)).getText().toString());
    }

    @Test
    public void historyKeepsTheLastTenSearchesNewestFirstAndClears() {
        List<String> old = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            old.add("旧词" + i);
        }
        AppContext.Companion.putStringPref("search_history", String.join("\n", old));
        SearchActivity search = open();
        search(search, "林照");
        search(search, "旧词5");

        // Worked order: the stored list is 旧词1..旧词10 with 旧词1 newest. 林照 goes in front and 旧词10
        // drops out to keep ten; 旧词5 then moves to the front from its old place instead of
        // appearing twice.
        List<String> expected = Arrays.asList("旧词5", "林照", "旧词1", "旧词2", "旧词3", "旧词4", "旧词6", "旧词7", "旧词8", "旧词9");
        assertEquals(String.join("\n", expected), AppContext.Companion.getStringPref("search_history", ""));
        search.findViewById(R.id.img_delete).performClick();
        AppHarness.settle(100);
        // Tapping img_delete on its own removes no word; the shown history still matches the
        // stored list.
        assertEquals(expected, texts(search.findViewById(R.id.rv_search_history), R.id.tvHistory));

        // a new screen shows the kept words; a tapped word is searched alone
        search = open();
        assertEquals(expected, texts(search.findViewById(R.id.rv_search_history), R.id.tvHistory));
        search(search, "林照");
        ((TextView) search.findViewById(R.id.edit_search)).setText("");
        AppHarness.settle(100);
        findText(search.findViewById(R.id.rv_search_history), "旧词5").performClick();
        SearchActivity shown = search;
        assertTrue(AppHarness.waitFor(() -> shown.findViewById(R.id.rv_search_books).getVisibility() == View.VISIBLE, 10000));
        AppHarness.settle(100);
        // The result list is shown, but 旧词5 matches no title or author, so it has no result rows.
        assertTrue(resultTitles(search).isEmpty());

        // Going back returns from the results to the history, where the clear button is shown.
        search.onBackPressed();
        search.findViewById(R.id.tvClearHistory).performClick();
        assertEquals("", AppContext.Companion.getStringPref("search_history", ""));
        assertEquals(View.GONE, search.findViewById(R.id.layout_search_history).getVisibility());
        // A new screen also hides the history, so the clear was saved and not only hidden on this
        // screen.
        assertEquals(View.GONE, open().findViewById(R.id.layout_search_history).getVisibility());
    }

    /** the search screen as the mall's and shelf's search entries open it */
    private static SearchActivity open() {
        // A plain Activity hosts Navigator.openSearch, so the intent it starts can be captured and
        // used to build SearchActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openSearch(host);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppHarness.settle(200);
        return search;
    }

    /** types the words, taps 搜索 and gives the titles found */
    private static List<String> search(SearchActivity search, String words) {
        ((TextView) search.findViewById(R.id.edit_search)).setText(words);
        RecyclerView rv = search.findViewById(R.id.rv_search_books);
        search.findViewById(R.id.tvSearch).performClick();
        // The item count is above zero even when nothing matches, because the list also holds rows
        // that are not results.
        assertTrue(AppHarness.waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() > 0, 10000));
        AppHarness.settle(100);
        return resultTitles(search);
    }

    /** titles of the rows that are results, not the recommendations after them */
    private static List<String> resultTitles(SearchActivity search) {
        RecyclerView rv = search.findViewById(R.id.rv_search_books);
        List<String> titles = new ArrayList<>();
        // Stops at the first row whose view type is not 0, so the recommendations after the
        // results are not counted.
        for (int i = 0; i < rv.getAdapter().getItemCount() && rv.getAdapter().getItemViewType(i) == 0; i++) {
            titles.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.textView_book_name)).getText().toString());
        }
        return titles;
    }

    /**
     * Reads the text view with the given id from each laid-out child of the list, in child order.
     */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // Returns the parent only if it has a click listener; this looks one level up, unlike
            // LoginTest's climb.
            return v.getParent() instanceof ViewGroup && ((View) v.getParent()).hasOnClickListeners() ? (View) v.getParent() : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        // sort(null) uses the natural String order on the copy, so the caller's list keeps its
        // order.
        copy.sort(null);
        return copy;
    }
}
