/*
 * Consumer that stops the given TextToSpeech engine's speech and queued utterances without
 * shutting the engine down.
 */
package com.yr.cdread.activity.book

import android.speech.tts.TextToSpeech
import com.yr.corelib.util.Functions

internal object TtsStopConsumer : Functions.Consumer<TextToSpeech> {
    override fun accept(tts: TextToSpeech) {
        tts.stop()
    }
}
