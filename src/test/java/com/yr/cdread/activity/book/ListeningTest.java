package com.yr.cdread.activity.book;

import android.speech.tts.TextToSpeech;

import com.yr.cdread.AppHarness;
import com.yr.cdread.R;
import com.yr.cdread.activity.TxtReaderActivity;
import com.yr.readerlibrary.ReaderConfig;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Listening from the menu: Android's TextToSpeech reads from the page on screen on to the end of the book. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListeningTest {

    @Before
    public void setUp() throws Exception {
        ReaderRobot.start();
    }

    @After
    public void tearDown() {
        ReaderRobot.closeAll();
    }

    @Test
    public void theBookIsReadAloudFromThePageOnScreenToItsEnd() {
        TxtReaderActivity reader = ReaderRobot.open(ReaderRobot.book("1001"));
        ReaderRobot.next(reader);
        String first = ReaderRobot.text(reader);

        ReaderRobot.center(reader);
        ReaderRobot.click(reader.findViewById(R.id.bottom_text_speak_layout));
        BookReaderStates states = reader.getNetworkMonitor();
        assertSame(states.getSpeakState(), states.getStateMachine().getCurrentState());
        assertTrue(AppHarness.waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null, 10000));
        // the device's speech engine answers that it is ready
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // the engine here finishes each utterance at once, so the reader goes on paragraph by paragraph,
        // page by page and chapter by chapter, and stops at the end of the book
        assertTrue(AppHarness.waitFor(() -> states.getStateMachine().getCurrentState() == states.getReadState(), 10000));
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertTrue(spoken.get(0).startsWith(first.substring(0, 12)));
        assertTrue(spoken.stream().anyMatch(t -> t.contains("第二天一早")));
        assertTrue(spoken.stream().anyMatch(t -> t.contains("后山的尽头是一片荒废的石阶")));
        assertFalse(ReaderConfig.getInstance().isTtsPlaying());
    }
}
