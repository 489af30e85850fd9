/*
 * Cancel action that only dismisses the given choice dialog.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.pop.ChoiceDialog

class DismissDialogRunnable(private val dialog: ChoiceDialog) : Runnable {

    override fun run() {

        dialog.dismiss()

    }

}
