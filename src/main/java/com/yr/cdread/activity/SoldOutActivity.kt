/*
 * Shows the sold-out screen with a button that opens the home tab through Navigator, and applies a
 * ThemeSwitcher theme before the layout is inflated.
 */
package com.yr.cdread.activity

import android.view.View
import android.widget.TextView
import com.yr.cdread.R
import com.yr.cdread.activity.book.control.ThemeSwitcher
import com.yr.cdread.navigation.Navigator

/**
 * 下架
 */
class SoldOutActivity : BaseActivity() {

    val themeControl: ThemeSwitcher by lazy {
        ThemeSwitcher()
    }

    override val layoutId: Int
        get() = R.layout.activity_off_shelves

    override fun initViews() {
        findViewById<TextView>(R.id.tv_go_mall)!!.setOnClickListener(View.OnClickListener {
            //跳转到商城
            Navigator.openHomeTab(this@SoldOutActivity)
        })
    }

    /**
     * Runs before setContentView in BaseActivity.onCreate, so the theme reaches the inflated
     * views.
     */
    override fun initPreContent() {
        super.initPreContent()
        themeControl.applyTheme(this)
    }
}
