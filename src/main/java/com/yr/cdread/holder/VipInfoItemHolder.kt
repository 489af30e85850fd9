/*
 * Renders a membership card for the current user: position 0 shows the super tier and any other
 * position shows the ordinary tier. bindPosition reads the user from AppContext and picks a medal
 * level. It then fills the avatar, nickname, expiry hint and button image. Last, it installs a
 * click listener that sends guests to login and signed-in users to the charge page. A null user or
 * uid 0 counts as a guest.
 */
package com.yr.cdread.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.coder.mario.android.utils.NumberUtils
import com.qc.pudding.R
import com.yr.cdread.AppContext
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.navigation.Navigator
import com.yr.corelib.holder.ItemViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

class VipInfoItemHolder(view: ViewGroup) : ItemViewHolder(view, R.layout.item_vip_info_layout) {

    private val avatarView: ImageView = itemView.findViewById(R.id.iv_user_avatar)!!
    private val medalView: ImageView = itemView.findViewById(R.id.iv_avatar_medal)!!
    private val nicknameView: TextView = itemView.findViewById(R.id.tv_user_nickname)!!
    private val timeHintView: TextView = itemView.findViewById(R.id.tv_user_time_hint)!!
    private val loginOrPayView: ImageView = itemView.findViewById(R.id.iv_login_or_pay)!!
    private val superPrivilegeLayout: ViewGroup = itemView.findViewById(R.id.super_privilege_layout)!!
    private val ordinaryPrivilegeLayout: ViewGroup = itemView.findViewById(R.id.ordinary_privilege_layout)!!

    val context: Context = itemView.context

    override fun bindPosition(position: Int) {
        super.bindPosition(position)

        val currentUser = AppContext.getInstance()?.currentUser
        // Level 0 is for a null user or a non-positive uid. Otherwise the checks run in order, so
        // a user who is both super and ordinary gets 2; ordinary or advanced gets 1, and no
        // membership gets 3.
        val level = if (currentUser != null && 0L < currentUser.uid) {
            when {
                UserInfo.isSuperVip(currentUser) -> 2 //超级会员
                UserInfo.isOrdinaryVip(currentUser) -> 1 //普通会员
                UserInfo.isAdvancedVip(currentUser) -> 1 //高级会员
                else -> 3   //未购买会员
            }

        } else 0
        // The medal drawable is dereferenced without a null check, so the layout must give
        // medalView a drawable; setting its level lets a level-aware drawable pick the image.
        val drawable = medalView.drawable
        drawable.level = level

        //头像昵称
        if (currentUser == null || currentUser.uid == 0L) {
            // Guest branch: shows the default name, and the hint and login button for the tier
            // this position shows.
            nicknameView.setText(R.string.def_user_name)

            when (position) {
                0 -> {
                    timeHintView.text = "开通超级会员精彩好书免费读"
                    loginOrPayView.setImageResource(R.drawable.icon_super_vip_login_btn)
                    superPrivilegeLayout.visibility = View.VISIBLE
                    ordinaryPrivilegeLayout.visibility = View.GONE
                }
                else -> {
                    timeHintView.text = "开通普通会员书币消费低至8折"
                    loginOrPayView.setImageResource(R.drawable.icon_vip_login_btn)
                    superPrivilegeLayout.visibility = View.GONE
                    ordinaryPrivilegeLayout.visibility = View.VISIBLE
                }
            }

        } else {

            // Sex values 2 and 1 each map to their own default avatar; any other value uses the
            // unknown default.
            val def = when (currentUser.sex) {
                2 -> R.drawable.icon_nv_dfutx
                1 -> R.drawable.icon_nan_dfutx
                else -> R.drawable.icon_weizhi_default
            }


            // A non-empty URL is loaded circle-cropped, with def as the error image. An empty URL
            // or a null avatar loads def directly, without the crop.
            currentUser.avatar?.let { url ->
                if (url.isNotEmpty()) {
                    val requestOption = RequestOptions().error(def)
                    requestOption.circleCrop()
                    // The trim lambda drops leading and trailing characters up to the space code,
                    // so a URL ending in a newline still loads.
                    Glide.with(context)
                            .load(url.trim { it <= ' ' })
                            .apply(requestOption)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(avatarView)
                } else {
                    Glide.with(context)
                            .load(def)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(avatarView)
                }

            } ?: Glide.with(context)
                    .load(def)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(avatarView)

            nicknameView.text = currentUser.nickname

            // Signed-in branch: the tier layout follows the position, and the hint shows either an
            // expiry date or an offer.
            when (position) {
                0 -> {
                    superPrivilegeLayout.visibility = View.VISIBLE
                    ordinaryPrivilegeLayout.visibility = View.GONE
                    when {
                        UserInfo.isSuperVip(currentUser) -> {
                            // endTime is turned into epoch milliseconds with 0 as the fallback
                            // argument and printed as year-month-day.
                            val timeString = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                                    .format(NumberUtils.parseLong(currentUser.vipInfo?.endTime, 0))
                            timeHintView.text = String.format("超级会员到期:%s", timeString)
                            loginOrPayView.setImageResource(R.drawable.icon_xuxufei_btn)
                        }
                        else -> {
                            timeHintView.text = "开通超级会员精彩好书免费读"
                            loginOrPayView.setImageResource(R.drawable.icon_kaitong_chaojihuiyuan_btn)
                        }
                    }
                }
                else -> {
                    superPrivilegeLayout.visibility = View.GONE
                    ordinaryPrivilegeLayout.visibility = View.VISIBLE
                    // Ordinary is checked before advanced, so a user holding both sees the
                    // ordinary end date; both show the renew button.
                    when {
                        UserInfo.isOrdinaryVip(currentUser) -> {
                            val timeString = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                                    .format(NumberUtils.parseLong(currentUser.ordinaryVipInfo?.endTime, 0))
                            timeHintView.text = String.format("普通会员到期:%s", timeString)
                            loginOrPayView.setImageResource(R.drawable.icon_vip_renew_btn)
                        }
                        UserInfo.isAdvancedVip(currentUser) -> {
                            val timeString = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                                    .format(NumberUtils.parseLong(currentUser.advancedVipInfo?.endTime, 0))
                            timeHintView.text = String.format("高级会员到期:%s", timeString)
                            loginOrPayView.setImageResource(R.drawable.icon_vip_renew_btn)
                        }
                        else -> {
                            timeHintView.text = "开通普通会员书币消费低至8折"
                            loginOrPayView.setImageResource(R.drawable.icon_vip_pay_btn)
                        }
                    }
                }
            }

        }

        // The listener is set again on each bind and captures that bind's currentUser, so a login
        // after binding is only seen once the item is bound again.
        loginOrPayView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (currentUser == null || currentUser.uid == 0L) {
                    Navigator.openLogin(context)
                } else {
                    Navigator.openCharge(context, "我的会员")
                }
            }

        })

    }
}
