/*
 * Models a user account as Gson-mapped, Serializable fields and gathers static checks over it:
 * login state by uid, three VIP tiers whose end times are compared with the device clock, a
 * three-day new-user window, an account-binding check and username and password format rules. The
 * parameterless checks read the current user from AppContext.getInstance(), so their results
 * follow whichever user AppContext holds at call time, while the overloads taking a UserInfo or
 * uid work only on what they are given.
 */
package com.yr.cdread.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.yr.cdread.AppContext
import com.yr.corelib.util.StringValue
import com.yr.corelib.util.ObjectUtils
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class UserInfo : Serializable {
    /**
     * A uid equal to LOCAL_USER_ID (0), which is also the default before Gson fills it, is what
     * every isLogin overload treats as not logged in.
     */
    @SerializedName(value = "uid")
    var uid: Long = 0

    /**
     * 用户余额
     */
    @SerializedName(value = "book_money")
    var money: Int = 0

    @SerializedName(value = "book_voucher")
    var voucher: Int = 0

    /**
     * 用户名
     */
    @SerializedName(value = "username")
    var userName: String? = null

    /**
     * 手机号码
     */
    @SerializedName(value = "mobile")
    var mobile: String? = null

    /**
     * qq号码
     */
    @SerializedName(value = "qq")
    var qq: String? = null

    /**
     * 微博
     */
    @SerializedName(value = "weibo")
    var weibo: String? = null

    /**
     * 微信
     */
    @SerializedName(value = "wechat")
    var wechat: String? = null

    /**
     * 用户设备id
     */
    @SerializedName(value = "device_id")
    var deviceId: String? = null

    @SerializedName(value = "nickname")
    var nickname: String? = null

    /**
     * 1:男 2:女
     */
    @SerializedName(value = "sex")
    var sex: Int = 0

    @SerializedName(value = "avatar")
    var avatar: String? = null

    @SerializedName(value = "created_at")
    var createdAt: String? = null

    @SerializedName(value = "password_modify")
    var passwordModify: Int = 0

    @SerializedName(value = "username_modify")
    var usernameModify: Int = 0

    /**
     * Each VipInfo here is read by the matching static tier check below; a null block means that
     * tier check returns false.
     */
    @SerializedName(value = "super_vip_info")
    var vipInfo: VipInfo? = null

    @SerializedName(value = "junior_vip_info")
    var ordinaryVipInfo: VipInfo? = null

    /**
     * This property, not ordinaryVipInfo, is the second tier that isVip accepts alongside the
     * super tier.
     */
    @SerializedName(value = "ordinary_vip_info")
    var advancedVipInfo: VipInfo? = null

    @SerializedName(value = "access_token")
    var accessToken: String? = null

    @SerializedName(value = "interest")
    var interestTypeList: List<String>? = null

    /**
     * Prints the advancedVipInfo field under the label ordinaryVipInfo, and leaves out tokens,
     * device id and the other fields.
     */
    override fun toString(): String {
        return "UserInfo{" +
                "uId=" + uid +
                ", userName='" + userName + '\''.toString() +
                ", mobile='" + mobile + '\''.toString() +
                ", qq='" + qq + '\''.toString() +
                ", weibo='" + weibo + '\''.toString() +
                ", wechat='" + wechat + '\''.toString() +
                ", vipInfo=" + vipInfo +
                ", ordinaryVipInfo=" + advancedVipInfo +
                ", money=" + money +
                '}'.toString()
    }

    class VipInfo : Serializable {
        /**
         * 是否为会员
         */
        @SerializedName(value = "is_vip")
        var isVip: Int = 0

        @SerializedName(value = "ended_at")
        var endTime: String? = null

        @SerializedName(value = "book_money_discount")
        var bookMoneyDiscount: String? = null

        /**
         * Wraps the raw end-time string; the tier checks convert it with toLongOr(0L) and compare
         * it with System.currentTimeMillis(), so it is handled as epoch milliseconds.
         */
        fun getEndTimeOpt(): StringValue {
            return StringValue.from(endTime)
        }

        override fun toString(): String {
            return "VipInfo{" +
                    "isVip=" + isVip +
                    ", endTime='" + endTime + '\''.toString() +
                    '}'.toString()
        }

        companion object {

            @JvmStatic
            fun equals(vipInfo1: VipInfo?, vipInfo2: VipInfo?): Boolean {
                // Two nulls match through the identity test; otherwise both must be non-null with
                // equal isVip and endTime, and bookMoneyDiscount is not compared.
                return vipInfo1 === vipInfo2 || vipInfo1 != null && vipInfo2 != null && vipInfo1.isVip == vipInfo2.isVip
                        && ObjectUtils.equal(vipInfo1.endTime, vipInfo2.endTime)
            }
        }

    }

    companion object {
        const val FEMALE = 2  //用户性别设定
        const val MALE = 1    //用户性别设定
        const val LOCAL_USER_ID: Long = 0


        @JvmStatic
        fun isLogin(uid: String): Boolean {
            // The uid is compared as text with "0", so any other spelling, such as "00" or an
            // empty string, counts as logged in.
            return LOCAL_USER_ID.toString() != uid
        }

        @JvmStatic
        fun isLogin(uid: Long): Boolean {
            return uid != LOCAL_USER_ID
        }

        @JvmStatic
        fun isLogin(): Boolean {
            return (LOCAL_USER_ID.toString()
                    != AppContext.getInstance()?.currentUser?.uid?.toString())
        }

        @JvmStatic
        fun isLogin(user: UserInfo?): Boolean {
            return user != null && isLogin(user.uid)
        }

        @JvmStatic
        fun isNotLogin(user: UserInfo?): Boolean {
            return !isLogin(user)
        }

        @JvmStatic
        fun isNotLogin(uid: String): Boolean {
            return !isLogin(uid)
        }

        @JvmStatic
        fun isNotLogin(uid: Long): Boolean {
            return !isLogin(uid)
        }

        @JvmStatic
        fun isSuperVip(user: UserInfo?): Boolean {
            // Evaluates to true only when vipInfo exists, isVip is non-zero and the end time is
            // later than now; for a null user the elvis fallback 0L is never above the clock, so
            // the result is false.
            return if (null == user || null == user.vipInfo || user.vipInfo!!.isVip != 0)
                (user?.vipInfo?.getEndTimeOpt()?.toLongOr(0L) ?: 0L) > System.currentTimeMillis() else false
        }

        val isSuperVip: Boolean
            /**
             * Recomputed on every read from the user AppContext holds at that moment.
             */
            @JvmStatic get() {
                val user = AppContext.getInstance()?.currentUser
                return isSuperVip(user)
            }

        @JvmStatic
        fun isOrdinaryVip(user: UserInfo?): Boolean {
            return if (null == user || null == user.ordinaryVipInfo || user.ordinaryVipInfo!!.isVip != 0)
                (user?.ordinaryVipInfo?.getEndTimeOpt()?.toLongOr(0L) ?: 0L) > System.currentTimeMillis() else false
        }

        @JvmStatic
        fun isAdvancedVip(user: UserInfo?): Boolean {
            return if (null == user || null == user.advancedVipInfo || user.advancedVipInfo!!.isVip != 0)
                (user?.advancedVipInfo?.getEndTimeOpt()?.toLongOr(0L) ?: 0L) > System.currentTimeMillis() else false
        }

        val isNewUser: Boolean
            @JvmStatic get() {
                // Three days in milliseconds: 3 × 86,400,000 = 259,200,000, which still fits in
                // Int before the widening to Long.
                val duration: Long = (3 * 24 * 60 * 60 * 1000).toLong()
                val user: UserInfo? = AppContext.getInstance()?.currentUser
                if (!this.isLogin() || TextUtils.isEmpty(user?.createdAt)) {
                    return false
                }
                try {
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // Parsed in the default time zone; a string not matching yyyy-MM-dd HH:mm:ss
                    // throws and the catch below returns false.
                    val date: Date = simpleDateFormat.parse(user?.createdAt)
                    val now = Date()
                    val timeDiff = now.time - date.time
                    // Example: created 2 days ago gives 259,200,000 − 172,800,000 > 0, so true;
                    // created exactly 3 days ago gives 0 and false.
                    return (duration - timeDiff) > 0
                } catch (e: Exception) {
                    return false
                }

            }

        /**
         * 是否为超级会员或高级会员
         */
        @JvmStatic
        fun isVip(user: UserInfo?): Boolean {
            if (null == user)
                return false
            // The super tier is checked first and short-circuits; the advanced tier is only
            // consulted when the super tier is absent, off or expired.
            if (user.vipInfo != null && user.vipInfo!!.isVip != 0
                    && user.vipInfo!!.getEndTimeOpt().toLongOr(0L) > System.currentTimeMillis())
                return true
            if (user.advancedVipInfo == null || user.advancedVipInfo!!.isVip == 0)
                return false
            return user.advancedVipInfo!!.getEndTimeOpt().toLongOr(0L) > System.currentTimeMillis()
        }

        @JvmStatic
        fun isNotSafe(user: UserInfo?): Boolean {
            // True only for a non-null user with no qq, weibo, wechat or mobile bound and with
            // neither password nor username ever modified; a null user yields false.
            return user != null && TextUtils.isEmpty(user.qq) && TextUtils.isEmpty(user.weibo) && TextUtils.isEmpty(user.wechat) && TextUtils.isEmpty(user.mobile) && user.passwordModify == 0 && user.usernameModify == 0
        }

        @JvmStatic
        fun isUsernameValid(username: String?): Boolean {
            // Accepts 1 to 30 characters.
            if (username == null || username.length > 30 || username.isEmpty()) {
                return false
            } else {
                for (c in username.toCharArray()) {
                    // Allows only '!' through '~', printable ASCII without the space, so "ab c" or
                    // any non-ASCII letter is rejected.
                    if (c < '!' || c > '~') {
                        return false
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun isPasswordValid(password: String?): Boolean {
            // Length must be 6 to 16 inclusive, counted in UTF-16 chars.
            if (password == null || password.length < 6 || password.length > 16) {
                return false
            } else {
                for (c in password.toCharArray()) {
                    // Only ASCII digits and letters pass; for example "abc12!" fails on '!', and
                    // the empty branch simply continues the loop.
                    if (c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
                    } else {
                        return false
                    }
                }
            }
            return true
        }
    }
}
