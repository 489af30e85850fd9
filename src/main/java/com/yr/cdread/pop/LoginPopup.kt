/*
 * Builds a popup from the login layout, with a close button that dismisses it and outside touches
 * turned off. The content view is created in init, so setLoginClickListener can be called right
 * after construction and chained onto it.
 */
package com.yr.cdread.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yr.cdread.R

class LoginPopup(context: Context) : BaseDialog(context) {

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_rad_activity_login, null)
        contentView = view
        setCanceledOnTouchOutside(false)
        isClippingEnabled = false
        //关闭按钮
        view.findViewById<ImageView>(R.id.tv_close)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }

        })
    }

    fun setLoginClickListener(listener: View.OnClickListener?): LoginPopup {
        // Relies on the contentView assigned in initView; passing null removes the click listener
        // from the login text.
        contentView!!.findViewById<TextView>(R.id.tvLogin)!!.setOnClickListener(listener)
        return this
    }

}
