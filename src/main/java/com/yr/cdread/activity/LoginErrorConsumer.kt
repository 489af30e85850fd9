/*
 * Reports any failure from the login request as a plain error toast.
 */
package com.yr.cdread.activity

import com.yr.cdread.utils.ToastUtils

import io.reactivex.functions.Consumer

object LoginErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        ToastUtils.show("error")
    }
}
