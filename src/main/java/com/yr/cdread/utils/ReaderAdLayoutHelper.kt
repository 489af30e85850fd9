/*
 * Sets any number of views to GONE or VISIBLE in one call. Null entries are skipped, and an empty
 * argument list does nothing.
 */
package com.yr.cdread.utils

import android.view.View

object ReaderAdLayoutHelper {
    fun hideViews(vararg views: View?) {
        if (views.isNotEmpty()) {
            for (view in views) {
                view?.visibility = View.GONE
            }
        }
    }

    fun showViews(vararg views: View?) {
        if (views.isNotEmpty()) {
            for (view in views) {
                view?.visibility = View.VISIBLE
            }
        }
    }
}
