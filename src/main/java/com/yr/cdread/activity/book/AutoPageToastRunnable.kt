/*
 * Confirm action for the auto-page dialog: opens the super-charge screen from the consumer's
 * activity, then dismisses the dialog.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.navigation.Navigator
import com.yr.cdread.pop.ChoiceDialog

class AutoPageToastRunnable(private val dialog: ChoiceDialog, private val consumer: AutoPageConsumer) : Runnable {

    override fun run() {

        Navigator.openSuperCharge(consumer.activity, "自动翻页", 2)

        dialog.dismiss()

    }

}
