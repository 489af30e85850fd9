package com.yr.cdread.activity.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.activity.TxtReaderActivity;
import com.yr.cdread.activity.book.black.ResetPainter;
import com.yr.cdread.activity.book.black.TextBlock;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.navigation.Navigator;
import com.yr.readerlibrary.reader.DocumentRoot;
import com.yr.readerlibrary.reader.DocumentView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a reader's user does in the tests: starts the app's session as the splash does (a visitor of
 * the stand-in server), opens a book as the app's screens do, taps and swipes the page.
 */
final class ReaderRobot {
    /** the screens a test opened, closed after it */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private ReaderRobot() {
    }

    /** the device, the backend and the device's visitor, as after the splash */
    static UserInfo start() throws Exception {
        AppHarness.backend();
        AppHarness.prepareDevice();
        AppContext app = AppContext.getInstance();
        app.screenHangState = 1;
        app.setCurrentUser(EngineRegistry.getInstance().getUserEngine().getCurrentUser().blockingGet().getData());
        return app.getCurrentUser();
    }

    static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        opened.clear();
        AppHarness.settle(50);
    }

    /** sets a field of the current user on the stand-in server (money, vipEnd...) and reloads the user */
    static void serverUser(String field, Object value) throws Exception {
        Object user = serverUserObject();
        Field f = user.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(user, value);
        EngineRegistry.getInstance().getUserConfigEngine().getUserInfo(AppContext.getInstance().getCurrentUser().getUid()).blockingFirst();
    }

    /** the current user as the stand-in server keeps it */
    static Object serverUserObject() throws Exception {
        Object accounts = get(AppHarness.backend(), "accounts");
        return ((Map<?, ?>) get(accounts, "users")).get(AppContext.getInstance().getCurrentUser().getUid());
    }

    static Object serverShelf(String field) throws Exception {
        Object accounts = get(AppHarness.backend(), "accounts");
        long uid = AppContext.getInstance().getCurrentUser().getUid();
        Object shelf = ((Map<?, ?>) get(accounts, "shelves")).get(uid);
        return shelf == null ? null : get(shelf, field);
    }

    static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static BookInfo book(String id) {
        return EngineRegistry.getInstance().getBookEngine().getNovelDetail(Long.parseLong(id)).blockingFirst().getData().getInfo();
    }

    /** opens the reader as the shelf and the history do (Navigator.openReader), once its first page is shown */
    static TxtReaderActivity open(BookInfo book) {
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        opened.add(caller);
        Activity from = caller.get();
        Navigator.openReader(from, book);
        return follow(shadowOf(from).getNextStartedActivity());
    }

    /** builds the reader the intent starts and waits for its first page */
    static TxtReaderActivity follow(Intent intent) {
        assertNotNull(intent);
        assertTrue(intent.getComponent().getClassName().equals(TxtReaderActivity.class.getName()));
        ActivityController<TxtReaderActivity> reader = Robolectric.buildActivity(TxtReaderActivity.class, intent).setup();
        opened.add(reader);
        assertTrue(AppHarness.waitFor(() -> shown(reader.get()) != null, 10000));
        frames(reader.get(), 100);
        return reader.get();
    }

    /** the controller of an opened screen, for recreating or closing it */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> controller(T screen) {
        for (ActivityController<?> c : opened) {
            if (c.get() == screen) {
                return (ActivityController<T>) c;
            }
        }
        throw new AssertionError("not opened here");
    }

    /** the page on screen once it is laid out, else null */
    static DocumentRoot.Page shown(BaseReaderActivity reader) {
        DocumentView view = reader.getDocumentView();
        DocumentRoot.Page page = view.getVisibility() == View.VISIBLE ? view.getCurrentPage() : null;
        return page != null && page.getChildren() != null && !page.getChildren().isEmpty()
                && !(page.getChildren().get(0) instanceof ResetPainter) ? page : null;
    }

    /** the text blocks of the page on screen, joined */
    static String text(BaseReaderActivity reader) {
        StringBuilder out = new StringBuilder();
        DocumentRoot.Page page = shown(reader);
        if (page != null) {
            for (DocumentRoot.PageRenderer block : page.getChildren()) {
                if (block instanceof TextBlock) {
                    out.append(((TextBlock) block).getContent());
                }
            }
        }
        return out.toString();
    }

    /** taps the page (x, y in dp) and waits until a new page is shown */
    static DocumentRoot.Page tap(BaseReaderActivity reader, float xDp, float yDp) {
        DocumentRoot.Page before = reader.getDocumentView().getCurrentPage();
        float d = reader.getResources().getDisplayMetrics().density;
        touch(reader.getDocumentView(), MotionEvent.ACTION_DOWN, xDp * d, yDp * d);
        touch(reader.getDocumentView(), MotionEvent.ACTION_UP, xDp * d, yDp * d);
        AppHarness.waitFor(() -> shown(reader) != null && shown(reader) != before, 10000);
        frames(reader, 600);
        return shown(reader);
    }

    /** a tap on the right of the page: the next page */
    static DocumentRoot.Page next(BaseReaderActivity reader) {
        return tap(reader, 330, 320);
    }

    /** a tap in the middle of the page: the menu */
    static void center(BaseReaderActivity reader) {
        float d = reader.getResources().getDisplayMetrics().density;
        touch(reader.getDocumentView(), MotionEvent.ACTION_DOWN, 180 * d, 320 * d);
        touch(reader.getDocumentView(), MotionEvent.ACTION_UP, 180 * d, 320 * d);
        frames(reader, 600);
    }

    /** drags the page from right to left, as a finger turning it forward */
    static DocumentRoot.Page swipe(BaseReaderActivity reader) {
        DocumentRoot.Page before = reader.getDocumentView().getCurrentPage();
        float d = reader.getResources().getDisplayMetrics().density;
        touch(reader.getDocumentView(), MotionEvent.ACTION_DOWN, 300 * d, 320 * d);
        for (int x = 280; x >= 60; x -= 40) {
            touch(reader.getDocumentView(), MotionEvent.ACTION_MOVE, x * d, 320 * d);
        }
        touch(reader.getDocumentView(), MotionEvent.ACTION_UP, 60 * d, 320 * d);
        AppHarness.waitFor(() -> shown(reader) != null && shown(reader) != before, 10000);
        frames(reader, 600);
        return shown(reader);
    }

    /** the screen drawn frame by frame for the given time of the device's clock, so a page-turn animation runs on */
    static void frames(Activity screen, long millis) {
        View decor = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 50) {
            AppHarness.settle(0);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** opens the catalogue from the menu and taps the chapter's row */
    static void catalogue(BaseReaderActivity reader, int index) {
        center(reader);
        click(reader.findViewById(R.id.bottom_directory_layout));
        RecyclerView rows = reader.getChapterListFragment().getView().findViewById(R.id.rv_chapter_list);
        assertTrue(AppHarness.waitFor(() -> {
            frames(reader, 50);
            return rows.findViewHolderForAdapterPosition(index) != null;
        }, 10000));
        DocumentRoot.Page before = reader.getDocumentView().getCurrentPage();
        click(rows.findViewHolderForAdapterPosition(index).itemView);
        AppHarness.waitFor(() -> shown(reader) != null && shown(reader) != before, 10000);
        frames(reader, 300);
    }

    /** taps a view and lets the main looper run */
    static void click(View v) {
        v.performClick();
        AppHarness.settle(100);
    }
}
