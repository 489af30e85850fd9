/*
 * Listens to the reader state machine and, on the error signal from BookReaderStates, hides the
 * loading layout and stops its frame animation.
 */
package com.yr.cdread.activity.book

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.yr.cdread.R
import com.yr.corelib.util.statemachine.Signal
import com.yr.corelib.util.statemachine.StateMachine

class LoadingHideListener(private val states: BookReaderStates, private val activity: BaseReaderActivity) : StateMachine.Listener {

    override fun onSignal(signal: Signal) {
        // The check compares by identity, so only the exact signal instance held by states acts
        // here and every other signal is ignored.
        if (signal === states.interfaceErrorSignal) {
            activity.findViewById<LinearLayout>(R.id.layout_loading)!!.visibility = View.GONE
            // Throws if either view is missing from the layout or if the loading image's drawable
            // is not an AnimationDrawable.
            val drawable = activity.findViewById<ImageView>(R.id.iv_loading)!!.drawable as AnimationDrawable
            drawable.stop()
        }
    }
}
