/*
 * Same filter as DetachEventPredicate, letting through only the DETACH fragment event, matched by
 * identity.
 */
package com.yr.cdread.activity.book.black

import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.functions.Predicate

internal object DetachEventPredicate2 : Predicate<FragmentEvent> {
    override fun test(event: FragmentEvent): Boolean {
        return event === FragmentEvent.DETACH
    }
}
