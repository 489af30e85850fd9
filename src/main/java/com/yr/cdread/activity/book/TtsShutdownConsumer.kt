/*
 * Calls shutdown on the TextToSpeech engine it receives; the engine must not be used afterwards.
 */
package com.yr.cdread.activity.book

import android.speech.tts.TextToSpeech
import com.yr.corelib.util.Functions

object TtsShutdownConsumer : Functions.Consumer<TextToSpeech> {
    override fun accept(t: TextToSpeech) {
        t.shutdown()
    }
}
