/*
 * Debug screen that shows build and device details and offers switches and buttons for poking at
 * app internals. initViews binds every listener, prints the version block, loads five boolean
 * flags from preferences and pushes them onto the switches through refreshSwitches. Each switch
 * handler writes the negated flag to preferences and then flips the in-memory copy, so the two
 * stay equal. Handlers for settings that touch networking also clear the engine registry. Buttons
 * read their argument through getInputText, run their work off the main thread and send output to
 * tv_show_content through showResult or showError.
 */
package com.yr.cdread.activity

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Log
import android.text.TextUtils
import com.yr.cdread.AppContext
import com.yr.cdread.R
import com.yr.cdread.api.EngineRegistry
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.bean.result.CommonADResult
import com.yr.cdread.bean.trans.ParseChapterListInfo
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.network.NetClients
import com.yr.cdread.pop.NewUserRedbagPopupWindow
import com.yr.cdread.translate.ChapterParser
import com.yr.cdread.utils.DeviceUtils
import com.yr.cdread.utils.JsonUtils
import com.yr.cdread.utils.LogUtils
import com.yr.cdread.utils.AppUtils
import com.yr.cdread.utils.ToastUtils
import com.yr.common.ad.ADContext

import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView

import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

class TestActivity : BaseActivity(){
    // views of the layout, looked up by id
    private val btn_api_app_v: View get() = findViewById(R.id.btn_api_app_v)!!
    /**
     * Each getter calls findViewById on every access, so no view is cached. The !! throws if the
     * id is missing from the current layout.
     */
    private val btn_cass: View get() = findViewById(R.id.btn_cass)!!
    private val btn_clear_api_app_v: View get() = findViewById(R.id.btn_clear_api_app_v)!!
    private val btn_get_ad_config: View get() = findViewById(R.id.btn_get_ad_config)!!
    private val btn_https: View get() = findViewById(R.id.btn_https)!!
    private val btn_login: View get() = findViewById(R.id.btn_login)!!
    private val btn_no_vip: View get() = findViewById(R.id.btn_no_vip)!!
    private val btn_open_ui_test: View get() = findViewById(R.id.btn_open_ui_test)!!
    private val btn_pass: View get() = findViewById(R.id.btn_pass)!!
    private val btn_pass_content: View get() = findViewById(R.id.btn_pass_content)!!
    private val btn_pass_list: View get() = findViewById(R.id.btn_pass_list)!!
    private val btn_show_ad_config: View get() = findViewById(R.id.btn_show_ad_config)!!
    private val btn_show_ad_config_f: View get() = findViewById(R.id.btn_show_ad_config_f)!!
    private val btn_show_rule: View get() = findViewById(R.id.btn_show_rule)!!
    private val btn_sup_vip: View get() = findViewById(R.id.btn_sup_vip)!!
    private val btn_test1: View get() = findViewById(R.id.btn_test1)!!
    private val btn_test2: View get() = findViewById(R.id.btn_test2)!!
    private val btn_vip: View get() = findViewById(R.id.btn_vip)!!
    private val btn_web_chrome: View get() = findViewById(R.id.btn_web_chrome)!!
    private val btn_web_x5: View get() = findViewById(R.id.btn_web_x5)!!
    private val et_input: EditText get() = findViewById(R.id.et_input)!!
    private val s_jietu: CompoundButton get() = findViewById(R.id.s_jietu)!!
    private val s_logging: CompoundButton get() = findViewById(R.id.s_logging)!!
    private val s_short_ad: CompoundButton get() = findViewById(R.id.s_short_ad)!!
    private val s_show_ad_error: CompoundButton get() = findViewById(R.id.s_show_ad_error)!!
    private val s_zhengshi: CompoundButton get() = findViewById(R.id.s_zhengshi)!!
    private val tv_show_content: TextView get() = findViewById(R.id.tv_show_content)!!

    /**
     * In-memory copies of the switch settings. Every toggle handler persists the negated value
     * first and then flips the copy, so the copy matches what was just written.
     */
    private var showErrorAd=false
    private var releaseUrlEnabled=false
    private var screenshotEnabled=false
    private var shortScreenHangEnabled=false
    private var loggingEnabled=false

    override fun initPreContent() {
        super.initPreContent()
        setTheme(R.style.AppNormalTheme)
    }

    override val layoutId: Int
        get() = R.layout.activity_test

    /**
     * Listeners are bound before the flags load. That order is harmless because refreshSwitches
     * only sets isChecked, which fires no click listener and so writes nothing back to
     * preferences.
     */
    override fun initViews() {
        bindListeners()
        showVersionInfo()
        val adContext = ADContext.getInstance()
        // The ad-error flag lives in the ad library's own preferences and the other four in
        // AppContext's. Each defaults to false when absent.
        showErrorAd=adContext.adPreferences.getBoolean("sp_key_is_show_error_ad",false)
        screenshotEnabled=AppContext.getBooleanPref("sp_key_is_jietu",false)
        releaseUrlEnabled=AppContext.getBooleanPref("sp_key_open_release_url",false)
        shortScreenHangEnabled=AppContext.getBooleanPref("sp_key_short_screen_hang",false)
        loggingEnabled=AppContext.getBooleanPref("sp_key_is_print_logging",false)
        refreshSwitches()
    }

    /**
     * Rebuilds the whole info block. The simulated version name shows "null" only when the
     * preference was never set; after btn_clear_api_app_v stores an empty string, nothing follows
     * the colon. The debug line tests FLAG_DEBUGGABLE on the running package.
     */
    private fun showVersionInfo() {
        tv_show_content.text = "版本名：${AppUtils.getVersionName(this)}" +
                "\n模拟版本名：${AppContext.getStringPref("sp_key_app_version_name", "null")}" +
                "\n版本号：${AppUtils.getVersionCode(this)}" +
                "\n设备号：${DeviceUtils.getUniqueDeviceId(this)}" +
                "\n包渠道号：${AppUtils.getChannelName(this,true)}" +
                "\n本地渠道号：${AppUtils.getChannelName(this,false)}" +
                "\n包名：${AppUtils.getPackageName(this)}" +
                "\n是否是debug包：${(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0}\n" +
                "系统版本：${Build.VERSION.RELEASE}  "
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun bindListeners() {
        // The switch has already toggled itself when this runs. The handler stores the opposite of
        // the old flag: with showErrorAd false it writes true, then flips the flag and resyncs all
        // switches.
        s_show_ad_error.setOnClickListener {
            ADContext.getInstance().adPreferences.edit().putBoolean("sp_key_is_show_error_ad",!showErrorAd).apply()
            showErrorAd=!showErrorAd
            refreshSwitches()
        }
        s_zhengshi.setOnClickListener {
            AppContext.putBooleanPref("sp_key_open_release_url", !releaseUrlEnabled)
            releaseUrlEnabled=!releaseUrlEnabled
            // clearEngines runs after the preference write, so anything the registry builds
            // afterwards can read the new URL choice.
            EngineRegistry.getInstance().clearEngines()
            refreshSwitches()
        }

        s_short_ad.setOnClickListener{
            AppContext.putBooleanPref("sp_key_short_screen_hang",!shortScreenHangEnabled)
            shortScreenHangEnabled=!shortScreenHangEnabled
            refreshSwitches()
        }
        // Unlike the other toggles, this one does not call refreshSwitches; the switch's own
        // toggle already shows the new state.
        s_jietu.setOnClickListener {
            AppContext.putBooleanPref("sp_key_is_jietu", !screenshotEnabled)
            screenshotEnabled=!screenshotEnabled
        }

        s_logging.setOnClickListener {
            AppContext.putBooleanPref("sp_key_is_print_logging", !loggingEnabled)
            loggingEnabled=!loggingEnabled
            //初始化日志
            LogUtils.initLogging()
            NetClients.initClients()
            EngineRegistry.getInstance().clearEngines()
        }

        btn_show_ad_config.setOnClickListener {
            val appContext = AppContext.getInstance()
            // The ad info screen opens only when an ad config is held in memory. A missing
            // AppContext instance also leads to the toast.
            if (appContext == null || appContext.getCommonADConfig() == null)
                ToastUtils.show("广告未配置")
            else
                Navigator.openAdInfo(this)
        }
        btn_show_ad_config_f.setOnClickListener {
            val appContext = AppContext.getInstance()
            // Dumps the in-memory ad config as formatted JSON. Gson turns a null config into the
            // text null.
            showResult(appContext?.getCommonADConfig())
        }
        btn_get_ad_config.setOnClickListener {
            // Fetches a fresh ad config. A valid result replaces the in-memory config and is
            // stored as JSON under sp_cac, while an invalid one is only displayed. Either way the
            // raw response is shown before the loading popup closes.
            EngineRegistry.getInstance().adConfigEngine.adConfig
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<CommonADResult>{
                    override fun onSubscribe(d: Disposable) {
                        showLoadingPop()
                    }
                    override fun onError(e: Throwable) {
                        dismissLoadingPop()
                        showError(e)
                    }
                    override fun onNext(t: CommonADResult) {
                        if (t.checkParams()) {
                            ToastUtils.show("更新配置成功")
                            AppContext.getInstance()?.setCommonADConfig(t.data)
                            val json = AppContext.getInstance()?.getGson()?.toJson(t.data)
                            AppContext.putStringPref("sp_cac", json)
                        }else{
                            ToastUtils.show("接口返回异常")
                        }
                        showResult(t)
                        dismissLoadingPop()
                    }

                    override fun onComplete() { }
                })

        }

        btn_api_app_v.setOnClickListener {
            // getInputText is called twice here, so with an empty field the clipboard is read once
            // for the stored value and once for the toast.
            AppContext.putStringPref("sp_key_app_version_name", getInputText())
            ToastUtils.show("模拟App版本修改为：${getInputText()}")
            showVersionInfo()
            // The version block and the engines are refreshed so the new simulated version is
            // visible and can be used from now on.
            EngineRegistry.getInstance().clearEngines()
        }

        btn_clear_api_app_v.setOnClickListener {
            AppContext.putStringPref("sp_key_app_version_name", "")
            ToastUtils.show("模拟App版本清理成功")
            showVersionInfo()
            EngineRegistry.getInstance().clearEngines()
        }

        btn_pass.setOnClickListener {
            val inputText = getInputText()
            // Treats the input as a URL and fetches its body text on the IO scheduler. Any Jsoup
            // failure thrown inside subscribe, including a malformed URL, arrives in onError.
            Single.create(HtmlFetchSource<Any>(inputText))
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(object : SingleObserver<Any> {
                    override fun onSuccess(t: Any) {
                        dismissLoadingPop()
                        // HtmlFetchSource only emits the String built from the page body, so this
                        // cast matches it.
                        tv_show_content.text=t as String?
                    }
                
                    override fun onSubscribe(d: Disposable) {
                        showLoadingPop()
                    }
                
                    override fun onError(e: Throwable) {
                        dismissLoadingPop()
                        showError(e)
                    }
                
                })
        }

        btn_show_rule.setOnClickListener {
            // Toasts the stored rules version, or -1 if none is stored, then dumps the in-memory
            // translate rules as JSON.
            ToastUtils.show("规则版本" + AppContext.getIntPref("sp_key_translate_rules", -1))
            val appContext = AppContext.getInstance()
            showResult(appContext?.getTranslateRules())
        }

        btn_pass_list.setOnClickListener {
            // Parses a chapter list from the input, with empty strings for the second and third
            // arguments and null for the last. Each emitted item replaces the previous output.
            ChapterParser.getChapterList(getInputText()
                    ,""
                    ,""
                    ,null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ParseChapterListInfo> {
                        // The loading popup closes on completion or error, not after each item.
                        override fun onComplete() { dismissLoadingPop() }

                        override fun onSubscribe(d: Disposable) { showLoadingPop() }

                        override fun onNext(parseChapterListInfo: ParseChapterListInfo) {showResult(parseChapterListInfo)}

                        override fun onError(e: Throwable) {
                            showError(e)
                            dismissLoadingPop()
                        }
                    })

        }

        btn_pass_content.setOnClickListener {
            // Loads chapter content for the input. Each emitted String is shown raw, without JSON
            // formatting.
            ChapterParser.getChapterContent(getInputText()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<String> {
                        override fun onComplete() { dismissLoadingPop() }

                        override fun onSubscribe(d: Disposable) { showLoadingPop() }

                        override fun onNext(t: String) { tv_show_content.text=t }

                        override fun onError(e: Throwable) {
                            showError(e)
                            dismissLoadingPop()
                        }
                    })
        }
        tv_show_content.setOnLongClickListener {
            // A long press copies whatever is shown to the clipboard. Returning true marks the
            // long press as handled, so no click is performed after it.
            DeviceUtils.copyToClipboard(AppContext.getInstance(),tv_show_content.text.toString())
            ToastUtils.show("已经复制到剪贴板")
            return@setOnLongClickListener true
        }
        btn_cass.setOnClickListener { }

        btn_open_ui_test.setOnClickListener { Navigator.openUiTest(this) }
        
        btn_test1.setOnClickListener { showRedbagPopup() }
        btn_test2.setOnClickListener { showNewUserStatus() }

        btn_https.setOnClickListener {
            val request = try {
                // OkHttp's builder throws IllegalArgumentException for a URL it cannot parse. In
                // that case the error is shown and no call is made.
                Request.Builder().url(getInputText()).get().build()
            } catch (e: IllegalArgumentException) {
                showError(e)
                return@setOnClickListener
            }
            // enqueue runs these callbacks on an OkHttp worker thread, so both hand their text to
            // the UI thread. The response body is read into a String before that switch.
            NetClients.httpsClient("").newCall(request).enqueue(object :okhttp3.Callback{
                override fun onFailure(call: Call, e: IOException) {
                    val errorInfo = e.toString()
                    runOnUiThread(Runnable { tv_show_content.text=errorInfo })
                }

                override fun onResponse(call: Call, response: Response) {
                    val responseContent = response.body()?.string()
                    runOnUiThread(Runnable { tv_show_content.text=responseContent })
                }
            })
        }

        // The x5 and chrome buttons differ only in the third argument, true here and false below.
        // Both pass -1 as the last argument.
        btn_web_x5.setOnClickListener { Navigator.openWebPage(this,getInputText(),true,-1) }

        btn_web_chrome.setOnClickListener { Navigator.openWebPage(this,getInputText(),false,-1) }

        // Login and the three VIP buttons share the singleton listeners from this package.
        btn_login.setOnClickListener(LoginClickListener)

        btn_sup_vip.setOnClickListener(SupVipClickListener)

        btn_vip.setOnClickListener(VipClickListener)

        btn_no_vip.setOnClickListener(NoVipClickListener)

    }

    @SuppressLint("ObjectAnimatorBinding")
    fun showRedbagPopup(){
        NewUserRedbagPopupWindow(this).showAtLocation(window.decorView)
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun showNewUserStatus(){
        ToastUtils.show(this, (UserInfo.isNewUser).toString())
    }


    /**
     * Copies the five flags onto the switches. Setting isChecked does not call the click handlers,
     * so this never writes preferences.
     */
    fun refreshSwitches(){
        s_show_ad_error.isChecked=showErrorAd
        s_jietu.isChecked=screenshotEnabled
        s_zhengshi.isChecked=releaseUrlEnabled
        s_short_ad.isChecked=shortScreenHangEnabled
        s_logging.isChecked=loggingEnabled
    }


    fun getInputText():String{
        // Uses the edit field when it has text and otherwise falls back to the clipboard contents.
        return if (TextUtils.isEmpty(et_input.text.toString())) DeviceUtils.getClipboardText(this) else et_input.text.toString()
    }

    fun showResult(result:Any?){
        // Serializes any result with the app's Gson, then passes the text through formatJson for
        // display.
        tv_show_content.text=JsonUtils.formatJson(AppContext.getInstance()?.getGson()?.toJson(result))
    }

    fun showError(e: Throwable){
        // Exceptions go through the companion's formatter, which pads the trace with CRLF; any
        // other Throwable uses Log.getStackTraceString. The toast shows e.message, which can be
        // null.
        tv_show_content.text=if (e is Exception) getStackTraceString(e) else Log.getStackTraceString(e)
        ToastUtils.show(e.message)
    }

    companion object {
        /**
         * Prints the trace into a StringWriter and wraps it in CRLF on both sides. If printing
         * throws, the fallback text is returned instead.
         */
        fun getStackTraceString(e: Exception):String{
            var errorInfo="bad getErrorInfoFromException"
            try {
                val sw=StringWriter()
                val pw=PrintWriter(sw)
                e.printStackTrace(pw)
                errorInfo="\r\n".plus(sw.toString()).plus("\r\n")
            }catch (e1:Exception){
                // keep the fallback text
            }
            return errorInfo
        }
    }


}
