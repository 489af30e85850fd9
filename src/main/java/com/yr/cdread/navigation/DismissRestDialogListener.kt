/*
 * Exit button of the rest dialog: closes the whole app through ActivityStack.
 */
package com.yr.cdread.navigation

import android.view.View

internal object DismissRestDialogListener : View.OnClickListener {

    override fun onClick(v: View) {
        ActivityStack.exitApp()
    }
}
