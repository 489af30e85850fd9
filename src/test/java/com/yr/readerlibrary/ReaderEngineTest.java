/*
 * Robolectric tests of the reader library's document tree and its page-turning DocumentView.
 * book() builds a root with a given number of chapters. pages() fills one chapter with pages
 * marked COMPLETE without notifying. Two tests check page links across chapter ends, progress
 * values, chapter reset and change notification. The last lays out a DocumentView with a TextView
 * adapter, taps it at set points and checks page turns, events, and which page states nextToPage
 * and prewToPage skip.
 */
package com.yr.readerlibrary;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yr.readerlibrary.reader.DocumentModel;
import com.yr.readerlibrary.reader.DocumentNode;
import com.yr.readerlibrary.reader.DocumentRoot;
import com.yr.readerlibrary.reader.DocumentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The reader's document tree (chapters split into linked pages) and the page-turning view over it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = Application.class)
public class ReaderEngineTest {

    /**
     * Each page gets the chapter as parent, two null arguments and its index. The state is set
     * silently so no listener fires. setChildren installs the list that the link checks rely on.
     */
    private static List<DocumentRoot.Page> pages(DocumentRoot.Chapter chapter, int count) {
        List<DocumentRoot.Page> pages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DocumentRoot.Page page = new DocumentRoot.Page(chapter, null, null, i);
            page.setStateSilently(DocumentNode.NodeState.COMPLETE);
            pages.add(page);
        }
        chapter.setChildren(pages);
        return pages;
    }

    private static DocumentRoot book(int chapters) {
        DocumentRoot root = new DocumentRoot();
        List<DocumentRoot.Chapter> list = new ArrayList<>();
        for (int i = 0; i < chapters; i++) {
            list.add(new DocumentRoot.Chapter(root, i));
        }
        root.setChildren(list);
        return root;
    }

    @Test
    public void chaptersSplitIntoPagesLinkedAcrossChapterEnds() {
        DocumentRoot root = book(4);
        DocumentRoot.Chapter first = root.getChildren().get(0);
        DocumentRoot.Chapter second = root.getChildren().get(1);
        List<DocumentRoot.Page> a = pages(first, 3);
        List<DocumentRoot.Page> b = pages(second, 10);

        assertSame(a.get(1), a.get(0).getNext());
        // Links cross chapter ends: the last page of chapter 0 points forward to the first page of
        // chapter 1 and back again.
        assertSame(b.get(0), a.get(2).getNext());
        assertSame(a.get(2), b.get(0).getPrevious());
        assertNull(a.get(0).getPrevious());
        // Consistent with (chapter index + page index / page count) / chapter count: (1 + 5/10) /
        // 4 = 0.375, and 1/4 = 0.25 for the chapter itself.
        assertEquals(0.375, b.get(5).getProgress(), 1e-9);
        assertEquals(0.25, second.getProgress(), 1e-9);

        // Reset drops the chapter's pages, cuts the link from the previous chapter's last page and
        // puts the chapter back to EMPTY.
        second.onReset();
        assertNull(second.getChildren());
        assertNull(a.get(2).getNext());
        assertEquals(DocumentNode.NodeState.EMPTY, second.getState());
    }

    @Test
    public void stateChangesNotifyOnce() {
        DocumentRoot.Chapter chapter = book(1).getChildren().get(0);
        List<DocumentNode.NodeState> seen = new ArrayList<>();
        chapter.setChangeListener(c -> seen.add(c.getState()));
        chapter.setState(DocumentNode.NodeState.LOADING);
        // Setting the same state again sends no second notification.
        chapter.setState(DocumentNode.NodeState.LOADING);
        chapter.setState(DocumentNode.NodeState.COMPLETE);
        assertEquals(List.of(DocumentNode.NodeState.LOADING, DocumentNode.NodeState.COMPLETE), seen);
    }

    @Test
    public void viewTurnsPagesByTapAndSkipsEmptyPages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DocumentView view = new DocumentView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        DocumentRoot root = book(2);
        List<DocumentRoot.Page> a = pages(root.getChildren().get(0), 3);
        List<DocumentRoot.Page> b = pages(root.getChildren().get(1), 2);
        DocumentModel model = new DocumentModel();
        model.setRoot(root);
        view.setModel(model);
        // Each page is bound as "chapter index-page index", which text() reads back.
        view.setAdapter(new DocumentView.Adapter<DocumentView.Holder>() {
            @Override
            public void bindPage(DocumentView.Holder holder, DocumentRoot.Page page) {
                ((TextView) holder.view).setText(page.getParent().getIndex() + "-" + page.getIndex());
            }

            @Override
            public DocumentView.Holder createHolder(ViewGroup parent) {
                return new DocumentView.Holder(new TextView(parent.getContext())) {
                };
            }
        });
        List<Object> events = new ArrayList<>();
        // Pages and chapters are stored as objects; a center tap is stored as "center" and a turn
        // past either end as "end" or "start".
        view.setEventListener(new DocumentView.PageEventListener() {
            public void onPageChanged(DocumentRoot.Page page) { events.add(page); }
            public void onChapterChanged(DocumentRoot.Chapter chapter) { events.add(chapter); }
            public void onCenterTap() { events.add("center"); }
            public void onPageTurned(boolean isNext) { events.add(isNext ? "end" : "start"); }
        });
        view.setCurrentPage(a.get(0));
        // Idling the main looper lets layout run, giving the view a nonzero size that the tap
        // positions are computed from.
        ShadowLooper.idleMainLooper();
        int w = view.getWidth();
        int h = view.getHeight();
        assertTrue(w > 0 && h > 0);
        // Clears events from the initial setCurrentPage so the checks below see only tap results.
        events.clear();

        // A tap at 90% of the width turns forward one page; it stays in chapter 0, so only a page
        // event is recorded.
        tap(view, w * 0.9f, h * 0.5f);
        assertSame(a.get(1), view.getCurrentPage());
        assertEquals(List.of(a.get(1)), events);
        assertEquals("0-1", text(view));

        tap(view, w * 0.5f, h * 0.5f);
        assertEquals("center", events.get(events.size() - 1));
        tap(view, w * 0.1f, h * 0.5f);
        assertSame(a.get(0), view.getCurrentPage());
        // Tapping back on the book's first page has nowhere to go and reports onPageTurned(false).
        tap(view, w * 0.1f, h * 0.5f);
        assertEquals("start", events.get(events.size() - 1));

        // From a0, the next two pages are EMPTY and ERROR; nextToPage skips both and lands on b0,
        // which also changes the chapter.
        a.get(1).setStateSilently(DocumentNode.NodeState.EMPTY);
        a.get(2).setStateSilently(DocumentNode.NodeState.ERROR);
        assertTrue(view.nextToPage());
        assertSame(b.get(0), view.getCurrentPage());
        assertSame(root.getChildren().get(1), view.getCurrentChapter());
        assertTrue(view.prewToPage());
        assertSame(a.get(0), view.getCurrentPage());
        // A LOADING page is not skipped: with a1 and a2 still skipped, b0 loading makes nextToPage
        // return false.
        b.get(0).setStateSilently(DocumentNode.NodeState.LOADING);
        assertFalse(view.nextToPage());
    }

    /**
     * Returns the text of the first visible child, or null if none is visible.
     */
    private static String text(DocumentView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }

    private static void tap(DocumentView view, float x, float y) {
        // Down and up land at the same point 50 ms apart, so the view sees a tap, not a drag; the
        // looper then runs up to 1 s of posted work.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        view.computeScroll(); // the frame that ends the turn animation
    }
}
