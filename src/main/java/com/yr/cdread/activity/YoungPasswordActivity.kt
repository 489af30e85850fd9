/*
 * Shows one step of a guardian-password flow, chosen by the integer "key_type" intent extra, and
 * acts once the field holds four characters. For that step it sets the titles and shows or hides
 * the tip and bottom bar. PasswordWatcher checks the entry against the previous step's text, the
 * stored password or a derived code. It then opens the next step through Navigator, or writes the
 * "sp_key_young_password" and "sp_key_is_open_young" preferences and posts a YoungEvent, or
 * updates YoungTimerManager. Setting a password runs 1 then 2, changing one runs 3, 4, 5, and 6, 7
 * and 8 check once.
 */
package com.yr.cdread.activity

import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.umeng.analytics.MobclickAgent
import com.yr.cdread.AppContext
import com.yr.cdread.R
import com.yr.cdread.bean.event.YoungEvent
import com.yr.cdread.navigation.ActivityStack
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.navigation.YoungTimerManager
import com.yr.cdread.utils.DeviceUtils
import com.yr.cdread.utils.Md5Utils
import com.yr.cdread.utils.ToastUtils

import android.widget.EditText
import android.widget.TextView

import org.greenrobot.eventbus.EventBus

import java.util.Locale

class YoungPasswordActivity : BaseActivity() {
    // views of the layout, looked up by id
    private val ib_back: View get() = findViewById(R.id.ib_back)!!
    private val tv_contact: View get() = findViewById(R.id.tv_contact)!!
    private val tv_copy_name: View get() = findViewById(R.id.tv_copy_name)!!
    private val ll_bottom_bar: View get() = findViewById(R.id.ll_bottom_bar)!!
    private val tv_passwd_tip: View get() = findViewById(R.id.tv_passwd_tip)!!
    /**
     * Each getter calls findViewById again on every access, and the !! throws if the layout lacks
     * that id.
     */
    private val password_edit_text: EditText get() = findViewById(R.id.password_edit_text)!!
    private val tv_name: TextView get() = findViewById(R.id.tv_name)!!
    private val tv_password_sub_title: TextView get() = findViewById(R.id.tv_password_sub_title)!!
    private val tv_password_title: TextView get() = findViewById(R.id.tv_password_title)!!
    private val tv_title: TextView get() = findViewById(R.id.tv_title)!!


    override val layoutId: Int
        get() = R.layout.activity_young_password

    /**
     * Text typed on the previous step; steps 2 and 5 compare against it, and it is null when the
     * extra is absent.
     */
    val lastPassword:String?
        get()=intent.getStringExtra("last_page_password")

    /**
     * Builds an alternative code accepted by steps 3, 6, 7 and 8: the first ten characters of
     * DeviceUtils.getTodayStartMillis() joined with the user name, MD5-hashed, cut to four
     * characters and lower-cased. It changes whenever that value or the user name changes; a null
     * user name is appended as the text "null".
     */
    fun buildMonitorPassword():String?{
       return  Md5Utils.md5(StringBuilder().append( (DeviceUtils.getTodayStartMillis().toString().substring(0,10))).append(AppContext.getInstance()?.currentUser?.userName).toString()).substring(0,4).toLowerCase(Locale.ROOT)
    }

    /**
     * Drives every branch here; 0 when the extra is missing, which no branch handles beyond the
     * toast below.
     */
    val keyType:Int
        get()=intent.getIntExtra("key_type",0)

    override fun initViews() {
        applyStatusBarPadding(findViewById(R.id.statusView))
        ib_back.setOnClickListener(backClickListener)
        tv_contact.setOnClickListener(contactClickListener)
        tv_copy_name.setOnClickListener(copyNameClickListener)

        tv_name.text=AppContext.getInstance()?.currentUser?.userName

        // Assigning the flags replaces any paint flags set before, so anti-aliasing is turned back
        // on next.
        tv_name.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_name.paint.isAntiAlias = true


        password_edit_text.addTextChangedListener(passwordWatcher)
        // Steps 1 and 2 hide the bottom bar, and only steps 6 to 8 show the password tip.
        when(keyType){
            1->{
                tv_title.text="设置密码"
                tv_password_title.text="请输入密码"
                tv_password_sub_title.text="请设置4位监护密码"
                tv_passwd_tip.visibility=View.GONE
                ll_bottom_bar.visibility=View.GONE
            }
            2->{
                tv_title.text="设置密码"
                tv_password_title.text="请再次输入密码"
                tv_password_sub_title.text="请再一次输入监护密码"
                tv_passwd_tip.visibility=View.GONE
                ll_bottom_bar.visibility=View.GONE
            }
            3->{
                tv_title.text="修改密码"
                tv_password_title.text="请输入原密码"
                tv_password_sub_title.text="请输入4位原监护密码"
                tv_passwd_tip.visibility=View.GONE
                ll_bottom_bar.visibility=View.VISIBLE
            }
            4->{
                tv_title.text="修改密码"
                tv_password_title.text="请输入新密码"
                tv_password_sub_title.text="请输入新的4位监护密码"
                tv_passwd_tip.visibility=View.GONE
                ll_bottom_bar.visibility=View.VISIBLE
            }
            5->{
                tv_title.text="修改密码"
                tv_password_title.text="再次输入密码"
                tv_password_sub_title.text="请保证两次新密码输入一致"
                tv_passwd_tip.visibility=View.GONE
                ll_bottom_bar.visibility=View.VISIBLE
            }

            6->{
                tv_title.text="青少年专区"
                tv_password_title.text="开启青少年专区"
                tv_password_sub_title.text="输入监护密码以开启青少年专区"
                tv_passwd_tip.visibility=View.VISIBLE
                ll_bottom_bar.visibility=View.VISIBLE
            }
            7->{
                tv_title.text="青少年专区"
                tv_password_title.text="关闭青少年专区"
                tv_password_sub_title.text="输入监护密码以退出青少年专区"
                tv_passwd_tip.visibility=View.VISIBLE
                ll_bottom_bar.visibility=View.VISIBLE
            }

            8->{
                tv_title.text="青少年专区"
                tv_password_title.text="继续阅读"
                tv_password_sub_title.text="输入监护密码以继续阅读内容"
                tv_passwd_tip.visibility=View.VISIBLE
                ll_bottom_bar.visibility=View.VISIBLE
            }
            else ->{
                // An unknown step still shows the screen and input field, but the watcher then
                // never accepts input.
                ToastUtils.show(this, "访问异常，请稍后再试")
            }
        }



        // Delayed by 100 ms so that focus and the soft keyboard are requested after the view is
        // laid out; showSoftInput tends to do nothing on a view that is not yet ready.
        password_edit_text.postDelayed(Runnable {
            password_edit_text.setEnabled(true)
            password_edit_text.setFocusable(true)
            password_edit_text.setFocusableInTouchMode(true)
            password_edit_text.requestFocus()

            val imm: InputMethodManager =
                password_edit_text.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(password_edit_text, 0)
        }, 100)

    }

    private val backClickListener = View.OnClickListener {
        onBackPressed()
    }
    private val contactClickListener = View.OnClickListener {
        Navigator.openComplain(this@YoungPasswordActivity)
    }
    /**
     * Copies the current user name, the same value shown underlined in tv_name, to the clipboard.
     */
    private val copyNameClickListener = View.OnClickListener {
        DeviceUtils.copyToClipboard(this@YoungPasswordActivity,
            AppContext.getInstance()?.currentUser?.userName)
        ToastUtils.show(this@YoungPasswordActivity, "已复制到粘贴板")
    }

    private val passwordWatcher: PasswordWatcher =
        PasswordWatcher()


    /**
     * Watches the password field and finishes the current step on the fourth character.
     */
    private inner class PasswordWatcher : TextWatcher {

        // Returns whether the four characters may complete this step, showing a toast on a
        // mismatch. Steps 1 and 4 accept anything because they only collect a new password. Step 0
        // or an unknown step falls through to false.
        fun validateInput():Boolean{
            when(keyType){
                1->{
                    return true
                }
                2->{
                    if(password_edit_text.text.toString()==lastPassword){
                        return true //密码输入一致
                    }else{
                        ToastUtils.show(this@YoungPasswordActivity, "两次密码输入不一致")
                        return false //密码输入不一致
                    }
                }
                5->{
                    if(password_edit_text.text.toString()==lastPassword){
                        return true //密码输入一致
                    }else{
                        ToastUtils.show(this@YoungPasswordActivity, "两次密码输入不一致")
                        return false //密码输入不一致
                    }
                }

                4->{
                    return true
                }

                // Accepts either the saved guardian password or the code from
                // buildMonitorPassword, so 3, 6, 7 and 8 can pass without the saved one.
                3,6,7,8->{
                    if(password_edit_text.text.toString()==AppContext.getStringPref("sp_key_young_password","")||
                        password_edit_text.text.toString()==buildMonitorPassword()
                       ){
                        return true //密码输入正确
                    }else{
                        ToastUtils.show(this@YoungPasswordActivity, "密码输入错误")
                        return false //密码输入错误
                    }
                }

            }
            return false
        }
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        // Acts only when the text length is exactly 4; a fifth character or a deletion triggers
        // nothing.
        override fun onTextChanged(
            charSequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            //charSequence不为空,数据长度为4,跳至下一个编辑界面

            if (charSequence != null && charSequence.length == 4) {

               // On a failed check the typed text stays in place, so the user must delete a
               // character and retype before another attempt.
               if(!validateInput()){
                   return
               }

                // Example: step 1 with "1234" opens step 2 carrying "1234"; typing "1234" there
                // matches lastPassword, saves it and turns the mode on.
                when(keyType){
                    1->{
                        Navigator.openYoungPassword(this@YoungPasswordActivity,2,password_edit_text.text.toString())
                    }
                    2->{
                        // Step 2 saves the password, marks the mode open and posts
                        // YoungEvent(true). It then closes every activity except MainActivity, so
                        // the return skips finish().
                        MobclickAgent.onEvent(this@YoungPasswordActivity, "fun_young_mode", "open_first")   /*用户成功（第一次）开启青少年模式*/
                        AppContext.putStringPref("sp_key_young_password",password_edit_text.text.toString())
                        AppContext.putBooleanPref("sp_key_is_open_young",true)
                        EventBus.getDefault().post(YoungEvent(
                            true))


                       ActivityStack.finishAllExcept(MainActivity::class.java)
                       return
                    }

                    3->{
                        Navigator.openYoungPassword(this@YoungPasswordActivity,4,password_edit_text.text.toString())
                    }
                    4->{
                        Navigator.openYoungPassword(this@YoungPasswordActivity,5,password_edit_text.text.toString())
                    }
                    // Reached only after validateInput found the text equal to step 4's entry. The
                    // new password replaces the stored one.
                    5->{
                        ToastUtils.show(this@YoungPasswordActivity, "修改成功")
                        AppContext.putStringPref("sp_key_young_password",password_edit_text.text.toString())
                    }
                    6->{
                        MobclickAgent.onEvent(
                            this@YoungPasswordActivity,
                            "fun_young_mode",
                            "open"
                        )   /*用户成功开启青少年模式*/
                        AppContext.putBooleanPref("sp_key_is_open_young",true)

                        EventBus.getDefault().post(YoungEvent(
                            true))

                        ActivityStack.finishAllExcept(MainActivity::class.java)
                        return
                    }

                    7->{
                        MobclickAgent.onEvent(
                            this@YoungPasswordActivity,
                            "fun_young_mode",
                            "close"
                        )   /*用户关闭青少年模式*/
                        // Step 7 closes any timer dialog before clearing the open flag and posting
                        // YoungEvent(false).
                        YoungTimerManager.dismissDialog()
                        AppContext.putBooleanPref("sp_key_is_open_young",false)
                        EventBus.getDefault().post(YoungEvent(
                            false))
                    }

                    8->{
                        // Step 8 raises the temporary count and removes the timer dialog, letting
                        // reading continue.
                        YoungTimerManager.incrementTempCount()
                        YoungTimerManager.dismissDialog()
                    }
                }
               // Steps 1, 3 and 4 end here after opening the next step, so that step takes this
               // one's place.
               finish()
            }
        }

        override fun afterTextChanged(editable: Editable?) {}
    }

    /**
     * Back from a confirmation step reopens the step before it. Step 2 goes to step 1 with the
     * stored password, and step 5 goes to step 4 with whatever is currently typed.
     */
    override fun onBackPressed() {
        when(keyType){
            2->{
                Navigator.openYoungPassword(this@YoungPasswordActivity,1,
                    AppContext.getStringPref("sp_key_young_password",""))
            }
            5->{
                Navigator.openYoungPassword(this@YoungPasswordActivity,4,
                    password_edit_text.text.toString())
            }
        }
        // Finishes this screen in every case, including after a step was reopened above.
        super.onBackPressed()
    }
}
