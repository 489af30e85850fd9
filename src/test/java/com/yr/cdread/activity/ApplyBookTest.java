/*
 * Checks the request-a-book form against the stub backend: what the server records, the one-time
 * warning shown to a guest, and how blank names are turned away. Before each test the backend and
 * device are prepared, the app's screenHangState is set and the form is built through its full
 * lifecycle. Request counts are taken from server.needBookRequests before and after, so a test can
 * tell whether a request reached the server.
 */
package com.yr.cdread.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yr.cdread.AppContext;
import com.yr.cdread.AppHarness;
import com.yr.cdread.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Asking for a missing book: the request reaches the server, a guest is warned once
 * first, and a blank name is not taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApplyBookTest {
    private StubServer server;
    /**
     * Built once per test and read by type and the assertions.
     */
    private ApplyBookActivity apply;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.backend();
        AppHarness.prepareDevice();
        AppContext.getInstance().screenHangState = 1;
        // setup runs the activity through create, start, resume and visible, so its views can be
        // clicked at once.
        apply = Robolectric.buildActivity(ApplyBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyBookActivity.class)).setup().get();
    }

    @Test
    public void requestIsRecordedByTheServerAfterTheGuestWarning() {
        // Counted first so the check after the warning can show nothing was sent yet.
        int before = server.needBookRequests().size();
        type(R.id.apply_book_name_editor, "海上来信");
        type(R.id.apply_book_author_editor, "佚名");
        apply.findViewById(R.id.apply_book_commit_btn).performClick();

        // a guest is told first; going on from the warning sends the request
        PopupWindow warning = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(warning.isShowing());
        // Clicking commit alone records no request.
        assertEquals(before, server.needBookRequests().size());
        warning.getContentView().findViewById(R.id.warning_dialog_confirm).performClick();

        View done = apply.findViewById(R.id.apply_book_pager_complete);
        // The completion page shows once the server has answered.
        assertTrue(AppHarness.waitFor(() -> done.getVisibility() == View.VISIBLE, 10000));
        // The newest entry is this test's request; its content key holds the book name and author
        // the author.
        Map<String, String> asked = server.needBookRequests().get(server.needBookRequests().size() - 1);
        assertEquals("海上来信", asked.get("content"));
        assertEquals("佚名", asked.get("author"));
    }

    @Test
    public void blankNameIsNotTaken() {
        View commit = apply.findViewById(R.id.apply_book_commit_btn);
        // An empty form starts with commit disabled.
        assertFalse(commit.isEnabled());
        type(R.id.apply_book_name_editor, "   ");
        // Whitespace alone does not enable it.
        assertFalse(commit.isEnabled());
        type(R.id.apply_book_name_editor, "书");
        assertTrue(commit.isEnabled());

        // the server refuses a blank name too: the form stays, with the server's reason
        AppContext.Companion.putBooleanPref("sp_key_apply_book_has_warming", true);
        int before = server.needBookRequests().size();
        type(R.id.apply_book_name_editor, "   ");
        // performClick calls the click listener even on a disabled view, which is how a blank name
        // reaches the server here.
        commit.performClick();
        assertTrue(AppHarness.waitFor(() -> ShadowToast.showedToast("请填写书名"), 10000));
        // The completion page stays hidden, so the form is kept.
        assertEquals(View.GONE, apply.findViewById(R.id.apply_book_pager_complete).getVisibility());
        assertEquals(before, server.needBookRequests().size());
    }

    /**
     * setText fires the form's text listeners, which update the commit button's enabled state.
     */
    private void type(int id, String text) {
        ((TextView) apply.findViewById(id)).setText(text);
    }
}
