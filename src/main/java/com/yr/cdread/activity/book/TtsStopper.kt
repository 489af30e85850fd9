/*
 * Stops whatever the given TextToSpeech is currently speaking when passed to accept.
 */
package com.yr.cdread.activity.book

import android.speech.tts.TextToSpeech
import com.yr.corelib.util.Functions

internal object TtsStopper : Functions.Consumer<TextToSpeech> {
    override fun accept(textToSpeech: TextToSpeech) {
        textToSpeech.stop()
    }

}
