/*
 * Click listener that dismisses the given two-button popup, whichever view was clicked.
 */
package com.yr.cdread.activity.book

import android.view.View
import com.yr.cdread.pop.TwoButtonPopup

class DismissOnClickListener(private val popup: TwoButtonPopup) : View.OnClickListener {

    override fun onClick(view: View?) {

        popup.dismiss()

    }

}
