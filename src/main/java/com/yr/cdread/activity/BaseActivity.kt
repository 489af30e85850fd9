/*
 * Supplies the shared base for screens: each subclass gives a layout id and initViews(), and
 * onCreate runs a fixed setup before calling them. The setup may set FLAG_SECURE, may finish a
 * duplicate launcher start early, builds the swipe-back helper, calls initPreContent(), inflates
 * the layout, binds views with ButterKnife and then calls initViews(). Around that it keeps one
 * lazily built loading popup, adds slide animations when screens start and finish, reports resume
 * and pause to MobclickAgent and forwards activity results to UMShareAPI. The view, font and
 * status-bar helpers are meant to be used from initViews(), after the layout exists.
 */
package com.yr.cdread.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import butterknife.ButterKnife
import com.blankj.utilcode.util.BarUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.yr.cdread.AppContext
import com.yr.cdread.R
import com.yr.cdread.network.FontUtils
import com.yr.cdread.pop.LoadingPopup
import com.yr.cdread.utils.AppUtils
import com.yr.cdread.widget.swipeback.SwipeBackHelper
import com.yr.cdread.widget.swipeback.SwipeBackLayout

abstract class BaseActivity : RxAppCompatActivity() {

    /**
     * 上下文
     */
    @JvmField
    protected var appContext: Context? = null
    /**
     * Set to this in onCreate, so it stays null before that and when onCreate returns early for a
     * duplicate launcher start.
     */
    @JvmField
    protected var activity: BaseActivity? = null
    /**
     * 布局服务
     */
    private var mLayoutInflater: LayoutInflater? = null

    /**
     * Built on the first showLoadingPop() call and reused by every later call; null until then.
     */
    private var loadingPopup: LoadingPopup? = null
    // 可滑动关闭的 layout
    private var swipeBackHelper: SwipeBackHelper? = null
    private var swipeBackLayout: SwipeBackLayout? = null

    /**
     * Throws a NullPointerException if read before onCreate has built swipeBackHelper, or after
     * onCreate returned early.
     */
    open val swipeBackLayout1: SwipeBackLayout
        get() = swipeBackHelper!!.getSwipeBackLayout()

    protected val inflater: LayoutInflater?
        get() = mLayoutInflater

    // 页面布局 id
    protected abstract val layoutId: Int

    /**
     * False while the popup has never been built.
     */
    val isLoadingPopShowing: Boolean
        get() = if (loadingPopup != null && loadingPopup!!.isShowing()) {
            true
        } else false

    /**
     * 隐藏加载中popup
     */
    fun dismissLoadingPop() {
        if (isFinishing())
            return

        if (loadingPopup != null) {
            if (loadingPopup!!.isShowing()) {
                loadingPopup!!.dismiss()
            }
        }
    }

    // 显示加载中popup
    @JvmOverloads
    fun showLoadingPop(message: String? = getString(R.string.loading), listener: PopupWindow.OnDismissListener? = null) {
        //界面已在结束时不再显示
        if (isFinishing()) {
            return
        }
        // The message and the non-cancelable setting are applied only here, on the first build;
        // later calls with another message keep the first text.
        if (loadingPopup == null) {
            val builder = LoadingPopup.Builder(this)
            builder.setMessage(message)
            builder.setCancelable(false)
            loadingPopup = builder.build()
            loadingPopup?.setClippingEnabled(false)
        }
        // Dismissing a popup that is already on screen first lets it be shown again at the center.
        if (loadingPopup!!.isShowing()) {
            loadingPopup!!.dismiss()
        }
        // A null listener leaves any listener set by an earlier call in place.
        if (listener != null) {
            loadingPopup!!.setOnDismissListener(listener)
        }
        // Without a window or decor view there is no anchor, so nothing is shown.
        val win = window ?: return
        val root = win.decorView ?: return
        // Any exception thrown while showing is swallowed, so callers never see it.
        try {
            loadingPopup!!.showAtCenter(root)
        } catch (e: Exception) {
        }
    }

    /**
     * The null message matters only if the popup has not been built yet.
     */
    fun showLoadingPopWithListener(listener: PopupWindow.OnDismissListener?) {
        showLoadingPop(null, listener)
    }

    /**
     * 更改swipe设置
     *
     * @param open true：可以拖动关闭当前页面  false：不可以拖动关闭当前页面
     */
    open fun setSwipeGestureEnabled(open: Boolean) {
        // Valid only once onCreate has built the helper; see swipeBackLayout1.
        swipeBackLayout1.setEnableGesture(open)
    }

    // Java 调用方使用的名字
    fun setSwipeBackEnable(open: Boolean) = setSwipeGestureEnabled(open)

    fun enableSwipeBack(open: Boolean) = setSwipeGestureEnabled(open)

    fun getSwipeBackLayout(): SwipeBackLayout = swipeBackLayout1

    /**
     * 初始化View
     */
    protected abstract fun initViews()

    protected fun isViewVisible(view: View?): Boolean {
        return view != null && View.VISIBLE == view.getVisibility()
    }

    protected fun showViews(vararg views: View?) {
        if (views.isNotEmpty()) {
            for (v in views) {
                if (v != null) {
                    v.visibility = View.VISIBLE
                }
            }
        }
    }

    protected fun hideViews(vararg views: View?) {
        if (views.isNotEmpty()) {
            for (v in views) {
                if (v != null) {
                    v.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 设置 SmeiBold 字体
     */
    protected fun setSmeiBoldTypeface(vararg resIds: Int) {
        val typeface = FontUtils.getTypeface()
        for (resId in resIds) {
            // A missing id gives null, which is not a TextView, so that case throws too; Button
            // and other TextView subclasses are accepted.
            when (val imp = findViewById<View>(resId)) {
                is TextView -> imp.typeface = typeface
                else -> throw IllegalStateException("控件类型不是 TextView，无法设置字体")
            }
        }
    }

    /**
     * 设置 HanSerif 字体
     */
    protected fun setHanSerifTypeface(vararg resIds: Int) {
        val typeface = FontUtils.getAltTypeface()
        for (resId in resIds) {
            when (val imp = findViewById<View>(resId)) {
                is TextView -> imp.typeface = typeface
                else -> throw IllegalStateException("控件类型不是 TextView，无法设置字体")
            }
        }
    }

    /**
     * 为 view 留出状态栏高度的顶部间距，并设置状态栏颜色
     */
    protected fun applyStatusBarPadding(view: View?) {
        // A null view does nothing. On API 23 and up the status bar gets color_0D0F10 with light
        // mode turned on, on API 21 and 22 it gets colorWhite, and below 21 nothing changes.
        // setPadding replaces the view's own padding and sets left, right and bottom to 0.
        view?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
                BarUtils.setStatusBarColor(this@BaseActivity, this@BaseActivity.resources.getColor(R.color.color_0D0F10), false)
                BarUtils.setStatusBarLightMode(this@BaseActivity, true)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
                BarUtils.setStatusBarColor(this@BaseActivity, this@BaseActivity.resources.getColor(R.color.colorWhite), false)
            }
        }
    }

    /**
     * Called in onCreate after the swipe-back setup and before setContentView, so overrides run
     * before the layout is inflated.
     */
    open fun initPreContent() {

    }

    /**
     * Calls the platform finish() without the exit animation that the finish() override below
     * adds.
     */
    open fun superFinish() {
        super.finish()
    }

    override fun finish() {
        super.finish()
        // Uses no enter animation and slides the closing screen out.
        overridePendingTransition(0, R.anim.slide_out_to_right_hide_below)
    }

    override fun onResume() {
        super.onResume()
        // Paired with MobclickAgent.onPause in onPause, so each visible period is reported with a
        // start and an end.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        //强制取消popup
        dismissLoadingPop()
        super.onDestroy()
    }

    /**
     * Every start through this override, including calls from subclasses, gets the slide-in
     * animation; startActivityWithoutAnim skips it.
     */
    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        overridePendingTransition(R.anim.slide_in_from_right_show_below, R.anim.slide_out_to_left_hide_below)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.slide_in_from_right_show_below, R.anim.slide_out_to_left_hide_below)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Needs the swipeBackHelper built in onCreate; the !! throws otherwise.
        swipeBackHelper!!.onPostCreate()
    }

    fun startActivityWithoutAnim(intent: Intent?) {
        // super bypasses the animated override above, and (0, 0) turns off the default transition.
        super.startActivity(intent)
        overridePendingTransition(0, 0)
    }

    fun startActivityForResultWithoutAnim(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on so that UMShareAPI receives the results of flows it started from
        // this screen.
        val umShareAPI = UMShareAPI.get(this)
        umShareAPI.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the stored sp_key_is_jietu flag, which is false when it was never written.
        val isJietu = AppContext.getBooleanPref("sp_key_is_jietu", false)
        //未允许截图且有渠道时禁止截屏
        if (!isJietu && AppUtils.getChannelName(this, false) != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // When this screen is not the task root and was started by a launcher MAIN intent carrying
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT, it finishes at once and returns, so the layout, the
        // swipe-back helper and initViews() are never set up.
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN == intent.action
            ) {
                if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    finish()
                    return
                }
            }
        }

        appContext = applicationContext
        activity = this
        mLayoutInflater = layoutInflater
        // The helper must exist before swipeBackLayout1 is read on the next line and before
        // onPostCreate runs.
        swipeBackHelper = SwipeBackHelper(this).apply { initSwipeBack() }
        swipeBackLayout = swipeBackLayout1.apply { setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT) }
        initPreContent()
        // The layout is inflated before ButterKnife binds views, and views are bound before
        // initViews() uses them.
        setContentView(layoutId)
        ButterKnife.bind(this)
        initViews()
    }
}
