/*
 * Reports a chapter fault for book 1001 through the reader's menu: a page turn, a tap in the
 * middle and the feedback button open the report dialog. Submitting with no type chosen only
 * toasts and keeps the dialog open. Choosing a type and submitting sends the report, and the test
 * waits for the dialog to close and the sent toast.
 */
package com.yr.cdread.activity.book;

import android.app.Dialog;

import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.activity.TxtReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reporting a fault in the chapter from the reader's menu: the server takes it and the dialog closes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChapterFeedbackTest {

    @Before
    public void setUp() throws Exception {
        ReaderRobot.start();
    }

    @After
    public void tearDown() {
        ReaderRobot.closeAll();
    }

    @Test
    public void aChapterFaultIsReportedToTheServer() {
        TxtReaderActivity reader = ReaderRobot.open(ReaderRobot.book("1001"));
        ReaderRobot.next(reader);
        ReaderRobot.center(reader);
        ReaderRobot.click(reader.findViewById(R.id.tv_feedback));
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());

        // without a kind of fault chosen, nothing is sent
        ReaderRobot.click(report.findViewById(R.id.tv_submit));
        // Only the most recent toast is compared, so the earlier click must have produced exactly
        // this message last.
        assertEquals("您暂未选择反馈类型", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());

        ReaderRobot.click(report.findViewById(R.id.tv_issue2));
        ReaderRobot.click(report.findViewById(R.id.tv_submit));
        // The dialog closing is the sign that the report was handled; the toast text then comes
        // from the string resource.
        assertTrue(AppHarness.waitFor(() -> !report.isShowing(), 10000));
        assertEquals(reader.getString(R.string.reader_feedback_sent), ShadowToast.getTextOfLatestToast());
    }
}
