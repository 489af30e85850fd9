/*
 * Applies a fixed speech rate, chosen at construction, to any TextToSpeech passed to accept.
 */
package com.yr.cdread.activity.book

import android.speech.tts.TextToSpeech
import com.yr.corelib.util.Functions

internal class SpeechRateSetter(private val speechRate: Float) : Functions.Consumer<TextToSpeech> {
    @Throws(Exception::class)
    override fun accept(textToSpeech: TextToSpeech) {
        textToSpeech.setSpeechRate(speechRate)
    }

}
