/*
 * Shows a two-page red-packet screen in which a ViewPager with a state adapter is linked to a
 * YJTabLayout and holds RedPacketFragment pages, under a title set in the HanSerif font. When the
 * status bar is made translucent, a placeholder view takes the status bar's height so content does
 * not sit under it. The back button calls onBackPressed().
 */
package com.yr.cdread.activity

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.coder.mario.android.utils.ScreenUtil
import com.yr.cdread.R
import com.yr.cdread.fragment.RedPacketFragment
import com.yr.cdread.widget.qytab.YJTabLayout
import com.yr.corelib.util.StatusBar

class RedPacketActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_red_packet

    override fun initViews() {
        //状态栏透明时，为状态栏占位视图设置高度
        if (StatusBar.setTranslucent(this, true)) {
            val statusBarView = findViewById<View>(R.id.view_status_bar)!!
            val statusParams = statusBarView.layoutParams
            statusParams.height = ScreenUtil.getStatusBarHeight(appContext!!)
        }
        //设置标题字体
        setHanSerifTypeface(R.id.tv_tab_title)

        val id_tab_layout = findViewById<YJTabLayout>(R.id.id_tab_layout)!!
        val id_view_pager = findViewById<ViewPager>(R.id.id_view_pager)!!

        id_tab_layout.setupWithViewPager(id_view_pager)

        // Page 0 builds newInstance(true) and is titled title_for_red_packet; page 1 builds
        // newInstance(false) and is titled title_for_red_packet_record. getCount() is fixed at 2,
        // so the super fallback in getPageTitle is reached only for other positions.
        val viewPagerAdapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                if (position == 0) {
                    return RedPacketFragment.newInstance(true)
                } else {
                    return RedPacketFragment.newInstance(false)
                }
            }

            override fun getCount(): Int {
                return 2
            }

            override fun getPageTitle(position: Int): CharSequence? {
                if (position == 0) {
                    return getString(R.string.title_for_red_packet)
                }
                if (1 == position) {
                    return getString(R.string.title_for_red_packet_record)
                }
                return super.getPageTitle(position)
            }

        }
        id_view_pager.adapter = viewPagerAdapter
        findViewById<View>(R.id.img_back)!!.setOnClickListener { onBackPressed() }
    }

}
