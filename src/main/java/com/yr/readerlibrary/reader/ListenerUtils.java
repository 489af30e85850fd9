/*
 * Declares a static hook that takes a page listener and turn direction.
 */
package com.yr.readerlibrary.reader;

public final class ListenerUtils {
    public static void notifyPageTurn(DocumentView.PageEventListener listener, boolean nextPage) {
    }
}
