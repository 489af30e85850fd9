/*
 * OK button of the sleep dialog: opens the young-mode password screen on the current activity,
 * which may be null, passing 7 and the saved young password pref.
 */
package com.yr.cdread.navigation

import android.view.View
import com.yr.cdread.AppContext

internal object OpenPasswordClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        Navigator.openYoungPassword(
                AppContext.getInstance()?.getCurrentActivity(), 7, AppContext.getStringPref("sp_key_young_password", "")
        )
    }
}
