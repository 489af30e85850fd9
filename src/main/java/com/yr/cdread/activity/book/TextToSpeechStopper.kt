/*
 * Stops the given TextToSpeech engine, interrupting the current utterance and clearing its queue.
 */
package com.yr.cdread.activity.book

import android.speech.tts.TextToSpeech
import com.yr.corelib.util.Functions

object TextToSpeechStopper : Functions.Consumer<TextToSpeech> {

    override fun accept(obj: TextToSpeech) {

        obj.stop()

    }

}
