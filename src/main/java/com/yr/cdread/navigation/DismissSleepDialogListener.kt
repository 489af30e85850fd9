/*
 * Exit button of the sleep dialog: closes the whole app through ActivityStack.
 */
package com.yr.cdread.navigation

import android.view.View

internal object DismissSleepDialogListener : View.OnClickListener {

    override fun onClick(v: View) {
        ActivityStack.exitApp()
    }
}
