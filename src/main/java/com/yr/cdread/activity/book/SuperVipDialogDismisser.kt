/*
 * Dismisses the dialog it receives only when the user captured at construction is super VIP;
 * otherwise the dialog stays open.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.bean.UserInfo
import com.yr.cdread.pop.ChoiceDialog
import com.yr.corelib.util.Functions

class SuperVipDialogDismisser(private val info: UserInfo) : Functions.Consumer<ChoiceDialog> {
    override fun accept(dialog: ChoiceDialog) {
        if (UserInfo.isSuperVip(info)) {
            dialog.dismiss()
        }
    }
}
