/*
 * Continue button of the rest dialog: opens the young-mode password screen on the current
 * activity, passing 8 and the saved young password pref.
 */
package com.yr.cdread.navigation

import android.view.View
import com.yr.cdread.AppContext

internal object VerifyPasswordClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        Navigator.openYoungPassword(
                AppContext.getInstance()?.getCurrentActivity(), 8, AppContext.getStringPref("sp_key_young_password", ""))
    }


}
