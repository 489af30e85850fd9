/*
 * Shows a reward popup whose close button dismisses it and whose two texts are filled once, during
 * construction, from reading-reward amounts in the app's pay config.
 */
package com.yr.cdread.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.yr.cdread.AppContext
import com.yr.cdread.R

class SendTicketPopup(context: Context) : BaseDialog(context) {

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_rad_activity_send_ticket, null)
        contentView = view
        setCanceledOnTouchOutside(false)
        isClippingEnabled = false
        //关闭按钮
        view.findViewById<View>(R.id.iv_close)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }

        })
        val tvSend = view.findViewById<TextView>(R.id.tv_send)!!
        // A null anywhere along the AppContext, pay config and readingReward chain shows 0. The
        // amounts are read only once, so later config changes don't reach a popup that is already
        // built.
        tvSend.text = "书券余额+${AppContext.getInstance()?.getPayConfig()?.readingReward?.bookVoucher ?: 0}"

        val tvExtra = view.findViewById<TextView>(R.id.tv_extra)!!
        tvExtra.text = "普通会员可以额外获得${AppContext.getInstance()?.getPayConfig()?.readingReward?.vipExtraBookVoucher ?: 0}书券奖励"
    }
}
