/*
 * Runs the youth-mode screen. Its title and switch-button text follow the stored
 * sp_key_is_open_young flag and are refreshed when the views are set up and whenever a YoungEvent
 * is posted. The switch button and the modify-password link both require a logged-in user first.
 * They then open the young password screen through Navigator with a number chosen by whether a
 * password is stored and whether the mode is on, and pass along the sp_key_young_password string.
 */
package com.yr.cdread.activity

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import com.yr.cdread.AppContext
import com.yr.cdread.R
import com.yr.cdread.bean.event.YoungEvent
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YoungActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_young

    override fun initViews() {
        // Registered here so onTempNoShowAd can refresh the labels when a YoungEvent arrives on
        // the main thread.
        EventBus.getDefault().register(this)
        findViewById<AppCompatImageButton>(R.id.ib_back)!!.setOnClickListener(backListener)
        findViewById<AppCompatButton>(R.id.btn_youth_switch)!!.setOnClickListener(switchListener)
        findViewById<TextView>(R.id.tv_modify_password)!!.setOnClickListener(passwordListener)

        updateYouthTitle()
    }

    private val backListener = View.OnClickListener {
        finish()
    }

    /**
     * With no stored password the user is told to set one and nothing opens; otherwise the
     * password screen opens with 3.
     */
    private val passwordListener = View.OnClickListener {
        if (!checkLogin()) {
            return@OnClickListener
        }
        val ppwd = AppContext.getStringPref("sp_key_young_password", "")
        if (ppwd.isEmpty()) {
            ToastUtils.show(this, "请先设置密码")
            return@OnClickListener
        }
        Navigator.openYoungPassword(
            this,
            3,
            AppContext.getStringPref("sp_key_young_password", "")
        )
    }

    /**
     * The number is picked this way: a stored password with the mode on gives 7, a stored password
     * with the mode off gives 6, and no password gives 1.
     */
    private val switchListener = View.OnClickListener {
        if (!checkLogin()) {
            return@OnClickListener
        }
        val ppwd = AppContext.getStringPref("sp_key_young_password", "")
        if (ppwd.isNotEmpty()) {
            val titlePostfix = if (isYouthModeOpen())
                7 else 6
            Navigator.openYoungPassword(
                this,
                titlePostfix,
                AppContext.getStringPref("sp_key_young_password", "")
            )
        } else {
            Navigator.openYoungPassword(
                this,
                1,
                AppContext.getStringPref("sp_key_young_password", "")
            )
        }
    }


    /**
     * 检查是否已登录，未登录则提示并打开登录页
     */
    fun checkLogin(): Boolean {
        // If getInstance() or currentUser is null, the uid test compares null with 0L and is
        // false, but the userName chain gives null, so the user still counts as logged out; a uid
        // of 0 on its own also counts as logged out.
        if (AppContext.getInstance()?.currentUser?.uid == 0L
            || AppContext.getInstance()?.currentUser?.userName == null
        ) {
            ToastUtils.show(this, "请先登入账号")
            Navigator.openLogin(this)
            return false
        }
        return true
    }

    /**
     * Reads the flag again on each call; initViews and every YoungEvent call it.
     */
    private fun updateYouthTitle() {
        if (isYouthModeOpen()) {
            findViewById<TextView>(R.id.tv_youth_title)!!.text = "青少年专区已开启"
            findViewById<Button>(R.id.btn_youth_switch)!!.text = "关闭青少年专区"
        } else {
            findViewById<TextView>(R.id.tv_youth_title)!!.text = "青少年专区已关闭"
            findViewById<Button>(R.id.btn_youth_switch)!!.text = "开启青少年专区"
        }
    }

    /**
     * 青少年模式是否开启
     */
    fun isYouthModeOpen(): Boolean {
        // Defaults to false when the preference was never written.
        return AppContext.getBooleanPref("sp_key_is_open_young", false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTempNoShowAd(event: YoungEvent) {
        updateYouthTitle()
    }


}
