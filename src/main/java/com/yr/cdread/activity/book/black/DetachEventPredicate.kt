/*
 * Passes only the fragment DETACH lifecycle event, so subscribers react once a fragment is
 * detached.
 */
package com.yr.cdread.activity.book.black

import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.functions.Predicate

internal object DetachEventPredicate : Predicate<FragmentEvent> {
    override fun test(event: FragmentEvent): Boolean {
        return event === FragmentEvent.DETACH
    }
}
