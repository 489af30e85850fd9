/*
 * Accepts the login response and acts only when it is non-null, passes checkParams and carries
 * user data: it makes that user current, writes the encrypted uid to a hidden file in the cache
 * directory and shows a success toast.
 */
package com.yr.cdread.activity

import com.qq.SecurityUtil
import com.yr.cdread.AppContext
import com.yr.cdread.UrlConfig
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.utils.ToastUtils
import com.yr.corelib.bean.BaseResult

import io.reactivex.functions.Consumer

import java.io.File

object LoginResultConsumer : Consumer<BaseResult<UserInfo>> {
    override fun accept(result: BaseResult<UserInfo>?) {
        if (result != null && result.checkParams() && result.data != null) {
            AppContext.getInstance()!!.currentUser = result.data
            val ctext = SecurityUtil.encrypt(result.data!!.uid.toString(), SecurityUtil().test())
            com.blankj.utilcode.util.FileIOUtils.writeFileFromString(File(UrlConfig.cacheDir, ".device_user"), ctext)
            ToastUtils.show("登入成功")
        }
    }
}
