/*
 * Handles a login tap by storing a new random device id, then fetching the current user on the IO
 * scheduler and handing the result or the error to the login consumers on the main thread.
 */
package com.yr.cdread.activity

import android.view.View

import com.yr.cdread.AppContext
import com.yr.cdread.api.EngineRegistry

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID

object LoginClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // logs in again under a freshly generated device id
        AppContext.putStringPref("sp_key_unique_device_id", UUID.randomUUID().toString())
        EngineRegistry.getInstance().userEngine.currentUser
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoginResultConsumer, LoginErrorConsumer)
    }
}
